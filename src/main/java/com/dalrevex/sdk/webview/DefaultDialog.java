package com.dalrevex.sdk.webview;

import android.app.Dialog;
import android.content.Context;

/**
 * Base dialog of the web pages, created with a full-screen theme by WebViewDialog.
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
