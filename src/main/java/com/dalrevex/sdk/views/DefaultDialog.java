/*
 * Dialog with no added behavior; the caller's theme resource goes straight to the superclass.
 */
package com.dalrevex.sdk.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 基础对话框，样式由调用方传入
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
