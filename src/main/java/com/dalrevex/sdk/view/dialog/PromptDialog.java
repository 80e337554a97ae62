/*
 * Shows a non-cancelable prompt with a message, an optional cancel button and a confirm button,
 * sized by screen orientation. The base dialog's hooks run it: the window is set up, views are
 * bound, button listeners are wired, then text and icon are filled from the fields and from
 * UIDataStorage config. Each button first plays a short press animation and only runs its action
 * when that animation ends.
 */
package com.dalrevex.sdk.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.view.widget.CustomLinearLayout;
import com.dalrevex.sdk.views.dialog.BaseDialog;

public class PromptDialog extends BaseDialog {

    private Button btnConfirm;

    private Button btnCancel;

    private CustomLinearLayout clyContainer;

    private TextView tvTitle;

    private ImageView ivIcon;

    private TextView tvContent;

    private String content;

    private String cancelText;

    private String confirmText;

    private Action confirmAction;

    /**
     * Shared Glide options, built after the base constructor so getContext is set; the default
     * avatar is shown both while loading and on failure.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(Resource.getDrawable(this.getContext(), "union_icon_default_avatar"))
            .error(Resource.getDrawable(this.getContext(), "union_icon_default_avatar"))
            .sizeMultiplier(1.0f)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public PromptDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    public PromptDialog(Activity activity, String content) {
        super(activity);
        this.content = content;
    }

    @Override
    protected void beforeInitView() {
        try {
            // A window feature can only be requested before content is added, so this runs before
            // setContentView and a failure is only logged.
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger.print("PromptDialog", "beforeInitView", "requestFeature error", e);
        }
        setContentView(Resource.getLayout(context, "union_dialog_prompt"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Screen.isScreenLandscape(context)) {
            // Landscape width comes from screen height; for a height of 1080 this is 650 /
            // 0.5325542570951586 ≈ 1220.5, cast to 1220 px.
            setWidthSize((int) (Screen.getScreenHeight(context) * 650 / 1080.0 / 0.5325542570951586));
        }
    }


    @Override
    protected void initView() {
        clyContainer = findViewById(Resource.getId(this.getContext(), "cly_container"));
        tvTitle = findViewById(Resource.getId(this.getContext(), "tv_title"));
        ivIcon = findViewById(Resource.getId(this.getContext(), "iv_icon"));
        tvContent = findViewById(Resource.getId(this.getContext(), "tv_content"));
        btnCancel = findViewById(Resource.getId(this.getContext(), "btn_cancel"));
        btnConfirm = findViewById(Resource.getId(this.getContext(), "btn_confirm"));
        //取消按钮默认隐藏，设置了取消文字时才显示
        btnCancel.setVisibility(View.GONE);
        // The container's height cap scales with the screen. A landscape height of 1080 gives 959
        // px. A portrait width of 1080 gives 994 / 0.6671365283930729 ≈ 1489.9, cast to 1489 px.
        if (Screen.isScreenLandscape(context)) {
            clyContainer.setMaxHeight(Screen.getScreenHeight(context) * 959 / 1080);
        } else {
            clyContainer.setMaxHeight((int) (Screen.getScreenWidth(context) * 994 / 1080.0 / 0.6671365283930729));
        }
    }

    @Override
    protected void initListener() {
        // Back and outside touches are both disabled, so the dialog only closes through its
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                setAnimation(view, new Action() {
                    @Override
                    public void run() throws Throwable {
                        // Cancel closes the dialog, finishes the host activity and then ends the
                        // whole process.
                        dismiss();
                        activityWeak.get().finish();
                        System.exit(0);
                    }
                });
            }
        });
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                setAnimation(view, new Action() {
                    @Override
                    public void run() throws Throwable {
                        // A set confirm action replaces the default dismiss, so that action must
                        // close the dialog itself if needed.
                        if (confirmAction != null) {
                            confirmAction.run();
                        } else {
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        tvContent.setText(content);
        // The cancel button appears only when cancel text was set before this runs; the setters
        // below have no effect on an already filled dialog.
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        } else if (UIDataStorage.getCfg() != null) {
            // Without custom text, the confirm label falls back to the configured text, or keeps
            // the layout's OK while the config has not loaded.
            btnConfirm.setText(UIDataStorage.getCfg().content.logoffConform);
        }
        // The center icon is loaded only when the config holds a non-empty address, and it is
        // cropped to a circle.
        if (UIDataStorage.getCfg() != null && !TextUtils.isEmpty(UIDataStorage.getCfg().content.logoffCenterIcon)) {
            Glide.with(activityWeak.get().getApplicationContext())
                    .load(UIDataStorage.getCfg().content.logoffCenterIcon)
                    .apply(options.circleCrop().autoClone())
                    .into(ivIcon);
        }
    }


    /**
     * Each press plays a 100 ms animation that starts after a 100 ms delay, so the action runs
     * about 200 ms after the click. A half-cycle CycleInterpolator moves the values out and back:
     * the button shifts 5 px down and narrows to 95% width, then returns to its resting state.
     */
    private void setAnimation(View view, Action action) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, 5);
        translateAnimator.setInterpolator(new CycleInterpolator(0.5f));
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.95f);
        scaleAnimator.setInterpolator(new CycleInterpolator(0.5f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.play(translateAnimator).with(scaleAnimator).after(100);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    // Errors thrown by the action are logged here and never reach the caller.
                    action.run();
                } catch (Throwable e) {
                    Logger.print("onAnimationEnd throwable:", e);
                }
            }
        });
        animatorSet.start();
    }

    public void setConfirmAction(Action confirmAction) {
        this.confirmAction = confirmAction;
    }

    public void setBtnCancelText(String text) {
        this.cancelText = text;
    }

    public void setBtnConfirmText(String text) {
        this.confirmText = text;
    }
}
