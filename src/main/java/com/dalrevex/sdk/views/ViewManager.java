package com.dalrevex.sdk.views;

import android.app.Activity;

import com.dalrevex.sdk.views.toast.LoadingDialog;

/**
 * Holds the one loading dialog the SDK shows at a time.
 */
public class ViewManager {

    private static LoadingDialog loadingDialog;

    /**
     * Replaces a dialog still showing, so a second call never leaves the first one open.
     */
    public static void showLoading(Activity activity) {
        dismissLoading();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.showTips("");
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
