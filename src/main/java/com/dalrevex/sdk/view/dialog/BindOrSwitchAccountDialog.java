/*
 * Shows one dialog that either links sign-in methods to the current user or lets the player sign
 * in or switch to another account, depending on pageType ("bind" versus "login" or
 * "switchAccount"). The base dialog's hooks build it: beforeInitView sets the window and layout,
 * initView finds the views and fills the account list from data, initListener wires the close,
 * confirm and get-code buttons, and initData applies text and styling from UIDataStorage. Taps on
 * list rows go to sign-in or bind helpers that call UnionSDK methods by reflection. The email plus
 * captcha form goes through sendCode, then confirmAction. On a successful sign-in the stored
 * action runs and the dialog dismisses. The shared fields pageType, loginType, adapter and
 * countDownTimer link these steps.
 */
package com.dalrevex.sdk.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.R;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.ItemData;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionAccount;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionUserBindInfo;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.SDKUtils;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.db.DataRepository;
import com.dalrevex.sdk.db.entity.LoginRecordEntity;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.feature.FeatureLaunch;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.functions.BiConsumer;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.LoginWithBindThird;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.view.adapter.AccountAdapter;
import com.dalrevex.sdk.view.utils.UIUtils;
import com.dalrevex.sdk.view.widget.CustomLinearLayoutManager;
import com.dalrevex.sdk.view.widget.DividerLinearDecoration;
import com.dalrevex.sdk.views.dialog.BaseDialog;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * pageType decides nearly every branch below: "bind" selects the binding flow, event names and the
 * bindList, and any other value takes the sign-in branches and the loginList.
 */
public class BindOrSwitchAccountDialog extends BaseDialog {
    private ConstraintLayout clyFirstContainer;
    private ConstraintLayout clyEmailIsBindContainer;
    private ConstraintLayout clyInputContainer;
    private NestedScrollView nsvContainer;
    private ImageButton ibClose;
    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvDescribe;
    private EditText etEmail;
    private View vTriangle;
    private TextView tvTag;
    private EditText etVerifyCode;
    private Button btnConfirm;
    private TextView tvAgreementTerms;
    private TextView tvGetCode;
    private AccountAdapter adapter;
    private RecyclerView rvAccount;
    /**
     * Read only in initData, where false hides the close button and leaves the user no way to
     * close the dialog except a successful sign-in.
     */
    private boolean showClose = true;
    /**
     * initView reads data.bindList or data.loginList from it, so it must be set before the dialog
     * is shown; the theme-only constructor leaves it null.
     */
    private UnionUserBindInfo data;
    /**
     * Runs just before dismiss after a successful sign-in (captcha, visitor, third-party or
     * password dialog); bind successes do not run it.
     */
    private Action action;
    /**
     * Latest login type from the file cache, with the GID constant rewritten to "goat" so it
     * matches the "goat" string used by the adapter and the "last chosen" tag check.
     */
    private String loginType;
    /**
     * Defaults to "bind"; "login" and "switchAccount" both count as sign-in pages, and "login"
     * alone gets the "last chosen" tag.
     */
    private String pageType = "bind";
    /**
     * Holds the last captcha countdown started by countDownTime so onDetachedFromWindow can stop
     * it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Leaves data, action and loginType unset and pageType at "bind".
     */
    public BindOrSwitchAccountDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    /**
     * Binding page with no completion action and a visible close button.
     */
    public BindOrSwitchAccountDialog(Activity activity, UnionUserBindInfo data) {
        super(activity);
        this.data = data;
    }

    public BindOrSwitchAccountDialog(Activity activity, UnionUserBindInfo data, String type) {
        super(activity);
        this.data = data;
        this.pageType = type;
    }

    public BindOrSwitchAccountDialog(Activity activity, UnionUserBindInfo data, String type, Action action) {
        super(activity);
        this.pageType = type;
        this.data = data;
        this.action = action;
    }

    /**
     * The only constructor that can hide the close button.
     */
    public BindOrSwitchAccountDialog(Activity activity, UnionUserBindInfo data, String type, boolean showClose, Action action) {
        super(activity);
        this.pageType = type;
        this.data = data;
        this.showClose = showClose;
        this.action = action;
    }

    @Override
    protected void beforeInitView() {
        // requestFeature only works before content is added, so it runs ahead of setContentView;
        // if it throws, the error is logged and the layout is still set.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger.print("BindOrSwitchAccountDialog", "beforeInitView", "requestFeature error", e);
        }
        setContentView(Resource.getLayout(context, "union_dialog_bind_or_switch_account"));
        // A transparent window background lets the layout's own rounded shapes show, and the
        // window takes the full width while its height follows the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        // Every page other than "bind" logs the login page view event, so "switchAccount" is
        // counted as a login view.
        if (TextUtils.equals(pageType, "bind")) {
            SDKTrackManager.getInstance().userCenterTrackLog(LifecycleCallback.CREATE.getCurrentActivity(), "uni_sdk_bind_page_view");
        } else {
            SDKTrackManager.getInstance().userCenterTrackLog(LifecycleCallback.CREATE.getCurrentActivity(), "uni_sdk_login_page_view");
        }
        nsvContainer = findViewById(Resource.getId(context, "nsv_container"));
        // Besides sizing the window, this assigns clyFirstContainer, which setImageOrColor in
        // initData needs for the background, so it must run before initData.
        setWindowsSize();
        clyEmailIsBindContainer = findViewById(Resource.getId(context, "cly_email_is_bind_container"));
        clyInputContainer = findViewById(Resource.getId(context, "cly_input_container"));
        ibClose = findViewById(Resource.getId(context, "ib_close"));
        tvTitle = findViewById(Resource.getId(context, "tv_title"));
        ivIcon = findViewById(Resource.getId(context, "iv_icon"));
        tvName = findViewById(Resource.getId(context, "tv_name"));
        tvDescribe = findViewById(Resource.getId(context, "tv_describe"));
        etEmail = findViewById(Resource.getId(context, "et_email"));
        vTriangle = findViewById(Resource.getId(context, "v_triangle"));
        tvTag = findViewById(Resource.getId(context, "tv_tag"));
        etVerifyCode = findViewById(Resource.getId(context, "et_verify_code"));
        btnConfirm = findViewById(Resource.getId(context, "btn_confirm"));
        tvGetCode = findViewById(Resource.getId(context, "tv_get_code"));
        rvAccount = findViewById(Resource.getId(context, "rv_account"));
        tvAgreementTerms = findViewById(Resource.getId(context, "tv_agreement_terms"));
        loginType = Cache.getInstance().getFileCache(context).readString(UnionConstants.CACHE_KEY_LATEST_LOGIN_TYPE);
        // Only the GID type is rewritten; any other cached type, or an empty one, passes to the
        // adapter unchanged.
        if (!TextUtils.isEmpty(loginType) && TextUtils.equals(loginType, UnionConstants.LOGIN_TYPE_GID)) {
            loginType = "goat";
        }
        rvAccount.setLayoutManager(new CustomLinearLayoutManager(context));
        DividerLinearDecoration decoration = new DividerLinearDecoration(context);
        // Dividers are drawn above the first row and below the last as well as between rows, all
        // in the translucent colour.
        decoration.setShowTop(true);
        decoration.setShowBottom(true);
        decoration.setColor(Resource.getColor(context, "union_translucent_all"));
        // 12 dp in pixels; a density of 2.75 gives 33 px.
        decoration.setHeight((int) (12 * Resources.getSystem().getDisplayMetrics().density));
        rvAccount.addItemDecoration(decoration);
        // The two booleans tell the adapter whether this is the bind page or the "login" page. The
        // handler below serves both modes: on sign-in pages only taps on a row's cly_container
        // start a login, and on any other page only taps on tv_status of an unbound item start
        // binding.
        adapter = new AccountAdapter(context, false, TextUtils.equals(pageType, "bind"), TextUtils.equals(pageType, "login"), loginType, new BiConsumer<View, ItemData<UnionAccount>>() {
            @Override
            public void accept(View view, ItemData<UnionAccount> itemData) throws Throwable {
                if (TextUtils.equals(pageType, "switchAccount") || TextUtils.equals(pageType, "login")) {
                    if (view.getId() == Resource.getId(context, "cly_container")) {
                        // The submit event is logged before the type is checked, so every sign-in
                        // attempt is counted once, whatever path follows.
                        SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_submit", "login_type", itemData.data.type);
                        // Visitor rows use the SDK default login, account rows open the password
                        // dialog, and every other type is treated as a third-party provider name.
                        if (TextUtils.equals(itemData.data.type, UnionConstants.LOGIN_TYPE_VISITOR)) {
                            signInWithVisitor(itemData);
                        } else if (TextUtils.equals(itemData.data.type, UnionConstants.LOGIN_TYPE_ACCOUNT)) {
                            // The password dialog's completion runs this dialog's action and then
                            // dismisses this dialog too, so both close after that login.
                            new AccountPasswordDialog(activityWeak.get(), new Action() {
                                @Override
                                public void run() throws Throwable {
                                    if (action != null)
                                        action.run();
                                    dismiss();
                                }
                            }, itemData.data).show();
                        } else {
                            signInWithThird(itemData);
                        }
                    }
                } else if (view.getId() == Resource.getId(context, "tv_status")) {
                    // Already bound items ignore the tap, so a provider is never bound twice from
                    // this list.
                    if (!itemData.data.isBind)
                        setAnimation(view, new Action() {
                            @Override
                            public void run() throws Throwable {
                                bindWithThird(itemData);
                            }
                        });
                }
            }
        });
        // "bind" shows data.bindList; both sign-in pages show data.loginList.
        adapter.setData(TextUtils.equals(pageType, "bind") ? data.bindList : data.loginList);
        rvAccount.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Back presses and outside touches cannot close the dialog; it closes only through the
        // close button or a success path.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ibClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // setAnimation runs the action only after the press animation ends, about 200 ms
                // later (100 ms start delay plus 100 ms duration), so the dismiss waits for the
                // animation.
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {
                        // Reports "login" for every page type other than "bind".
                        SDKTrackManager.getInstance().userCenterTrackLog(activityWeak.get(), "uni_sdk_close_button_click", "page_type", TextUtils.equals(pageType, "bind") ? "bind" : "login");
                        dismiss();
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
                        // Checks run email first, then captcha, and only for emptiness; the first
                        // empty field shows its hint and stops the submit.
                        if (TextUtils.isEmpty(etEmail.getText())) {
                            Toaster.show(activityWeak.get(), UIDataStorage.getCfg().content.unionUIEmailEmptyHint);
                            return;
                        }
                        if (TextUtils.isEmpty(etVerifyCode.getText())) {
                            Toaster.show(activityWeak.get(), UIDataStorage.getCfg().content.unionUICaptchaEmptyHint);
                            return;
                        }
                        confirmAction();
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
                        // sendCode checks the email again, so an empty email never reaches the
                        // network.
                        sendCode();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // On the bind page an empty union value means no email is linked yet: the input form,
        // description and confirm button show and the bound-email box hides; otherwise the
        // reverse, with tvName showing the value.
        if (TextUtils.equals(pageType, "bind")) {
            UnionUser user = AuthManager.currentLoginUser(context);
            clyInputContainer.setVisibility(TextUtils.isEmpty(user.getUnion()) ? View.VISIBLE : View.GONE);
            tvDescribe.setVisibility(TextUtils.isEmpty(user.getUnion()) ? View.VISIBLE : View.GONE);
            btnConfirm.setVisibility(TextUtils.isEmpty(user.getUnion()) ? View.VISIBLE : View.GONE);
            clyEmailIsBindContainer.setVisibility(TextUtils.isEmpty(user.getUnion()) ? View.GONE : View.VISIBLE);
            tvName.setText(user.getUnion());
        } else {
            // Sign-in pages only hide the description; the input form and confirm button keep
            // whatever visibility the layout gives them.
            tvDescribe.setVisibility(View.GONE);
        }
        setImageOrColor();
        ibClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        // The "last chosen" tag and its triangle are set only on the "login" page after a "goat"
        // login; elsewhere they keep the layout's visibility.
        if (TextUtils.equals(pageType, "login") && TextUtils.equals(loginType, "goat")) {
            tvTag.setVisibility(TextUtils.equals(pageType, "login") && TextUtils.equals(loginType, "goat") ? View.VISIBLE : View.GONE);
            vTriangle.setVisibility(TextUtils.equals(pageType, "login") && TextUtils.equals(loginType, "goat") ? View.VISIBLE : View.GONE);
            tvTag.setText(UIDataStorage.getCfg().content.unionUiLastChose);
        }
        // The title uses the headline text on the bind page and the login button text on both
        // sign-in pages.
        tvTitle.setText(TextUtils.equals(pageType, "bind") ? UIDataStorage.getCfg().content.unionUIHeadlineContent : UIDataStorage.getCfg().content.unionUiLoginBtn);
        tvDescribe.setText(UIDataStorage.getCfg().content.unionUIHint);
        etEmail.setHint(UIDataStorage.getCfg().content.loginGEmailExample);
        etVerifyCode.setHint(UIDataStorage.getCfg().content.loginGCaptchaHint);
        tvGetCode.setText(UIDataStorage.getCfg().content.loginGGetCaptcha);
        btnConfirm.setText(UIDataStorage.getCfg().content.unionUIConfirmBtnContent);
        // The two click handlers open the privacy and terms URLs from ConfigStorage in the SDK web
        // view dialog, using the activity behind activityWeak.
        UIUtils.setPrivacyService(tvAgreementTerms, v -> WebViewDialogManager.getInstance().openUrl(activityWeak.get(), ConfigStorage.getCfg().getPrivacyAgreementUrl()), v -> WebViewDialogManager.getInstance().openUrl(activityWeak.get(), ConfigStorage.getCfg().getTeamOfServiceUrl()));
    }

    /**
     * Applies server-supplied theming, where each colour key is used only when non-empty and
     * parsed by SDKUtils.parseRGBA. The background casts assume the layout's backgrounds are
     * GradientDrawable shapes; any other drawable type would throw ClassCastException. mutate()
     * comes before setColor so the recolouring stays on this view and does not reach other views
     * sharing the same drawable state.
     */
    private void setImageOrColor() {
        // 属性配置
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiTextColor)) {
            //一般文字颜色
            tvTitle.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
            tvDescribe.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
            tvAgreementTerms.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiButtonTextColor)) {
            //按钮文字颜色
            btnConfirm.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiButtonTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiInputTextColor)) {
            //输入框文字颜色
            tvName.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
            etEmail.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
            etVerifyCode.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiInputTextNoticeColor)) {
            //输入框提示颜色
            etEmail.setHintTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextNoticeColor));
            etVerifyCode.setHintTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextNoticeColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiCaptchaTextColor)) {
            //输入框发送验证码文字颜色
            tvGetCode.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiCaptchaTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor)) {
            //每条三方登录的背景颜色
            clyInputContainer.getBackground().mutate();
            ((GradientDrawable) clyInputContainer.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor));
            clyEmailIsBindContainer.getBackground().mutate();
            ((GradientDrawable) clyEmailIsBindContainer.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiLastPickBgColor)) {
            //「上次登录」标签背景色
            SDKUtils.setDrawableColor(getContext(), "union_shape_right_triangle_16_4da1f5", SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiLastPickBgColor), vTriangle);
            tvTag.getBackground().mutate();
            ((GradientDrawable) tvTag.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiLastPickBgColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiLastPickTextColor)) {
            //「上次登录」标签文字颜色
            tvTag.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiLastPickTextColor));
        }
        // 图片配置
        if (TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUIBgImage)) {
            clyFirstContainer.setBackgroundResource(Resource.getDrawable(activityWeak.get(), "union_layer_list_shape_solid_10_white"));
            //中间内容区域背景
            if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiBackgroundColor)) {
                clyFirstContainer.getBackground().mutate();
                ((GradientDrawable) ((LayerDrawable) clyFirstContainer.getBackground()).findDrawableByLayerId(R.id.item_second)).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiBackgroundColor));
            }
        } else {
            // Loading through the application context ties the request to the application
            // lifecycle, not the activity's; onLoadCleared does nothing, so the last background
            // stays.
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
        // With no button image, a configured colour recolours a plain solid shape; without one the
        // selector resource is used. An image URL replaces the background only once Glide delivers
        // it.
        if (TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUIConfirmBtnImage)) {
            //登录按钮
            if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiDefaultButtonBgColor)) {
                btnConfirm.setBackgroundResource(Resource.getDrawable(context, "union_shape_solid_9_d71c37"));
                btnConfirm.getBackground().mutate();
                ((GradientDrawable) btnConfirm.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiDefaultButtonBgColor));
            } else
                btnConfirm.setBackgroundResource(Resource.getDrawable(context, "union_selector_solid_9_d71c37_a3a3a3"));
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
        //关闭按钮
        Glide.with(activityWeak.get().getApplicationContext()).load(TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiCloseBtnImage) ? Resource.getDrawable(context, "union_ic_login_close") : UIDataStorage.getCfg().content.unionUiCloseBtnImage).into(ibClose);
        //g图标
        Glide.with(activityWeak.get().getApplicationContext()).load(UIDataStorage.getCfg().thirdTypeLoginConfig.gIconCdn).transform(new RoundedCorners(Screen.getPixelsFromDp(getContext(), 4))).into(ivIcon);
        //中间内容区域各边距离
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin) && Integer.parseInt(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin) > 25) {
            int space = Screen.getPixelsFromDp(getContext(), Integer.parseInt(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin));
            nsvContainer.setPadding(space, 0, space, 0);
        }
    }

    /**
     * Worked numbers, landscape 2340x1080: width = 1080*900/1080.0/0.53255... = 1689.97, truncated
     * to 1689, and height = 1080*959/1080 = 959; 1689 fits in 2340, so 1689x959. On a 1600-wide
     * screen the width falls back to 1600*725/1080 = 1074. Portrait 1080x2340: width 994, height
     * 994/0.66733... = 1489.5, truncated to 1489; a 1400-high screen falls back to 1400*496/640 =
     * 1085.
     */
    private void setWindowsSize() {
        // the divisors are the content ratios 319/599 (landscape) and 331/496 (portrait)
        if (Screen.isScreenLandscape(context)) {
            int showWidth = (int) (Screen.getScreenHeight(context) * 900 / 1080.0 / 0.5325542570951586);
            int showHeight = Screen.getScreenHeight(context) * 959 / 1080;
            setSize(showWidth > Screen.getScreenWidth(context) ? Screen.getScreenWidth(context) * 725 / 1080 : showWidth, showHeight);
        } else {
            int showWidth = Screen.getScreenWidth(context) * 994 / 1080;
            int showHeight = (int) (Screen.getScreenWidth(context) * 994 / 1080.0 / 0.6673387096774194);
            setSize(showWidth, showHeight > Screen.getScreenHeight(context) ? Screen.getScreenHeight(context) * 496 / 640 : showHeight);
        }
        // The ratio fixes the container's shape: "H,599:319" derives height from width in
        // landscape, and "W,331:496" derives width from height in portrait.
        clyFirstContainer = findViewById(Resource.getId(context, "cly_container"));
        if (clyFirstContainer != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clyFirstContainer.getLayoutParams();
            if (Screen.isScreenLandscape(context)) {
                Logger.print("BindOrSwitchAccountDialog", "beforeInitView", "横屏");
                layoutParams.dimensionRatio = "H,599:319";
            } else {
                Logger.print("BindOrSwitchAccountDialog", "beforeInitView", "竖屏");
                layoutParams.dimensionRatio = "W,331:496";
            }
        }
    }

    /**
     * Press feedback that delays the action until the animation ends, with any Throwable from the
     * action logged, not rethrown.
     */
    private void setAnimation(View view, Action action) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, 5f);
        // CycleInterpolator(0.5f) traces half a sine wave, so the value goes out and comes back:
        // translationY rises to 5 px at the midpoint and returns to 0, and scaleX dips to 0.95 and
        // returns to 1, leaving the view unchanged.
        translateAnimator.setInterpolator(new CycleInterpolator(0.5f));
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.95f);
        scaleAnimator.setInterpolator(new CycleInterpolator(0.5f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        // after(100) sets a 100 ms delay before both animators start together, each running 100
        // ms.
        animatorSet.play(translateAnimator).with(scaleAnimator).after(100);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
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
     * Asks the server to email a captcha, sending "goat_register" on the bind page and
     * "goat_login" otherwise, the same action that generateParameterJsonString later sends with
     * the code. Success starts the resend countdown, and failure or error shows the returned
     * message; every outcome logs a result event with is_success 1 or 0.
     */
    private void sendCode() {
        if (TextUtils.isEmpty(etEmail.getText())) {
            Toaster.show(activityWeak.get(), UIDataStorage.getCfg().content.unionUIEmailEmptyHint);
            return;
        }
        SDKTrackManager.getInstance().userCenterTrackLog(LifecycleCallback.CREATE.getCurrentActivity(), TextUtils.equals(pageType, "bind") ? "uni_sdk_bind_get_captcha" : "uni_sdk_login_get_captcha", "email", UIUtils.trim(etEmail));
        UnionHttpApi.sendCaptchaToEmail(activityWeak.get(), new SendGuardCode(UIUtils.trim(etEmail), TextUtils.equals(pageType, "bind") ? "goat_register" : "goat_login"), new DispatcherWithLoading<>(activityWeak.get(), new DispatcherCallback<None>() {
            @Override
            public void onSuccess(String extra, None data) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("email", UIUtils.trim(etEmail));
                map.put("is_success", 1);
                SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), TextUtils.equals(pageType, "bind") ? "uni_sdk_bind_send_captcha_result" : "uni_sdk_login_send_captcha_result", map);
                countDownTime();
            }

            @Override
            public void onFailure(int code, String message) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("email", UIUtils.trim(etEmail));
                map.put("is_success", 0);
                SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), TextUtils.equals(pageType, "bind") ? "uni_sdk_bind_send_captcha_result" : "uni_sdk_login_send_captcha_result", map);
                Toaster.show(activityWeak.get(), message);
            }

            @Override
            public void onError(Exception error) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("email", UIUtils.trim(etEmail));
                map.put("is_success", 0);
                SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), TextUtils.equals(pageType, "bind") ? "uni_sdk_bind_send_captcha_result" : "uni_sdk_login_send_captcha_result", map);
                Toaster.show(activityWeak.get(), error.getMessage());
            }
        }), new TypeToken<Resp<None>>() {
        });
    }

    /**
     * Disables the get-code button for 60 s and shows the remaining whole seconds; integer
     * division floors, so 59,999 ms left shows "59s". On finish the button is re-enabled with its
     * original label.
     */
    private void countDownTime() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(UIDataStorage.getCfg().content.loginGGetCaptcha);
                cancel();
            }
        }.start();
        // The button is disabled right after the timer starts, so no second captcha request can be
        // made until onFinish re-enables it.
        tvGetCode.setEnabled(false);
    }

    /**
     * Submits the email and captcha as a "goat" bind or login, depending on the page type, and
     * logs the submit event first.
     */
    private void confirmAction() {
        if (TextUtils.equals(pageType, "bind"))
            SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_submit", "bind_type", "goat");
        else
            SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_submit", "login_type", "goat");
        UnionHttpApi.signInWithBindThird(activityWeak.get(), new LoginWithBindThird("goat", generateParameterJsonString()), new DispatcherWithLoading<UnionUser>(activityWeak.get(), new DispatcherCallback<UnionUser>() {
            @Override
            public void onSuccess(String extra, UnionUser data) {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("email", UIUtils.trim(etEmail));
                    map.put("is_success", 1);
                    // A bind success keeps the dialog open: it re-evaluates the form against the
                    // returned user's union value, shows the linked email, and tells the default
                    // listener. The action is not run.
                    if (TextUtils.equals(pageType, "bind")) {
                        map.put("bind_type", "goat");
                        SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_result", map);
                        clyInputContainer.setVisibility(TextUtils.isEmpty(data.getUnion()) ? View.VISIBLE : View.GONE);
                        tvDescribe.setVisibility(TextUtils.isEmpty(data.getUnion()) ? View.VISIBLE : View.GONE);
                        btnConfirm.setVisibility(TextUtils.isEmpty(data.getUnion()) ? View.VISIBLE : View.GONE);
                        clyEmailIsBindContainer.setVisibility(TextUtils.isEmpty(data.getUnion()) ? View.GONE : View.VISIBLE);
                        tvName.setText(data.getUnion());
                        UnionListener userListener = DispatcherManager.getInstance().getDefaultUnionListener();
                        if (userListener != null) {
                            userListener.bindAccountEvent(data);
                        }
                    } else {
                        map.put("login_type", "goat");
                        SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", map);
                        Cache.getInstance().getFileCache(activityWeak.get()).writeString(UnionConstants.CACHE_KEY_LATEST_LOGIN_TYPE, UnionConstants.LOGIN_TYPE_GID);
                        UnionListener userListener = DispatcherManager.getInstance().getDefaultUnionListener();
                        if (userListener != null) {
                            userListener.switchAccountEvent(data);
                        }
                        LoginRecordEntity entity = new LoginRecordEntity(data, "goat");
                        DataRepository.getInstance(context).insertLoginRecord(entity);
                        if (action != null)
                            action.run();
                        dismiss();
                    }
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }

            // Failure and error only log the result event with is_success 0; neither callback
            // shows a message here.
            @Override
            public void onFailure(int code, String message) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("email", UIUtils.trim(etEmail));
                map.put("is_success", 0);
                if (TextUtils.equals(pageType, "bind")) {
                    map.put("bind_type", "goat");
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_result", map);
                } else {
                    map.put("login_type", "goat");
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", map);
                }
            }

            @Override
            public void onError(Exception error) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("email", UIUtils.trim(etEmail));
                map.put("is_success", 0);
                if (TextUtils.equals(pageType, "bind")) {
                    map.put("bind_type", "goat");
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_result", map);
                } else {
                    map.put("login_type", "goat");
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", map);
                }
            }
        }), new TypeToken<Resp<UnionUser>>() {
        });
    }

    private String generateParameterJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", UIUtils.trim(etEmail));
        jsonObject.addProperty("captcha", UIUtils.trim(etVerifyCode));
        jsonObject.addProperty("action", TextUtils.equals(pageType, "bind") ? "goat_register" : "goat_login");
        jsonObject.addProperty("role_id", AuthManager.currentLoginRole() != null && AuthManager.currentLoginRole().getRoleId() != null ? AuthManager.currentLoginRole().getRoleId() : "");
        jsonObject.addProperty("server_id", AuthManager.currentLoginRole() != null && AuthManager.currentLoginRole().getRoleId() != null ? AuthManager.currentLoginRole().getServerId() : "");
        return jsonObject.toString();
    }

    /**
     * Runs the SDK default login through reflection: it loads the UnionSDK class by name, gets its
     * instance from the static getInstance, and calls defaultLogin(activity, false, callback). If
     * the class or method lookup fails, the exception is logged and the tap has no further effect.
     */
    private void signInWithVisitor(ItemData<UnionAccount> itemData) {
        try {
            Class<?> unionCls = Class.forName("com.dalrevex.sdk.UnionSDK");
            Method getInstanceMethod = unionCls.getMethod("getInstance");
            Object unionSdk = getInstanceMethod.invoke(unionCls);
            Method defaultLoginMethod = unionCls.getMethod("defaultLogin", Activity.class, boolean.class, Dispatcher.class);
            defaultLoginMethod.invoke(unionCls.cast(unionSdk), activityWeak.get(), false, new DispatcherCallback<UnionUser>() {
                @Override
                public void onSuccess(String extra, UnionUser data) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("login_type", itemData.data.type);
                    map.put("is_success", 1);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", map);
                    try {
                        // The login record combines the tapped list entry with the user the server
                        // returned.
                        LoginRecordEntity entity = new LoginRecordEntity(itemData.data, data);
                        DataRepository.getInstance(context).insertLoginRecord(entity);
                        UnionListener userListener = DispatcherManager.getInstance().getDefaultUnionListener();
                        if (userListener != null) {
                            userListener.switchAccountEvent(data);
                        }
                        // The listener hears of the switch before the action runs and the dialog
                        // closes.
                        if (action != null)
                            action.run();
                        dismiss();
                    } catch (Throwable e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("login_type", itemData.data.type);
                    map.put("is_success", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", map);
                }

                @Override
                public void onError(Exception error) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("login_type", itemData.data.type);
                    map.put("is_success", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", map);
                }
            });
        } catch (Exception e) {
            Logger.print("BindOrSwitchAccountDialog", "signInWithThird Exception", e);
        }
    }

    /**
     * Starts a provider sign-in through the same reflective UnionSDK lookup, passing the row's
     * type in lower case. On success the matching bound account from data.allBind supplies the
     * email and nickname for tracking, and then the record, listener, action and dismiss follow in
     * the same order as the visitor path.
     */
    private void signInWithThird(ItemData<UnionAccount> itemData) {
        try {
            Class<?> unionCls = Class.forName("com.dalrevex.sdk.UnionSDK");
            Method getInstanceMethod = unionCls.getMethod("getInstance");
            Object unionSdk = getInstanceMethod.invoke(unionCls);
            Method signInWithThirdMethod = unionCls.getMethod("signInWithThird", Activity.class, String.class, Dispatcher.class);
            signInWithThirdMethod.invoke(unionCls.cast(unionSdk), activityWeak.get(), itemData.data.type.toLowerCase(), new DispatcherCallback<UnionUser>() {
                @Override
                public void onSuccess(String extra, UnionUser data) {
                    try {
                        // getTypeBean looks up the entry of the returned user's bound accounts
                        // with the tapped type.
                        UnionAccount account = FeatureLaunch.getTypeBean(data.allBind, itemData.data.type);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("login_type", itemData.data.type);
                        map.put("third_email", account.email);
                        map.put("nick_name", account.nick);
                        map.put("is_success", 1);
                        SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", map);
                        LoginRecordEntity entity = new LoginRecordEntity(itemData.data, data);
                        DataRepository.getInstance(context).insertLoginRecord(entity);
                        UnionListener userListener = DispatcherManager.getInstance().getDefaultUnionListener();
                        if (userListener != null) {
                            userListener.switchAccountEvent(data);
                        }
                        if (action != null)
                            action.run();
                        dismiss();
                    } catch (Throwable e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("login_type", itemData.data.type);
                    map.put("is_success", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", map);
                }

                @Override
                public void onError(Exception error) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("login_type", itemData.data.type);
                    map.put("is_success", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_login_result", map);
                }
            });
        } catch (Exception e) {
            Logger.print("BindOrSwitchAccountDialog", "signInWithThird Exception", e);
        }
    }

    /**
     * Binds the tapped provider through a reflective UnionSDK bindWithThird call. A success with
     * null data or null allBind returns early, with no tracking and no list update.
     */
    private void bindWithThird(ItemData<UnionAccount> itemData) {
        try {
            SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_submit", "bind_type", itemData.data.type);
            Class<?> unionCls = Class.forName("com.dalrevex.sdk.UnionSDK");
            Method getInstanceMethod = unionCls.getMethod("getInstance");
            Object unionSdk = getInstanceMethod.invoke(unionCls);
            Method bindWithThirdMethod = unionCls.getMethod("bindWithThird", Activity.class, String.class, Dispatcher.class);
            bindWithThirdMethod.invoke(unionCls.cast(unionSdk), activityWeak.get(), itemData.data.type.toLowerCase(), new DispatcherCallback<UnionUser>() {
                @Override
                public void onSuccess(String extra, UnionUser data) {
                    if (data == null || data.allBind == null)
                        return;
                    UnionAccount account = FeatureLaunch.getTypeBean(data.allBind, itemData.data.type);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("bind_type", itemData.data.type);
                    map.put("third_email", account.email);
                    map.put("nick_name", account.nick);
                    map.put("is_success", 1);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_result", map);
                    // Marks the shared item as bound in place and redraws its row, so a second tap
                    // on tv_status is ignored by the isBind check.
                    itemData.data.email = account.email;
                    itemData.data.isBind = true;
                    adapter.notifyItemChanged(itemData.position);
                    UnionListener userListener = DispatcherManager.getInstance().getDefaultUnionListener();
                    if (userListener != null) {
                        userListener.bindAccountEvent(data);
                    }
                    // Offers to link the provider's email only when that email is non-empty and
                    // the user has no union value yet. After linking, the bind page re-reads the
                    // current login user to switch between the input form and the bound-email box.
                    if (!TextUtils.isEmpty(account.email) && TextUtils.isEmpty(data.getUnion()))
                        new LinkEmailDialog(activityWeak.get(), account.email, account.type, new Action() {
                            @Override
                            public void run() throws Throwable {
                                if (TextUtils.equals(pageType, "bind")) {
                                    UnionUser user = AuthManager.currentLoginUser(context);
                                    clyInputContainer.setVisibility(TextUtils.isEmpty(user.getUnion()) ? View.VISIBLE : View.GONE);
                                    tvDescribe.setVisibility(TextUtils.isEmpty(user.getUnion()) ? View.VISIBLE : View.GONE);
                                    btnConfirm.setVisibility(TextUtils.isEmpty(user.getUnion()) ? View.VISIBLE : View.GONE);
                                    clyEmailIsBindContainer.setVisibility(TextUtils.isEmpty(user.getUnion()) ? View.GONE : View.VISIBLE);
                                    tvName.setText(user.getUnion());
                                }
                            }
                        }).show();
                }

                // Bind failures are only tracked; the row stays unbound, so the user can tap it
                // again.
                @Override
                public void onFailure(int code, String message) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("bind_type", itemData.data.type);
                    map.put("is_success", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_result", map);
                }

                @Override
                public void onError(Exception error) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("bind_type", itemData.data.type);
                    map.put("is_success", 0);
                    SDKTrackManager.getInstance().trackParamOnlyLog(getContext(), "uni_sdk_bind_result", map);
                }
            });
        } catch (Exception e) {
            Logger.print("BindOrSwitchAccountDialog", "bindWithThird Exception", e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The countdown ends with the dialog, so it holds no dismissed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        Logger.print("BindOrSwitchAccountDialog", "onAttachedToWindow");
        super.onAttachedToWindow();
    }

    /**
     * Returns true for this dialog.
     */
    @Override
    public boolean isHideNavigation() {
        return true;
    }
}
