package com.dalrevex.sdk.storage;

import androidx.browser.customtabs.CustomTabsSession;

/**
 * 进程内共享的运行状态，进程结束即丢失
 */
public class CommonStorage {

    /**
     * 注销账号后为 true，登出、切换、绑定后恢复为 false
     */
    public static boolean ignoreSignIn = false;

    /**
     * 登录或切换账号后可以静默领取奖励
     */
    public static boolean canSilentReward = false;

    /**
     * 日本市场是否需要年龄确认（getUserInit 的结果）
     */
    public static boolean isNeedAge = false;

    /**
     * 用户是否在欧盟地区（同意流程的结果），作为 euType 传给客服页面
     */
    public static boolean inEu = false;

    /**
     * Custom Tabs 会话，创建一次后在支付页面之间复用
     */
    public static CustomTabsSession customTabsSession;
}
