/*
 * Shows a login dialog where the user signs in with an account name and password, styled from the
 * remote UI config in UIDataStorage. The base dialog's hooks run in order: beforeInitView sets the
 * layout and window, initView sizes the window and finds the views, initListener wires the
 * buttons, and initData applies text, colours and images. The confirm button checks that both
 * fields are filled, then confirmAction sends the credentials. On success it records the login,
 * notifies the default listener, runs the caller's action and dismisses the dialog. Every click
 * runs only after a short press animation ends.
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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.R;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.UnionAccount;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.SDKUtils;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.db.DataRepository;
import com.dalrevex.sdk.db.entity.LoginRecordEntity;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.view.utils.UIUtils;
import com.dalrevex.sdk.views.dialog.BaseDialog;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.util.HashMap;

/**
 * Login dialog with account and password fields, a confirm button, a close button and an agreement
 * line. It keeps no login state of its own beyond the fields below.
 */
public class AccountPasswordDialog extends BaseDialog {
    private ConstraintLayout clyInputContainer;
    private TextView tvTitle;
    private ConstraintLayout clyFirstContainer;
    private ImageButton ibClose;
    private EditText etAccount;
    private EditText etPassword;
    private TextView tvAgreementTerms;
    private Button btnConfirm;
    private NestedScrollView nsvContainer;
    /**
     * 登录成功后执行的逻辑
     */
    private Action action;
    /**
     * The account whose type is put in every login-result tracking event, cached as the latest
     * login type and stored with the user in the login record on success. Only the three-argument
     * constructor sets it, together with action.
     */
    private UnionAccount unionAccount;

    public AccountPasswordDialog(@NonNull Activity context) {
        super(context);
    }

    public AccountPasswordDialog(@NonNull Activity context, Action action, UnionAccount unionAccount) {
        super(context);
        this.action = action;
        this.unionAccount = unionAccount;
    }

    public AccountPasswordDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void beforeInitView() {
        try {
            // The no-title feature must be requested before setContentView. The failure is only
            // logged, so the dialog still builds if the window refuses the request.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger.print("AccountPasswordDialog", "beforeInitView", "requestFeature error", e);
        }
        setContentView(Resource.getLayout(context, "union_dialog_account_password"));
        // The transparent window background lets the layout's own rounded background show.
        // MATCH_PARENT by WRAP_CONTENT is only a starting size; setWindowsSize later overrides it
        // through setSize.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        // setWindowsSize also assigns clyFirstContainer, so it must run before setImageOrColor in
        // initData dereferences that field.
        setWindowsSize();
        nsvContainer = findViewById(Resource.getId(context, "nsv_container"));
        clyInputContainer = findViewById(Resource.getId(getContext(), "cly_input_container"));
        tvTitle = findViewById(Resource.getId(getContext(), "tv_title"));
        ibClose = findViewById(Resource.getId(getContext(), "ib_close"));
        etAccount = findViewById(Resource.getId(context, "et_account"));
        etPassword = findViewById(Resource.getId(context, "et_password"));
        btnConfirm = findViewById(Resource.getId(getContext(), "btn_confirm"));
        tvAgreementTerms = findViewById(Resource.getId(context, "tv_agreement_terms"));
    }

    @Override
    protected void initListener() {
        // Both touches outside and the back key are ignored, so the dialog closes only through the
        // close button or a successful login.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        //关闭按钮
        ibClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The close work waits until the press animation ends. The close click is tracked
                // with page_type common before dismissing.
                setAnimation(v, () -> {
                    SDKTrackManager.getInstance().userCenterTrackLog(activityWeak.get(), "uni_sdk_close_button_click", "page_type", "common");
                    dismiss();
                });
            }
        });
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, () -> {
                    // The empty-field check applies only while the input container is visible. The
                    // account is checked first, so an empty account shows only the account toast
                    // even if the password is also empty. When the container is hidden,
                    // confirmAction runs with no check.
                    if (clyInputContainer.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(etAccount.getText())) {
                            Toaster.show(activityWeak.get(), UIDataStorage.getCfg().content.unionUiAccountEmptyLogin);
                            return;
                        } else {
                            if (TextUtils.isEmpty(etPassword.getText())) {
                                Toaster.show(activityWeak.get(), UIDataStorage.getCfg().content.unionUiPasswordEmptyHint);
                                return;
                            }
                        }
                    }
                    confirmAction();

                });
            }
        });
    }

    @Override
    protected void initData() {
        //配置颜色和背景
        setImageOrColor();
        //设置文本内容
        tvTitle.setText(UIDataStorage.getCfg().content.unionUiAccountPasswordLogin);
        etAccount.setHint(UIDataStorage.getCfg().content.unionUiAccountHint);
        etPassword.setHint(UIDataStorage.getCfg().content.unionUiPasswordHint);
        btnConfirm.setText(UIDataStorage.getCfg().content.unionUIConfirmBtnContent);

        // Links the two clickable parts of the agreement text to the privacy agreement and terms
        // of service URLs from ConfigStorage. Each opens in the SDK web view dialog on the current
        // activity.
        UIUtils.setPrivacyService(tvAgreementTerms,
                view -> WebViewDialogManager.getInstance().openUrl(activityWeak.get(), ConfigStorage.getCfg().getPrivacyAgreementUrl()),
                view -> WebViewDialogManager.getInstance().openUrl(activityWeak.get(), ConfigStorage.getCfg().getTeamOfServiceUrl()));
    }

    /**
     * Every config value is optional. An empty string leaves the layout's own colour or drawable
     * in place, so each setting is applied independently of the others.
     */
    private void setImageOrColor() {
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiTextColor)) {
            tvTitle.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
            tvAgreementTerms.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiButtonTextColor)) {
            btnConfirm.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiButtonTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiInputTextColor)) {
            etAccount.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
            etPassword.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiInputTextNoticeColor)) {
            etAccount.setHintTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextNoticeColor));
            etPassword.setHintTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextNoticeColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor)) {
            // mutate gives this view its own copy of the drawable's state. Without it, recolouring
            // could also change other views that share the same drawable. The cast assumes the
            // input container's background is a GradientDrawable.
            clyInputContainer.getBackground().mutate();
            ((GradientDrawable) clyInputContainer.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor));
        }
        if (TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUIBgImage)) {
            // With no background image, a layer-list resource is used. Its layer with id
            // item_second is recoloured to the configured mask colour, while the other layers keep
            // their resource colours.
            clyFirstContainer.setBackgroundResource(Resource.getDrawable(activityWeak.get(), "union_layer_list_shape_solid_10_white"));
            if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiBackgroundColor)) {
                //遮罩颜色
                clyFirstContainer.getBackground().mutate();
                ((GradientDrawable) ((LayerDrawable) clyFirstContainer.getBackground()).findDrawableByLayerId(R.id.item_second)).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiBackgroundColor));
            }
        } else {
            // Glide loads the image on the application context, so the request is not tied to the
            // activity's lifecycle. The drawable is set as the container background only once it
            // is ready. Until then the layout's own background remains.
            Glide.with(activityWeak.get().getApplicationContext())
                    .load(UIDataStorage.getCfg().content.unionUIBgImage)
                    .apply(UIDataStorage.option)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            clyFirstContainer.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
        // Button background priority: a configured image wins. Otherwise, a configured colour is
        // applied to a solid shape. If neither is set, a selector resource is used, whose name
        // suggests a separate state colour.
        if (TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUIConfirmBtnImage)) {
            if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiDefaultButtonBgColor)) {
                btnConfirm.setBackgroundResource(Resource.getDrawable(context, "union_shape_solid_9_d71c37"));
                btnConfirm.getBackground().mutate();
                ((GradientDrawable) (btnConfirm.getBackground())).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiDefaultButtonBgColor));
            } else {
                btnConfirm.setBackgroundResource(Resource.getDrawable(context, "union_selector_solid_9_d71c37_a3a3a3"));
            }
        } else {
            Glide.with(activityWeak.get().getApplicationContext())
                    .load(UIDataStorage.getCfg().content.unionUIConfirmBtnImage)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            btnConfirm.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
        // The close icon comes from either the configured image or the bundled drawable id. Glide
        // accepts both as the load model.
        Glide.with(activityWeak.get().getApplicationContext())
                .load(TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiCloseBtnImage) ? Resource.getDrawable(context, "union_ic_login_close") : UIDataStorage.getCfg().content.unionUiCloseBtnImage)
                .into(ibClose);
        // The margin is given in dp, and only values above 25 apply. For example, "30" becomes
        // 30dp in pixels as equal left and right padding on the scroll view. "25" or an empty
        // value keeps the layout's padding.
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin) && Integer.parseInt(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin) > 25) {
            //配置过边距，则设置左右内边距
            int padding = Screen.getPixelsFromDp(getContext(), Integer.parseInt(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin));
            nsvContainer.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public boolean isHideNavigation() {
        // Always reports true to the base dialog, which asks whether to hide the navigation bar.
        return true;
    }

    /**
     * 根据屏幕方向计算窗口大小
     */
    private void setWindowsSize() {
        // Landscape example with a 1080-pixel-tall screen: height = 1080 × 959 / 1080 = 959. Width
        // = 900 / 0.5325542570951586 ≈ 1689. On a 1600-pixel-wide screen that is too wide, so
        // width becomes 1600 × 725 / 1080 = 1074.
        if (Screen.isScreenLandscape(context)) {
            //横屏
            //高度是适配手机高度，然后根据设计图比例关系算出宽度
            int dialogWidth = (int) (Screen.getScreenHeight(context) * 900 / 1080.0 / 0.5325542570951586);
            int dialogHeight = Screen.getScreenHeight(context) * 959 / 1080;
            if (dialogWidth > Screen.getScreenWidth(context)) {
                dialogWidth = Screen.getScreenWidth(context) * 725 / 1080;
            }
            setSize(dialogWidth, dialogHeight);
        } else {
            //竖屏
            //宽度是适配手机宽度，然后根据设计图比例关系算出高度
            int dialogWidth = Screen.getScreenWidth(context) * 994 / 1080;
            int dialogHeight = (int) (Screen.getScreenWidth(context) * 994 / 1080.0 / 0.6673387096774194);
            if (dialogHeight > Screen.getScreenHeight(context)) {
                dialogHeight = Screen.getScreenHeight(context) * 496 / 640;
            }
            setSize(dialogWidth, dialogHeight);
        }
        // Found here, not in initView, because the ratio below must be set on it. The null check
        // skips the ratio if the layout lacks this id. The ratio H,599:319 fixes the height from
        // the width, and W,331:496 fixes the width from the height.
        clyFirstContainer = findViewById(Resource.getId(context, "cly_container"));
        if (clyFirstContainer != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) clyFirstContainer.getLayoutParams();
            if (Screen.isScreenLandscape(context)) {
                Logger.print("BindOrSwitchAccountDialog", "beforeInitView", "横屏");
                params.dimensionRatio = "H,599:319";
            } else {
                Logger.print("BindOrSwitchAccountDialog", "beforeInitView", "竖屏");
                params.dimensionRatio = "W,331:496";
            }
        }
    }

    /**
     * 简单的点击控件的上下滚动效果
     */
    private void setAnimation(View view, Action action) {
        // CycleInterpolator with half a cycle maps progress through a sine that rises and falls.
        // The view moves down 5 pixels and shrinks to 95% width, then returns. The net result is a
        // brief press that leaves the view as it was.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationY", 0.0F, 5);
        translationAnimator.setInterpolator(new CycleInterpolator(0.5f));
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1F, 0.95f);
        scaleAnimator.setInterpolator(new CycleInterpolator(0.5f));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        // after(100) adds a 100 ms delay before the 100 ms animation, so the action starts about
        // 200 ms after the click.
        animatorSet.play(translationAnimator).with(scaleAnimator).after(100);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The action runs in the animation end callback. Any Throwable it throws is logged
                // rather than propagated, so a failing click handler does not crash the animation
                // frame.
                try {
                    action.run();
                } catch (Throwable e) {
                    Logger.print("onAnimationEnd throwable:", e);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * 使用账号密码登录
     */
    private void confirmAction() {
        // Both fields are trimmed through UIUtils before sending. The empty check in the click
        // handler ran on the untrimmed text. The response is parsed as Resp of UnionUser through
        // the TypeToken, and the callback is wrapped in DispatcherWithLoading for the current
        // activity.
        SignInWithAccount signInWithAccount = new SignInWithAccount(UIUtils.trim(etAccount), UIUtils.trim(etPassword));
        UnionHttpApi.loginByUsernameAndPwd(activityWeak.get(), signInWithAccount, new DispatcherWithLoading<>(activityWeak.get(), new DispatcherCallback<UnionUser>() {
            @Override
            public void onSuccess(String message, UnionUser data) {
                // The result is tracked first, with is_success 1, before any of the storing steps
                // below can fail.
                HashMap<String, Object> loginData = new HashMap<>();
                loginData.put("login_type", unionAccount.type);
                loginData.put("is_success", 1);
                SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", loginData);
                // The account type is cached as the latest login type before the record is
                // written.
                Cache.getInstance().getFileCache(activityWeak.get()).writeString(UnionConstants.CACHE_KEY_LATEST_LOGIN_TYPE, unionAccount.type);
                try {
                    // Order of the success steps: store the login record, notify the default
                    // listener of the account switch, run the caller's action, then dismiss. A
                    // failure at any step skips the later ones, and the dialog stays open. Any
                    // Throwable is rethrown as an unchecked RuntimeException.
                    LoginRecordEntity recordEntity = new LoginRecordEntity(unionAccount, data);
                    DataRepository.getInstance(context).insertLoginRecord(recordEntity);
                    UnionListener unionListener = DispatcherManager.getInstance().getDefaultUnionListener();
                    if (unionListener != null) {
                        unionListener.switchAccountEvent(data);
                    }
                    if (action != null) {
                        action.run();
                    }
                    dismiss();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                // A server-reported failure is only tracked with is_success 0. The dialog stays
                // open and the fields keep their text, so the user can retry.
                HashMap<String, Object> loginData = new HashMap<>();
                loginData.put("login_type", unionAccount.type);
                loginData.put("is_success", 0);
                SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", loginData);
            }

            @Override
            public void onError(Exception e) {
                // A transport or parsing error is tracked the same way as a failure, with
                // is_success 0. The dialog stays open.
                HashMap<String, Object> loginData = new HashMap<>();
                loginData.put("login_type", unionAccount.type);
                loginData.put("is_success", 0);
                SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", loginData);
            }
        }), new TypeToken<Resp<UnionUser>>() {
        });
    }
}
