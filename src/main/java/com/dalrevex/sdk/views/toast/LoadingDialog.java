/*
 * A blocking loading indicator: a transparent, title-less dialog showing a progress layout with an
 * optional tip line. The user cannot cancel it with the back button or an outside touch. Callers
 * set the tip and show the dialog in one step through showTips.
 */
package com.dalrevex.sdk.views.toast;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.views.DefaultDialog;

public class LoadingDialog extends DefaultDialog implements DialogInterface.OnCancelListener {
    private final TextView tips;

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public LoadingDialog(Context context) {
        super(context, Resource.getStyle(context,"UnionMainDialog"));
        // requestFeature fails once content has been added to the window, so an error is only
        // logged and construction carries on.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger.print("LoadingDialog", "beforeInitView", "requestFeature error", e);
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(Resource.getLayout(context, "union_loading"));
        tips = findViewById(Resource.getId(context,"union_loading_txt"));
        // With both cancel paths off, only code can close the dialog; user actions never reach the
        // empty onCancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
    }

    public void showTips(int resId) {
        tips.setVisibility(View.VISIBLE);
        tips.setText(resId);
        show();
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showTips(String tips) {
        // An empty or null tip hides the text line entirely instead of leaving a blank gap under
        // the progress view.
        this.tips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(tips)) {
            this.tips.setText(tips);
        }
        show();
    }

}
