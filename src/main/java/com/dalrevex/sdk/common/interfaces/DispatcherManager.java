/*
 * Routes request results and account events to app callbacks through one lazily created shared
 * instance. The onSuccess, onFailure, onError and onComplete methods check which callback
 * interface a Dispatcher implements and call the matching methods on it. A built-in UnionListener
 * handles logout, account switch, bind and account cancellation. For each event it sets
 * CommonStorage flags, passes the event on to the listener the app set, if any, and then acts on
 * web dialogs through WebViewDialogManager.
 */
package com.dalrevex.sdk.common.interfaces;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.storage.CommonStorage;
import com.dalrevex.sdk.webview.WebViewDialogManager;

/**
 * 回调分发管理者
 */
public class DispatcherManager {

    /**
     * 单例模式
     */
    private DispatcherManager() {}
    /**
     * volatile so that a thread passing the first null check without the lock never sees a
     * half-built instance.
     */
    private static volatile DispatcherManager INSTANCE = null;
    public static DispatcherManager getInstance() {
        // The lock is only taken while no instance exists; the second check inside stops two
        // threads that both saw null from creating two managers.
        if (INSTANCE == null) {
            synchronized (DispatcherManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DispatcherManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 统一分发
     */

    /**
     * 请求成功
     */
    public <T> void onSuccess(Dispatcher<T> dispatcher, String message, T t) {
        // A null dispatcher means the caller wants no callback, so the result is quietly dropped.
        if (dispatcher == null) {
            return;
        }
        // Only the first matching type in this order is used, so an object that also implements
        // DispatcherAllCallback but matches DispatcherCallback first gets no onComplete. A
        // dispatcher that implements only DispatcherFailure or DispatcherError gets nothing for a
        // success.
        if (dispatcher instanceof DispatcherCallback) {
            ((DispatcherCallback<T>) dispatcher).onSuccess(message, t);
        } else if (dispatcher instanceof DispatcherSuccess) {
            ((DispatcherSuccess<T>) dispatcher).onSuccess(message, t);
        } else if (dispatcher instanceof DispatcherAllCallback) {
            ((DispatcherAllCallback<T>) dispatcher).onSuccess(message, t);
            ((DispatcherAllCallback<T>) dispatcher).onComplete();
        }
    }

    /**
     * 请求失败
     */
    public <T> void onFailure(Dispatcher<T> dispatcher, int code, String message) {
        if (dispatcher == null) {
            return;
        }
        // Same order as onSuccess; only DispatcherAllCallback gets onComplete here, straight after
        // onFailure.
        if (dispatcher instanceof DispatcherCallback) {
            ((DispatcherCallback<T>) dispatcher).onFailure(code, message);
        } else if (dispatcher instanceof DispatcherFailure) {
            ((DispatcherFailure<T>) dispatcher).onFailure(code, message);
        } else if (dispatcher instanceof DispatcherAllCallback) {
            ((DispatcherAllCallback<T>) dispatcher).onFailure(code, message);
            ((DispatcherAllCallback<T>) dispatcher).onComplete();
        }
    }

    /**
     * 请求出错
     */
    public <T> void onError(Dispatcher<T> dispatcher, Exception e) {
        if (dispatcher == null) {
            return;
        }
        // Same order again; for DispatcherAllCallback, onComplete follows onError, so no further
        // onComplete call is needed after this.
        if (dispatcher instanceof DispatcherCallback) {
            ((DispatcherCallback<T>) dispatcher).onError(e);
        } else if (dispatcher instanceof DispatcherError) {
            ((DispatcherError<T>) dispatcher).onError(e);
        } else if (dispatcher instanceof DispatcherAllCallback) {
            ((DispatcherAllCallback<T>) dispatcher).onError(e);
            ((DispatcherAllCallback<T>) dispatcher).onComplete();
        }
    }

    /**
     * 请求完成--只有在DispatcherAllCallback 模式才分发
     */
    public <T> void onComplete(Dispatcher<T> dispatcher) {
        if (dispatcher == null) {
            return;
        }
        Logger.print("DispatcherManager", "onComplete");
        // Only DispatcherAllCallback has onComplete. Because onSuccess, onFailure and onError
        // already call it for that type, calling this too after one of them runs onComplete twice.
        if (dispatcher instanceof DispatcherAllCallback) {
            ((DispatcherAllCallback<T>) dispatcher).onComplete();
        }
    }


    /**
     * 默认回调事件监听器
     */
    private final UnionListener defaultUnionListener = new UnionListener() {
        /**
         * 用于拦截[登出]事件
         */
        @Override
        public void logoutEvent() {
            Logger.print("DispatcherManager", "logoutEvent");
            // Clears ignoreSignIn, the flag that only account cancellation sets to true, before
            // the app hears of the logout.
            CommonStorage.ignoreSignIn = false;
            // With no app listener set, the event stops here once the flag is reset.
            if (unionListener != null) {
                Logger.print("DispatcherManager", "logoutEvent to call unionListener");
                unionListener.logoutEvent();
            }
        }

        /**
         * 拦截[切换账号]事件
         */
        @Override
        public void switchAccountEvent(UnionUser user) {
            Logger.print("DispatcherManager", "switchAccountEvent", user);
            CommonStorage.ignoreSignIn = false;
            // Only an account switch sets canSilentReward here; none of the other three events
            // change it.
            CommonStorage.canSilentReward = true;
            if (unionListener != null) {
                Logger.print("DispatcherManager", "switchAccountEvent to call unionListener");
                unionListener.switchAccountEvent(user);
            }
            // Runs after the app listener returns, so any web dialogs still open during the app's
            // handling are closed only at this point.
            WebViewDialogManager.getInstance().dismissAll();
        }

        /**
         * 拦截[绑定账号]事件
         * 当成功绑定时，会回调此方法
         */
        @Override
        public void bindAccountEvent(UnionUser user) {
            Logger.print("DispatcherManager", "bindAccountEvent", user);
            CommonStorage.ignoreSignIn = false;
            if (unionListener != null) {
                Logger.print("DispatcherManager", "bindAccountEvent to call unionListener");
                unionListener.bindAccountEvent(user);
            }
            // Here web dialogs stay open and callJS is called after the app listener, not
            // dismissAll as on switch and cancellation.
            WebViewDialogManager.getInstance().callJS();
        }

        /**
         * 拦截[注销账号]事件
         * 当用户注销账号时，会回调此方法
         */
        @Override
        public void cancellationAccountEvent(None none) {
            Logger.print("DispatcherManager", "cancellationAccountEvent");
            // The only event of the four that sets ignoreSignIn to true; logout, switch and bind
            // each set it back to false.
            CommonStorage.ignoreSignIn = true;
            if (unionListener != null) {
                Logger.print("DispatcherManager", "cancellationAccountEvent to call unionListener");
                unionListener.cancellationAccountEvent(none);
            }
            /*关闭所有网页弹窗*/
            WebViewDialogManager.getInstance().dismissAll();
        }
    };

    /**
     * 对外公开，多渠道事件回调管理者
     */
    private UnionListener unionListener;

    /**
     * Returns the fixed built-in listener, not the app's; it always forwards to whichever listener
     * unionListener holds when an event arrives.
     */
    public UnionListener getDefaultUnionListener() {
        return defaultUnionListener;
    }

    /**
     * 多渠道事件总监听设置
     * 请在任何游戏逻辑之前设定此参数
     */
    public void setUnionListener(UnionListener unionListener) {
        // Read again on every event, so it can be swapped or set to null at any time; with null,
        // the flag changes and web dialog steps still run.
        this.unionListener = unionListener;
    }

    /**
     * get 事件
     */
    public UnionListener getUnionListener() {
        return unionListener;
    }
}
