/*
 * Shows a dialog that links an email to the signed-in account, either by auto-binding the email
 * from a third-party sign-in or by entering another email plus an emailed captcha. Two panels take
 * turns being visible: clyEmailContainer shows the third-party email, and clyInputContainer holds
 * the email and captcha inputs. Whichever panel is visible decides the request body, the tracking
 * events, what close does and what confirm checks. initView must find the views before
 * initListener and initData use them. Every button runs its real work only after setAnimation's
 * short press animation ends. Confirm calls signInWithBindThird; on success it notifies the
 * default UnionListener, runs the caller's Action and dismisses.
 */
package com.dalrevex.sdk.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.R;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.SDKUtils;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.LoginWithBindThird;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.view.utils.UIUtils;
import com.dalrevex.sdk.views.dialog.BaseDialog;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.util.HashMap;

/**
 * Text, colours and images come from UIDataStorage config at runtime, and layout ids are looked up
 * by name through Resource.
 */
public class LinkEmailDialog extends BaseDialog {
    private ImageButton ibClose;
    private TextView tvTitle;
    private TextView tvDescribe;
    private TextView tvEmail;
    private EditText etEmail;
    private EditText etVerifyCode;
    private TextView tvGetCode;
    private Button btnConfirm;
    private TextView tvToG;
    private TextView tvSkip;
    private ConstraintLayout clyInputContainer;
    private ConstraintLayout clyEmailContainer;
    private ConstraintLayout clyFirstContainer;
    private TextView tvAgreementTerms;
    private NestedScrollView nsvContainer;
    /**
     * Runs after a successful bind, before dismiss. The two-argument and theme constructors leave
     * it null, so confirmAction checks it first.
     */
    private Action action;
    private OrientationEventListener orientationEventListener;

    /**
     * "linkThird" opens on the third-party email panel with a link to switch to manual entry, and
     * there close steps back instead of dismissing. "linkOthers" opens straight on the input panel
     * (see initData), and close always dismisses.
     */
    private String pageType = "linkThird"; //linkThird  linkOthers
    /**
     * The third-party email shown in tvEmail and sent with tracking events. It is not part of the
     * auto-bind request body.
     */
    private String email;
    /**
     * Sent as ori_bind_type in the auto-bind request and as bind_type in tracking events.
     */
    private String thirdType;
    private CountDownTimer countDownTimer;

    /**
     * Leaves email, thirdType and action null and pageType at "linkThird".
     */
    public LinkEmailDialog(Activity activity) {
        super(activity);
    }

    public LinkEmailDialog(Activity activity, String email, String thirdType, Action action) {
        super(activity);
        this.email = email;
        this.thirdType = thirdType;
        this.action = action;
    }

    /**
     * @param pageType  linkThird  linkOthers
     */
    public LinkEmailDialog(Activity activity, String email, String thirdType, String pageType, Action action) {
        super(activity);
        this.email = email;
        this.thirdType = thirdType;
        this.pageType = pageType;
        this.action = action;
    }

    public LinkEmailDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    protected void beforeInitView() {
        // requestFeature must come before setContentView, because it throws once content exists.
        // That is why it is first and wrapped in a catch that only logs.
        try {
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger.print("LinkEmailDialog", "beforeInitView", "requestFeature error", e);
        }

        this.setContentView(Resource.getLayout(context, "union_dialog_link_email"));

        // A transparent window background lets the layout's own rounded background show. The
        // MATCH_PARENT width set here is later replaced when setWindowsSize passes its computed
        // size to setSize.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        // Besides sizing the window, this also assigns clyFirstContainer, which setImageOrColor
        // dereferences later from initData.
        setWindowsSize();
        nsvContainer = findViewById(Resource.getId(context, "nsv_container"));
        clyInputContainer = findViewById(Resource.getId(getContext(), "cly_input_container"));
        clyEmailContainer = findViewById(Resource.getId(getContext(), "cly_email_container"));
        tvTitle = findViewById(Resource.getId(getContext(), "tv_title"));
        ibClose = findViewById(Resource.getId(getContext(), "ib_close"));
        tvDescribe = findViewById(Resource.getId(getContext(), "tv_describe"));
        tvEmail = findViewById(Resource.getId(getContext(), "tv_email"));
        etEmail = findViewById(Resource.getId(context, "et_email"));
        etVerifyCode = findViewById(Resource.getId(context, "et_verify_code"));
        tvGetCode = findViewById(Resource.getId(context, "tv_get_code"));
        btnConfirm = findViewById(Resource.getId(getContext(), "btn_confirm"));
        tvToG = findViewById(Resource.getId(getContext(), "tv_to_g"));
        tvSkip = findViewById(Resource.getId(getContext(), "tv_skip"));
        tvAgreementTerms = findViewById(Resource.getId(context, "tv_agreement_terms"));

        tvEmail.setText(email);

    }

    @Override
    protected void initListener() {
        // With both off, back presses and taps outside do nothing, so only the close and skip
        // buttons or a successful bind end the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ibClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {
                        // In "linkThird" with the input panel open, close restores the email panel
                        // and its switch link instead of dismissing. Any other state tracks a
                        // close click and dismisses.
                        if (TextUtils.equals(pageType, "linkThird") && clyInputContainer.getVisibility() == View.VISIBLE) {
                            clyInputContainer.setVisibility(View.GONE);
                            clyEmailContainer.setVisibility(View.VISIBLE);
                            tvToG.setVisibility(View.VISIBLE);
                        } else {
                            SDKTrackManager.getInstance().userCenterTrackLog(activityWeak.get(), "uni_sdk_close_button_click", "page_type", "link");
                            dismiss();
                        }
                    }
                });

            }
        });
        tvGetCode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {
                        sendCode();
                    }
                });
            }
        });
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {

                        // Inputs are checked only when the input panel is visible, because the
                        // auto-bind path sends no user input. The checks test the untrimmed text,
                        // so whitespace-only input passes here.
                        if (clyInputContainer.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(etEmail.getText())) {
                                Toaster.show(activityWeak.get(), UIDataStorage.getCfg().content.unionUIEmailEmptyHint);
                                return;
                            }
                            if (TextUtils.isEmpty(etVerifyCode.getText())) {
                                Toaster.show(activityWeak.get(), UIDataStorage.getCfg().content.unionUICaptchaEmptyHint);
                                return;
                            }
                        }

                        confirmAction();
                    }
                });


            }
        });
        tvToG.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {

                        // Switches from auto-bind to manual entry. From here confirm, skip and the
                        // request body all follow the input-panel branch.
                        clyInputContainer.setVisibility(View.VISIBLE);
                        clyEmailContainer.setVisibility(View.GONE);
                        tvToG.setVisibility(View.GONE);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("bind_type", thirdType);
                        params.put("third_email", email);
                        SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_link_bind_others_click", params);
                    }
                });

            }
        });
        tvSkip.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("bind_type", thirdType);
                        params.put("third_email", email);
                        // Skip records a different event per visible panel and adds the typed
                        // email only on the input panel. It dismisses without running action or
                        // notifying the listener.
                        if (clyInputContainer.getVisibility() == View.VISIBLE) {
                            params.put("email", UIUtils.trim(etEmail));
                            SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_link_others_bind_skip_click", params);
                        } else {
                            SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_link_bind_skip_click", params);
                        }
                        dismiss();
                    }
                });
            }
        });

    }

    @Override
    protected void initData() {
        // Only "linkOthers" changes the starting panels here. Any other value keeps the visibility
        // set by the layout.
        if (TextUtils.equals(this.pageType, "linkOthers")) {
            clyInputContainer.setVisibility(View.VISIBLE);
            clyEmailContainer.setVisibility(View.GONE);
            tvToG.setVisibility(View.GONE);
        }
        // Depends on clyFirstContainer, which setWindowsSize already looked up during initView.
        setImageOrColor();
        tvTitle.setText(UIDataStorage.getCfg().content.unionUILinkEmailHeadline);
        tvDescribe.setText(UIDataStorage.getCfg().content.unionUILinkEmailHint);
        etEmail.setHint(UIDataStorage.getCfg().content.loginGEmailExample);
        etVerifyCode.setHint(UIDataStorage.getCfg().content.loginGCaptchaHint);
        tvGetCode.setText(UIDataStorage.getCfg().content.loginGGetCaptcha);
        tvToG.setText(UIDataStorage.getCfg().content.unionUIOtherEmail);
        tvSkip.setText(UIDataStorage.getCfg().content.unionUISkip);
        btnConfirm.setText(UIDataStorage.getCfg().content.unionUIConfirmBtnContent);

        // The first handler opens the privacy agreement URL and the second opens the terms of
        // service URL, both in the SDK web view dialog.
        UIUtils.setPrivacyService(tvAgreementTerms, view -> WebViewDialogManager.getInstance().openUrl(activityWeak.get(), ConfigStorage.getCfg().getPrivacyAgreementUrl()), view -> {
            WebViewDialogManager.getInstance().openUrl(activityWeak.get(), ConfigStorage.getCfg().getTeamOfServiceUrl());
        });

    }

    /**
     * 配置图片和颜色
     */
    private void setImageOrColor() {
        //设置文字内容的颜色值
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiTextColor)) {
            // Each colour block applies only when its config string is non-empty; otherwise the
            // layout's colours stay.
            tvTitle.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
            tvDescribe.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
            tvToG.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
            tvSkip.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
            tvAgreementTerms.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));

        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiButtonTextColor)) {
            btnConfirm.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiButtonTextColor));
        }

        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiInputTextColor)) {
            tvEmail.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
            etEmail.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
            etVerifyCode.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiInputTextNoticeColor)) {
            etEmail.setHintTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextNoticeColor));
            etVerifyCode.setHintTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextNoticeColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiCaptchaTextColor)) {
            tvGetCode.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiCaptchaTextColor));
        }

        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor)) {
            // mutate() gives this view its own drawable state before setColor. Without it, the
            // tint could spread to other views sharing the same drawable resource. The cast
            // assumes the background is a GradientDrawable.
            clyInputContainer.getBackground().mutate();
            ((GradientDrawable) clyInputContainer.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor));

            clyEmailContainer.getBackground().mutate();
            ((GradientDrawable) clyEmailContainer.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor));
        }

        if (TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUIBgImage)) {

            // With no background image, a layer-list resource is set. If a colour is configured,
            // only the layer with id item_second is tinted after mutating.
            clyFirstContainer.setBackgroundResource(Resource.getDrawable(activityWeak.get(), "union_layer_list_shape_solid_10_white"));
            if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiBackgroundColor)) {
                clyFirstContainer.getBackground().mutate();
                ((GradientDrawable) ((LayerDrawable) clyFirstContainer.getBackground()).findDrawableByLayerId(R.id.item_second)).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiBackgroundColor));
            }
        } else {
            // The image loads asynchronously, and the background changes only when onResourceReady
            // fires. Until then, or if loading fails, the layout's background stays. Loading
            // through the application context keeps the request independent of this activity's
            // lifecycle.
            Glide.with(activityWeak.get().getApplicationContext()).load(UIDataStorage.getCfg().content.unionUIBgImage).apply(UIDataStorage.option).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    clyFirstContainer.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }


        // With no button image, a configured colour tints a solid shape resource; otherwise a
        // selector resource is used. With an image URL, Glide replaces the background once it
        // loads.
        if (TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUIConfirmBtnImage)) {
            if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiDefaultButtonBgColor)) {
                btnConfirm.setBackgroundResource(Resource.getDrawable(context, "union_shape_solid_9_d71c37"));
                btnConfirm.getBackground().mutate();
                ((GradientDrawable) btnConfirm.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiDefaultButtonBgColor));
            } else {
                btnConfirm.setBackgroundResource(Resource.getDrawable(context, "union_selector_solid_9_d71c37_a3a3a3"));
            }
        } else {
            Glide.with(activityWeak.get().getApplicationContext()).load(UIDataStorage.getCfg().content.unionUIConfirmBtnImage).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    btnConfirm.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }


        // Glide receives either the int drawable resource id or the configured image string,
        // whichever applies, and loads it into the close button.
        Glide.with(activityWeak.get().getApplicationContext()).load((TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiCloseBtnImage) ? Resource.getDrawable(context, "union_ic_login_close") : UIDataStorage.getCfg().content.unionUiCloseBtnImage))//使用Glide加载图片
                .into(ibClose);
        // The margin is read as whole dp and applied only above 25. For example, "30" gives 30 dp
        // of left and right padding, while "25" or less leaves padding unchanged.
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin) && Integer.parseInt(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin) > 25) {
            int margin = Screen.getPixelsFromDp(getContext(), Integer.parseInt(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin));
            nsvContainer.setPadding(margin, 0, margin, 0);
        }

    }

    /**
     * Sizes the window from the screen, then sets the aspect ratio of the main container to match
     * the orientation.
     */
    private void setWindowsSize() {
        if (Screen.isScreenLandscape(context)) {//横屏
            //高度码值配置
            int height = Screen.getScreenHeight(context) * 959 / 1080;
            // The divisor equals 319/599, so width = (height * 900/1080) * 599/319. For a 1080 px
            // screen height that is 900 * 599/319 ≈ 1690 px.
            int width = (int) (Screen.getScreenHeight(context) * 900 / 1080.0 / 0.5325542570951586);
            if (width > Screen.getScreenWidth(context)) {//宽度码值配置
                // When that width exceeds the screen, it falls back to a share of screen width.
                // For example, 1600 px gives 1600*725/1080 = 1074.
                width = Screen.getScreenWidth(context) * 725 / 1080;
            }
            setSize(width, height);
        } else {
            // The divisor equals 331/496, so height = width * 496/331. For a 1080 px wide screen,
            // width is 994 and height is 994*496/331 ≈ 1489.5, truncated to 1489.
            int height = (int) (Screen.getScreenWidth(context) * 994 / 1080.0 / 0.6673387096774194);
            int width = Screen.getScreenWidth(context) * 994 / 1080;
            if (height > Screen.getScreenHeight(context)) {
                // When the derived height exceeds the screen, it becomes a share of screen height.
                // For example, 1400 px gives 1400*496/640 = 1085.
                height = Screen.getScreenHeight(context) * 496 / 640;
            }
            setSize(width, height);
        }
        clyFirstContainer = findViewById(Resource.getId(context, "cly_container"));
        if (clyFirstContainer != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clyFirstContainer.getLayoutParams();
            if (Screen.isScreenLandscape(context)) {//横屏
                Logger.print("BindOrSwitchAccountDialog", "beforeInitView", "横屏");
                // "H,599:319" makes ConstraintLayout compute the height from the width.
                // "W,331:496" below makes it compute the width from the height. These are the same
                // ratios used for the window size above.
                layoutParams.dimensionRatio = "H,599:319";
            } else {
                Logger.print("BindOrSwitchAccountDialog", "beforeInitView", "竖屏");
                layoutParams.dimensionRatio = "W,331:496";
            }
        }

    }

    @Override
    public boolean isHideNavigation() {
        return true;
    }

    /**
     * Plays a press effect, then runs action. After a 100 ms start delay, both animators run for
     * 100 ms. CycleInterpolator(0.5f) follows a half sine wave, so the view moves down 5 px and
     * shrinks to 0.95 width, then returns to rest. The action therefore starts about 200 ms after
     * the click.
     */
    private void setAnimation(View view, Action action) {

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, 5f);
        translateAnimator.setInterpolator(new CycleInterpolator(0.5f));
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.95f);
        scaleAnimator.setInterpolator(new CycleInterpolator(0.5f));
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.play(translateAnimator).with(scaleAnimator).after(100);
        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Any Throwable from the action is only logged, so a failing action leaves the
                // dialog open and reports nothing to the user.
                try {
                    action.run();
                } catch (Throwable throwable) {
                    Logger.print("onAnimationEnd throwable:", throwable);
                }
            }
        });
        set.start();
    }

    private void sendCode() {
        // Stops on empty email input before any tracking or network call. The user sees the
        // configured empty-email hint.
        if (TextUtils.isEmpty(etEmail.getText())) {
            Toaster.show(activityWeak.get(), UIDataStorage.getCfg().content.unionUIEmailEmptyHint);
            return;
        }
        SDKTrackManager.getInstance().userCenterTrackLog(LifecycleCallback.CREATE.getCurrentActivity(), "uni_sdk_link_bind_get_captcha", "email", UIUtils.trim(etEmail));
        // 发送验证码
        UnionHttpApi.sendCaptchaToEmail(activityWeak.get(), new SendGuardCode(UIUtils.trim(etEmail), "goat_register"), new DispatcherWithLoading<>(activityWeak.get(), new DispatcherCallback<None>() {
            @Override
            public void onSuccess(String message, None data) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("email", UIUtils.trim(etEmail));
                params.put("is_success", 1);
                SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_link_bind_send_captcha_result", params);
                // The countdown starts only after the server accepts the send. On failure or
                // error, the button stays enabled and the server or exception message is shown.
                countDownTime();
            }

            @Override
            public void onFailure(int code, String msg) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("email", UIUtils.trim(etEmail));
                params.put("is_success", 0);
                SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_link_bind_send_captcha_result", params);
                Toaster.show(activityWeak.get(), msg);
            }

            @Override
            public void onError(Exception e) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("email", UIUtils.trim(etEmail));
                params.put("is_success", 0);
                SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_link_bind_send_captcha_result", params);
                Toaster.show(activityWeak.get(), e.getMessage());
            }
        }), new TypeToken<Resp<None>>() {
        });
    }

    /**
     * Shows a 60-second countdown on the get-code button and disables it so no new code can be
     * requested until it finishes.
     */
    private void countDownTime() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick with 59 400 ms left shows "59s".
                tvGetCode.setText((millisUntilFinished / 1000) + "s");

            }

            // Re-enables the button and restores its configured label once the 60 s run out.
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(UIDataStorage.getCfg().content.loginGGetCaptcha);
                this.cancel();
            }
        }.start();
        // The button is disabled right after the timer starts, and onFinish enables it again.
        tvGetCode.setEnabled(false);
    }

    /**
     * 确认按钮触发处理内容
     */
    private void confirmAction() {
        // Records a submit event whose name and fields depend on the visible panel before the
        // request is sent.
        HashMap<String, Object> params = new HashMap<>();
        if (clyInputContainer.getVisibility() == View.VISIBLE) {
            params.put("email", UIUtils.trim(etEmail));
            SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "link_bind_others_submit", params);
        } else {
            params.put("bind_type", thirdType);
            params.put("third_email", email);
            SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_third_email", params);
        }
        // The bind request carries "goat" plus the JSON string from generateParameterJsonString, so
        // the body follows the same panel check as the tracking.
        UnionHttpApi.signInWithBindThird(activityWeak.get(), new LoginWithBindThird("goat", generateParameterJsonString()), new DispatcherWithLoading<>(activityWeak.get(), new DispatcherCallback<UnionUser>() {
            @Override
            public void onSuccess(String message, UnionUser data) {
                HashMap<String, Object> params = new HashMap<>();
                if (clyInputContainer.getVisibility() == View.VISIBLE) {
                    params.put("email", UIUtils.trim(etEmail));
                    params.put("is_success", 1);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_link_bind_others_result", params);
                } else {
                    params.put("bind_type", thirdType);
                    params.put("third_email", email);
                    params.put("is_bind", 1);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_third_email_result", params);
                }
                // The listener is notified before action runs, and dismiss happens only if both
                // finish. Any Throwable from them is rethrown as a RuntimeException, and the
                // dialog then stays open.
                try {
                    UnionListener unionListener = DispatcherManager.getInstance().getDefaultUnionListener();
                    if (unionListener != null) {
                        unionListener.bindAccountEvent(data);
                    }
                    if (action != null) {
                        action.run();
                    }
                    dismiss();
                } catch (Throwable throwable) {
                    throw new RuntimeException(throwable);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                HashMap<String, Object> params = new HashMap<>();
                if (clyInputContainer.getVisibility() == View.VISIBLE) {
                    params.put("email", UIUtils.trim(etEmail));
                    params.put("is_success", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_link_bind_others_result", params);
                } else {
                    params.put("bind_type", thirdType);
                    params.put("third_email", email);
                    params.put("is_bind", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_third_email_result", params);
                }
            }

            @Override
            public void onError(Exception e) {
                HashMap<String, Object> params = new HashMap<>();
                if (clyInputContainer.getVisibility() == View.VISIBLE) {
                    params.put("email", UIUtils.trim(etEmail));
                    params.put("is_success", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_link_bind_others_result", params);
                } else {
                    params.put("bind_type", thirdType);
                    params.put("third_email", email);
                    params.put("is_bind", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_third_email_result", params);
                }
            }
        }), new TypeToken<Resp<UnionUser>>() {
        });
    }

    /**
     * 生成json字符串
     */
    private String generateParameterJsonString() {
        // Builds the body from the visible panel. Manual entry sends email, captcha and action.
        // Auto-bind sends is_auto_bind as the string "true" plus ori_bind_type. Both always add
        // "goat_register" as action and the role and server ids.
        JsonObject jsonObject = new JsonObject();
        if (clyInputContainer.getVisibility() == View.VISIBLE) {
            jsonObject.addProperty("email", UIUtils.trim(etEmail));
            jsonObject.addProperty("captcha", UIUtils.trim(etVerifyCode));
            jsonObject.addProperty("action", "goat_register");
        } else {
            jsonObject.addProperty("is_auto_bind", "true");
            jsonObject.addProperty("ori_bind_type", thirdType);
            jsonObject.addProperty("action", "goat_register");
        }
        // Falls back to an empty string when there is no current login role or its role id is
        // null. server_id is gated on the same role id check, so a role without a role id sends
        // empty strings for both.
        jsonObject.addProperty("role_id", (AuthManager.currentLoginRole() != null && AuthManager.currentLoginRole().getRoleId() != null) ? AuthManager.currentLoginRole().getRoleId() : "");
        jsonObject.addProperty("server_id", (AuthManager.currentLoginRole() != null && AuthManager.currentLoginRole().getRoleId() != null) ? AuthManager.currentLoginRole().getServerId() : "");
        return jsonObject.toString();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The countdown ends with the dialog, so it holds no dismissed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
