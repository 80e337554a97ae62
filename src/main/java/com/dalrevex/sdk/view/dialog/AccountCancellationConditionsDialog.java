/*
 * Shows a dialog that lists the account cancellation conditions from the stored UI configuration
 * and lets the user go on only after ticking an agreement box. BaseDialog calls the hooks in turn:
 * beforeInitView sets up the window and width, initView binds views and caps the container height
 * by orientation, initListener wires the controls, and initData fills in text and the icon. Every
 * button click first plays a short press animation, and only when it ends does the dialog dismiss
 * or open AccountCancellationDialog with the same bundle.
 */
package com.dalrevex.sdk.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.common.utils.UiUtils;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.view.widget.CustomLinearLayout;
import com.dalrevex.sdk.views.dialog.BaseDialog;

/**
 * 类描述：注销条件弹窗
 */
public class AccountCancellationConditionsDialog extends BaseDialog{

    /**
     * The default avatar drawable is shown both while the icon loads and if loading fails.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(Resource.getDrawable(getContext() ,"union_icon_default_avatar"))
            .error(Resource.getDrawable(getContext() ,"union_icon_default_avatar"))
            .sizeMultiplier(1.0f)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    private CustomLinearLayout clyContainer;
    private ImageButton ibClose;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvContent;
    private CheckBox cbAgreeTerm;
    private Button btnCancel;
    private Button btnConfirm;

    /**
     * Stays null when the theme constructor is used, in which case initData leaves the content
     * text with its placeholder unfilled.
     */
    private Bundle bundle;

    public AccountCancellationConditionsDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public AccountCancellationConditionsDialog(Activity activity, Bundle bundle) {
        super(activity);
        this.bundle = bundle;
    }

    @Override
    protected void beforeInitView() {
        // requestFeature has to run before setContentView; if it throws, the error is only logged
        // and the layout is still set.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            Logger.print("AccountCancellationConditionsDialog", "beforeInitView", "requestFeature error", e);
        }

        setContentView(Resource.getLayout(context, "union_dialog_account_cancellation_condition"));
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //强制宽度
        if (Screen.isScreenLandscape(context)) {
            // In landscape the width comes from the screen height, e.g. a height of 1080 gives 750
            // / 0.53255 ≈ 1408 px; on a 1280 px wide screen that is too wide, so the width falls
            // back to 1280 * 725 / 1080 = 859.
            int fixedWidth = (int) (Screen.getScreenHeight(context) * 750 / 1080.0 / 0.5325542570951586);

            if(fixedWidth > Screen.getScreenWidth(context)){//如果固定宽度大于屏幕宽度
                setWidthSize(Screen.getScreenWidth(context) * 725 / 1080);
            } else {
                setWidthSize(fixedWidth);
            }
        }
    }

    @Override
    protected void initView() {
        clyContainer = findViewById(Resource.getId(getContext(), "cly_container"));
        ibClose = findViewById(Resource.getId(getContext(), "ib_close"));
        ivIcon = findViewById(Resource.getId(getContext(), "iv_icon"));
        tvTitle = findViewById(Resource.getId(getContext(), "tv_title"));
        tvContent = findViewById(Resource.getId(getContext(), "tv_content"));
        cbAgreeTerm = findViewById(Resource.getId(getContext(), "cb_agree_term"));
        btnCancel = findViewById(Resource.getId(getContext(), "btn_cancel"));
        btnConfirm = findViewById(Resource.getId(getContext(), "btn_confirm"));

        if (Screen.isScreenLandscape(context)) {
            // Landscape caps the height at 820/1080 of the screen height, e.g. 820 px on a 1080 px
            // tall screen; portrait uses the width instead, e.g. a width of 1080 gives 994 /
            // 0.66714 ≈ 1489 px.
            clyContainer.setMaxHeight(Screen.getScreenHeight(context) * 820 / 1080);//横屏最大高度等于屏幕高度 - 260/1080
        }else {
            //布局id：cly_container
            clyContainer.setMaxHeight((int) (Screen.getScreenWidth(context) * 994 / 1080.0 / 0.6671365283930729));
        }
    }

    @Override
    protected void initListener() {
        // With both off, neither outside taps nor the back key close the dialog, so it ends only
        // through the close, cancel or confirm buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ibClose.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    public void run() {
                        dismiss();
                    }
                });
            }
        });

        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    public void run() {
                        dismiss();
                    }
                });
            }
        });

        cbAgreeTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Confirm is enabled only while the box is ticked; its state before the first
                // change comes from the layout.
                btnConfirm.setEnabled(isChecked);
            }
        });

        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    public void run() {
                        // Dismisses first, then opens the next cancellation step with the
                        // "confirm" tag and the same bundle, so the regret time travels on.
                        dismiss();
                        new AccountCancellationDialog(activityWeak.get(), "confirm", bundle).show();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText(UIDataStorage.getCfg().content.logoffAgreementHeadline);
        cbAgreeTerm.setText(UIDataStorage.getCfg().content.logoffAgreementCheck);
        // Sets the raw content text; when a bundle is present it is replaced below with the
        // filled-in version.
        tvContent.setText(UIDataStorage.getCfg().content.logoffAgreementContent);

        if(Screen.isScreenLandscape(context)) {//横屏
            ivIcon.setVisibility(View.GONE);
        } else {//竖屏
            // The icon is loaded only in portrait, cropped to a circle; landscape hides it to save
            // height.
            ivIcon.setVisibility(View.VISIBLE);
            Glide.with(activityWeak.get().getApplicationContext())
                    .load(UIDataStorage.getCfg().content.logoffCenterIcon)
                    .apply(options.circleCrop().autoClone())
                    .into(ivIcon);
        }

        btnCancel.setText(UIDataStorage.getCfg().content.logoffDismiss);
        btnConfirm.setText(UIDataStorage.getCfg().content.logoffConform);

        if(bundle != null) {
            // Bundle.getInt gives 0 when the key is missing, so "{n1}" would then read "0".
            int regretTime = bundle.getInt("regretTime");
            UiUtils.setTextHighLight(activityWeak.get(), UIDataStorage.getCfg().content.logoffAgreementContent
                    .replace("{n1}", regretTime + ""), "", tvContent);
        }
    }

    private void setAnimation(View view, Action action) {
        // CycleInterpolator(0.5f) runs half a sine cycle, so the view moves down by up to 5 px and
        // back while its width shrinks to 95% and returns, ending where it started.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, 5f);
        translateAnimator.setInterpolator(new CycleInterpolator(0.5f));
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.95f);
        scaleAnimator.setInterpolator(new CycleInterpolator(0.5f));

        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        // Both animators run together for 100 ms after a 100 ms delay, so the action fires about
        // 200 ms after the click.
        set.play(translateAnimator).with(scaleAnimator).after(100);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Any throwable from the action is logged and not rethrown, so a failing action
                // cannot crash the animation callback.
                try {
                    action.run();
                } catch (Throwable throwable) {
                    Logger.print("onAnimationEnd throwable:", throwable);
                }
            }
        });
        set.start();
    }

    @Override
    public boolean isHideNavigation() {
        // Returning true tells BaseDialog to hide the navigation bar for this dialog.
        return true;
    }
}
