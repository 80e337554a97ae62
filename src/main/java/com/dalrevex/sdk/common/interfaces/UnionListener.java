/*
 * Account events pushed to the game: logout carries nothing, switch and bind each carry a
 * UnionUser, and cancellation carries a None.
 */
package com.dalrevex.sdk.common.interfaces;

import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;

/**
 * 多渠道账号事件监听
 */
public interface UnionListener {
    void logoutEvent();

    void switchAccountEvent(UnionUser user);

    void bindAccountEvent(UnionUser user);

    void cancellationAccountEvent(None none);
}
