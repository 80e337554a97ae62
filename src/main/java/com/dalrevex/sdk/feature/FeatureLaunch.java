/*
 * Static entry points that open account dialogs on the given activity. The prompt and email-link
 * dialogs open at once. Bind or switch and account cancellation first call the server through a
 * DispatcherWithLoading, which shows a loading view until the reply arrives, and open their dialog
 * only on success. Both requests show the server message or the exception message as a toast on
 * failure or error.
 */
package com.dalrevex.sdk.feature;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.bean.CanDeleteAccount;
import com.dalrevex.sdk.bean.UnionAccount;
import com.dalrevex.sdk.bean.UnionUserBindInfo;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.db.DataRepository;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.view.dialog.AccountCancellationDialog;
import com.dalrevex.sdk.view.dialog.BindOrSwitchAccountDialog;
import com.dalrevex.sdk.view.dialog.LinkEmailDialog;
import com.dalrevex.sdk.view.dialog.PromptDialog;
import com.dalrevex.sdk.view.dialog.RecentLoginAccountDialog;

import java.util.List;

/**
 * 帐号相关弹窗的入口。WebViewDialog按名称反射调用其中的launch方法。
 */
public class FeatureLaunch {

    /**
     * 提示弹窗
     */
    public static void launchPromptDialog(Activity activity, String message) {
        new PromptDialog(activity, message).show();
    }

    /**
     * 绑定帐号页
     */
    public static void launchAccountBindOrSwitchDialog(Activity activity) {
        // Defaults to the bind page.
        launchAccountBindOrSwitchDialog(activity, "bind");
    }

    /**
     * @param pageType bind、login 或 switchAccount
     */
    public static void launchAccountBindOrSwitchDialog(Activity activity, String pageType) {
        // Defaults to showing the close control.
        launchAccountBindOrSwitchDialog(activity, pageType, true);
    }

    /**
     * 先取用户的绑定信息。登录和切换帐号页在有近期登录记录时先打开近期登录弹窗，
     * 否则打开绑定/切换帐号弹窗。
     */
    public static void launchAccountBindOrSwitchDialog(Activity activity, String pageType, boolean showClose) {
        UnionHttpApi.getUserBindInfo(activity, new DispatcherWithLoading<>(activity, new DispatcherCallback<UnionUserBindInfo>() {
            @Override
            public void onSuccess(String message, UnionUserBindInfo data) {
                // Only a non-bind page with at least one saved login record opens the recent-login
                // dialog. For example, "login" with two records goes there, while "bind" always
                // goes to the bind/switch dialog. TextUtils.equals accepts null, so a null
                // pageType counts as non-bind.
                if (!TextUtils.equals(pageType, "bind") && !DataRepository.getInstance(activity).getLoginRecords().isEmpty()) {
                    new RecentLoginAccountDialog(activity, data, pageType, showClose, null).show();
                } else {
                    new BindOrSwitchAccountDialog(activity, data, pageType, showClose, null).show();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toaster.show(activity, message);
            }

            @Override
            public void onError(Exception e) {
                Toaster.show(activity, e.getMessage());
            }
        }), new TypeToken<Resp<UnionUserBindInfo>>() {
        });
    }

    /**
     * 关联邮箱，手动输入邮箱和验证码
     */
    public static void launchAccountLinkDialog(Activity activity) {
        // Opens the dialog in linkOthers mode with no prefilled values, so the user types both the
        // email and the code.
        new LinkEmailDialog(activity, null, null, "linkOthers", null).show();
    }

    /**
     * 注销帐号：先问服务端能否注销，能注销时把冷静期(regretTime)带给注销弹窗
     */
    public static void launchAccountCancellationDialog(Activity activity) {
        UnionHttpApi.getCanDeleteAccount(activity, new DispatcherWithLoading<>(activity, new DispatcherCallback<CanDeleteAccount>() {
            @Override
            public void onSuccess(String message, CanDeleteAccount data) {
                Bundle bundle = new Bundle();
                // The dialog receives the cool-off period only through this bundle key, so it must
                // read "regretTime".
                bundle.putInt("regretTime", data.getRegretTime());
                new AccountCancellationDialog(activity, bundle).show();
            }

            @Override
            public void onFailure(int code, String message) {
                Toaster.show(activity, message);
            }

            @Override
            public void onError(Exception e) {
                Toaster.show(activity, e.getMessage());
            }
        }), new TypeToken<Resp<CanDeleteAccount>>() {
        });
    }

    /**
     * 在已绑定列表中找某一类型的帐号，类型不区分大小写；没有时返回null
     */
    public static UnionAccount getTypeBean(List<UnionAccount> accounts, String type) {
        // A null list and a list without a match both return null, so callers must check the
        // result.
        if (accounts == null) {
            return null;
        }
        for (UnionAccount account : accounts) {
            // Accounts with a null type are skipped. A null type argument matches nothing, since
            // equalsIgnoreCase returns false for null.
            if (account.type != null && account.type.equalsIgnoreCase(type)) {
                return account;
            }
        }
        return null;
    }
}
