/*
 * Runs a multi-step account-deletion dialog whose screen is picked by pageType: "check" and
 * "input" verify the user against each entry of the login user's bind list, "confirm" sends the
 * delete request, and "success" shows the deletion and regret times before logging out. initData
 * lays out the current step, and updatePageType switches steps in place by calling it again. The
 * confirm button routes through checkThird, which walks the bind list with the index field, starts
 * a plugin login, email captcha or password entry, and hands the outcome to checkBindStatus. A
 * verified match opens AccountCancellationConditionsDialog with the bind type in the bundle.
 */
package com.dalrevex.sdk.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.plugin.PluginFacebook;
import com.dalrevex.sdk.base.plugin.PluginFirebase;
import com.dalrevex.sdk.base.plugin.PluginPlayGames;
import com.dalrevex.sdk.base.plugin.PluginVK;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.BindStatus;
import com.dalrevex.sdk.bean.CanDeleteAccount;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.common.utils.UiUtils;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.feature.FeatureLaunch;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.GetBindingStatus;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.view.utils.UIUtils;
import com.dalrevex.sdk.view.widget.CustomLinearLayout;
import com.dalrevex.sdk.views.dialog.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 注销帐号
 */
public class AccountCancellationDialog extends BaseDialog {
    private CustomLinearLayout clyContainer;
    private ImageButton ibClose;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDescribe;
    private EditText etContent;
    private Button btnCancel;
    private Button btnConfirm;

    /**
     * Position in the login user's bind list of the entry being verified; checkThird and
     * checkBindStatus advance it past entries that cannot be used or do not match.
     */
    private int index;
    /**
     * Current step: "check", "input", "confirm" or "success"; initData and every click handler
     * branch on it.
     */
    private String pageType;
    /**
     * Carries "type" to the conditions dialog and holds "regretTime"/"deleteTime" for the success
     * step; it is null when the Activity/theme constructor is used.
     */
    private Bundle bundle;

    /**
     * Glide options that show the default avatar both while the center icon loads and when it
     * fails.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(Resource.getDrawable(getContext(), "union_icon_default_avatar"))
            .error(Resource.getDrawable(getContext(), "union_icon_default_avatar"))
            .sizeMultiplier(1f)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Starts on the "check" step with no bundle, so the "confirm" and "success" branches of
     * initData skip their bundle-based text.
     */
    public AccountCancellationDialog(Activity activity, int theme) {
        super(activity, theme);
        index = 0;
        pageType = "check";
    }

    public AccountCancellationDialog(Activity activity, Bundle bundle) {
        super(activity);
        index = 0;
        pageType = "check";
        this.bundle = bundle;
    }

    /**
     * Lets a caller open the dialog directly on a later step, for example "confirm" with a bundle
     * whose "type" picks the shown account name.
     */
    public AccountCancellationDialog(Activity activity, String pageType, Bundle bundle) {
        super(activity);
        index = 0;
        this.pageType = pageType;
        this.bundle = bundle;
    }

    @Override
    protected void beforeInitView() {
        // requestFeature must run before setContentView, and it throws if content is already set,
        // so a failure is logged instead of aborting setup.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger.print("AccountCancellationDialog", "beforeInitView", "requestFeature error", e);
        }
        setContentView(Resource.getLayout(context, "union_dialog_account_cancellation"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // In landscape the width is scaled from screen height; if that exceeds the screen width it
        // falls back to 725/1080 of the width, e.g. 725 * 1920 / 1080 = 1288 on a 1920-wide screen
        // (integer division).
        if (Screen.isScreenLandscape(context)) {
            int width = (int) (750 * Screen.getScreenHeight(context) / 1080.0 / 0.5325542570951586);
            setWidthSize(width > Screen.getScreenWidth(context) ? 725 * Screen.getScreenWidth(context) / 1080 : width);
        }
    }

    @Override
    protected void initView() {
        clyContainer = findViewById(Resource.getId(getContext(), "cly_container"));
        ibClose = findViewById(Resource.getId(getContext(), "ib_close"));
        ivIcon = findViewById(Resource.getId(getContext(), "iv_icon"));
        tvTitle = findViewById(Resource.getId(getContext(), "tv_title"));
        tvDescribe = findViewById(Resource.getId(getContext(), "tv_describe"));
        etContent = findViewById(Resource.getId(getContext(), "et_content"));
        btnCancel = findViewById(Resource.getId(getContext(), "btn_cancel"));
        btnConfirm = findViewById(Resource.getId(getContext(), "btn_confirm"));

        // Caps the container height: in landscape it is 820/1080 of screen height, so 820 px on a
        // 1080-high screen.
        if (Screen.isScreenLandscape(context)) {
            clyContainer.setMaxHeight(820 * Screen.getScreenHeight(context) / 1080);
        } else {
            clyContainer.setMaxHeight((int) (994 * Screen.getScreenWidth(context) / 1080.0 / 0.6671365283930729));
        }
    }

    @Override
    protected void initListener() {
        // Back presses and outside touches cannot close the dialog, so every exit goes through the
        // close, cancel or confirm handlers below.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 关闭窗口
        ibClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {
                        // On the success step the account is already deleted, so closing runs the
                        // same logout path as the confirm button instead of only dismissing.
                        if (TextUtils.equals(pageType, "success")) {
                            LogManager.getInstance().stopHeartbeat();
                            UnionListener listener = DispatcherManager.getInstance().getDefaultUnionListener();
                            if (listener != null) {
                                listener.cancellationAccountEvent(new None());
                            }
                            FeatureLaunch.launchAccountBindOrSwitchDialog(activityWeak.get(), "switchAccount", false);
                        }
                        dismiss();
                    }
                });

            }
        });

        // 取消按钮
        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {
                        dismiss();
                    }
                });
            }
        });

        // 确定按钮
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {
                        // Each step gives confirm its own meaning: "confirm" sends the delete
                        // request, "success" logs out, and any other step runs the verification
                        // walk in checkThird.
                        if (TextUtils.equals(pageType, "confirm")) {
                            UnionHttpApi.postDeleteAccount(activityWeak.get(), new DispatcherWithLoading<CanDeleteAccount>(activityWeak.get(), new DispatcherSuccess<CanDeleteAccount>() {
                                @Override
                                public void onSuccess(String code, CanDeleteAccount response) {
                                    // A fresh bundle replaces the old one so the success step
                                    // reads only the times returned by this response;
                                    // updatePageType then redraws the same dialog instead of
                                    // opening a new one.
                                    bundle = new Bundle();
                                    bundle.putInt("regretTime", response.getRegretTime());
                                    bundle.putInt("deleteTime", response.getDeleteTime());
                                    updatePageType("success");
                                }
                            }), new TypeToken<Resp<CanDeleteAccount>>() {
                            });
                        } else if (TextUtils.equals(pageType, "success")) {
                            // Stops the heartbeat, notifies the app listener of the cancellation,
                            // then opens the switch-account dialog before this one closes.
                            LogManager.getInstance().stopHeartbeat();
                            UnionListener listener = DispatcherManager.getInstance().getDefaultUnionListener();
                            if (listener != null) {
                                listener.cancellationAccountEvent(new None());
                            }
                            FeatureLaunch.launchAccountBindOrSwitchDialog(activityWeak.get(), "switchAccount", false);
                            dismiss();
                        } else {
                            checkThird();
                        }
                    }
                });
            }
        });

        // 设置文本改变监听
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the current bind entry is "common", confirm is enabled only when the
                // password field has text; once index has run past the bind list, confirm is
                // always enabled.
                if (index < AuthManager.currentLoginUser(activityWeak.get()).getBindList().length) {
                    String type = AuthManager.currentLoginUser(activityWeak.get()).getBindList()[index];
                    if (!TextUtils.isEmpty(type)) {
                        if (TextUtils.equals(type, "common")) {
                            btnConfirm.setEnabled(!TextUtils.isEmpty(s.toString()));
                        }
                    }
                } else {
                    btnConfirm.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Configures the views for the current step; updatePageType calls this again, so each
        // branch sets visibility and gravity explicitly instead of relying on earlier state.
        switch (pageType) {
            case "check":
                tvDescribe.setGravity(Gravity.CENTER);
                tvTitle.setText(UIDataStorage.getCfg().content.logoffRecertify);
                etContent.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);

                // Only the "check" step reads the login user right away, to choose which account
                // name the description shows.
                initCheck();
                break;
            case "input":
                tvDescribe.setGravity(Gravity.CENTER);
                tvTitle.setText(UIDataStorage.getCfg().content.logoffAccountCheckHeadline);
                etContent.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                break;
            case "confirm":
                tvDescribe.setGravity(Gravity.CENTER);
                etContent.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                tvTitle.setText(UIDataStorage.getCfg().content.logoffAccountHeadline);
                // The bind type passed in the bundle chooses the displayed name, as in
                // setTitleAndDescribe.
                if (bundle != null) {
                    setTitleAndDescribe(bundle.getString("type"));
                }
                break;
            case "success":
                etContent.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                tvDescribe.setGravity(Gravity.LEFT);
                tvTitle.setText(UIDataStorage.getCfg().content.logoffSuccessHeadline);

                if (bundle != null) {
                    // Both values are read as ints; a missing key yields 0.
                    int regretTime = bundle.getInt("regretTime");
                    int deleteTime = bundle.getInt("deleteTime");

                    // Non-Arabic languages get year-first format in the default locale; Arabic
                    // gets the time-first pattern with a fixed locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (TextUtils.equals(Locale.getDefault().getLanguage(), "ar")) {
                        simpleDateFormat = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy", Locale.CHINA);
                    }

                    // deleteTime is in seconds; the 1000L multiplier makes the product a long, so
                    // values above about 2.1 million seconds do not overflow int. {n1} becomes the
                    // formatted delete time and {n2} the regret time.
                    String tips = UIDataStorage.getCfg().content.logoffSuccessContent.replace("{n1}", simpleDateFormat.format(new Date(deleteTime * 1000L))).replace("{n2}", regretTime + "");
                    // The highlighted fragment substitutes regretTime into {n1}, e.g. 7 gives the
                    // configured phrase containing "7", and setTextHighLight marks that fragment
                    // inside tips.
                    String highLightTips = UIDataStorage.getCfg().content.logoffSuccessContentHighLight.replace("{n1}", "" + regretTime);

                    UiUtils.setTextHighLight(activityWeak.get(), tips, highLightTips, tvDescribe);
                }

                break;
        }

        // Hint and button labels are reset on every call; checkThird later overrides the hint for
        // password or captcha entry.
        etContent.setHint(UIDataStorage.getCfg().content.loginGCaptchaHint);
        btnCancel.setText(UIDataStorage.getCfg().content.logoffDismiss);
        btnConfirm.setText(UIDataStorage.getCfg().content.logoffConform);

        // The center icon is hidden in landscape and loaded circle-cropped in portrait.
        if (Screen.isScreenLandscape(context)) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            Glide.with(activityWeak.get().getApplicationContext())
                    .load(UIDataStorage.getCfg().content.logoffCenterIcon)
                    .apply(options.circleCrop().autoClone())
                    .into(ivIcon);
        }
    }

    /**
     * Aborts with a prompt when there is no logged-in user; otherwise the first bind list entry
     * picks the name shown, and an empty or missing list falls through to the user id.
     */
    private void initCheck() {
        if (AuthManager.currentLoginUser(activityWeak.get()) == null) {
            PromptDialog promptDialog = new PromptDialog(activityWeak.get(), "Sorry ,Login info is null,please try again later.");
            promptDialog.show();
            dismiss();
            return;
        }

        String type = "";
        if (AuthManager.currentLoginUser(activityWeak.get()).getBindList() != null && AuthManager.currentLoginUser(activityWeak.get()).getBindList().length > 0) {
            type = AuthManager.currentLoginUser(activityWeak.get()).getBindList()[0];
            if (TextUtils.isEmpty(type)) {
                PromptDialog promptDialog = new PromptDialog(activityWeak.get(), UIDataStorage.getCfg().content.logoffAccountAnomaly);
                promptDialog.show();
                dismiss();
            }
        }

        setTitleAndDescribe(type);
    }

    /**
     * A null type is treated as empty so the switch cannot throw. "goat" shows the union value and
     * "common" the username, each falling back to the user id when empty; any other type shows the
     * user id.
     */
    private void setTitleAndDescribe(String type) {
        if (type == null) {
            type = "";
        }

        switch (type) {
            case "goat":
                setText(TextUtils.isEmpty(AuthManager.currentLoginUser(activityWeak.get()).getUnion()) ? AuthManager.currentLoginUser(activityWeak.get()).getUserId() : AuthManager.currentLoginUser(activityWeak.get()).getUnion());
                break;
            case "common":
                setText(TextUtils.isEmpty(AuthManager.currentLoginUser(activityWeak.get()).getUsername()) ? AuthManager.currentLoginUser(activityWeak.get()).getUserId() : AuthManager.currentLoginUser(activityWeak.get()).getUsername());
                break;
            default:
                setText(AuthManager.currentLoginUser(activityWeak.get()).getUserId());
                break;
        }
    }

    /**
     * Switches steps without recreating the dialog; index and the bundle keep their current
     * values.
     */
    public void updatePageType(String pageType) {
        this.pageType = pageType;
        initData();
    }

    /**
     * On the "confirm" step the reminder text is appended on a new line; in every step the
     * displayed name is highlighted inside the description.
     */
    private void setText(String display) {
        if (TextUtils.equals(pageType, "confirm")) {
            UiUtils.setTextHighLight(activityWeak.get(), UIDataStorage.getCfg().content.logoffAccount + display + "\n" + UIDataStorage.getCfg().content.logoffAccountReminder, display, tvDescribe);
        } else {
            UiUtils.setTextHighLight(activityWeak.get(), UIDataStorage.getCfg().content.logoffAccount + display, display, tvDescribe);
        }
    }

    /**
     * 第三方帐号验证
     */
    private void checkThird() {

        // With no activity, user or bind entries there is nothing to verify, so the flow moves
        // straight on to the conditions dialog with the current bundle.
        if (activityWeak.get() == null
                || AuthManager.currentLoginUser(activityWeak.get()) == null
                || AuthManager.currentLoginUser(activityWeak.get()).getBindList() == null
                || AuthManager.currentLoginUser(activityWeak.get()).getBindList().length == 0
        ) {
            Log.e("TAG", "getBindList: error");
            new AccountCancellationConditionsDialog(activityWeak.get(), bundle).show();
            dismiss();
            return;
        }

        // Reached when every bind entry has been skipped or rejected; the prompt is shown but the
        // dialog stays open.
        if (index >= AuthManager.currentLoginUser(activityWeak.get()).getBindList().length) {
            PromptDialog promptDialog = new PromptDialog(activityWeak.get(), UIDataStorage.getCfg().content.logoffAccountAnomaly);
            promptDialog.show();
            return;
        }

        // Each case either starts verification for this entry or increments index and recurses, so
        // one press can skip several unusable entries until one starts or the list runs out.
        String type = AuthManager.currentLoginUser(activityWeak.get()).getBindList()[index];
        switch (type) {
            case "common":
                // Two presses for a password account: the first shows the text field and disables
                // confirm until text is typed, and the second, with the field visible, sends the
                // password for checking.
                if (etContent.getVisibility() == View.VISIBLE) {
                    btnConfirm.setEnabled(true);
                    checkBindStatus(type, null);
                } else {
                    setText(TextUtils.isEmpty(AuthManager.currentLoginUser(activityWeak.get()).getUsername()) ? AuthManager.currentLoginUser(activityWeak.get()).getUserId() : AuthManager.currentLoginUser(activityWeak.get()).getUsername());
                    etContent.setVisibility(View.VISIBLE);
                    etContent.setHint(UIDataStorage.getCfg().content.logoffPasswordHint);
                    etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    btnConfirm.setEnabled(!TextUtils.isEmpty(etContent.getText()));
                }

                break;
            case "facebook":
                setText(AuthManager.currentLoginUser(activityWeak.get()).getUserId());
                btnConfirm.setEnabled(true);
                // If the plugin is unavailable the entry is skipped; otherwise the login result
                // goes to thirdLoginCallback, which checks it against the server. The google, pgs
                // and vk cases below follow the same pattern.
                if (PluginFacebook.getInstance().enable(activityWeak.get())) {
                    PluginFacebook.getInstance().login(activityWeak.get(), thirdLoginCallback(type));
                } else {
                    index++;
                    checkThird();
                }
                break;
            case "google":
                setText(AuthManager.currentLoginUser(activityWeak.get()).getUserId());
                btnConfirm.setEnabled(true);
                if (PluginFirebase.getInstance().enable(activityWeak.get())) {
                    PluginFirebase.getInstance().login(activityWeak.get(), thirdLoginCallback(type));
                } else {
                    index++;
                    checkThird();
                }
                break;
            case "pgs":
                setText(AuthManager.currentLoginUser(activityWeak.get()).getUserId());
                btnConfirm.setEnabled(true);
                if (PluginPlayGames.getInstance().enable(activityWeak.get())) {
                    PluginPlayGames.getInstance().login(activityWeak.get(), thirdLoginCallback(type));
                } else {
                    index++;
                    checkThird();
                }
                break;
            case "vk":
                setText(AuthManager.currentLoginUser(activityWeak.get()).getUserId());
                btnConfirm.setEnabled(true);
                if (PluginVK.getInstance().enable(activityWeak.get())) {
                    PluginVK.getInstance().login(activityWeak.get(), thirdLoginCallback(type));
                } else {
                    index++;
                    checkThird();
                }
                break;
            case "goat":
                btnConfirm.setEnabled(true);
                // Once the captcha field is shown, the next press submits the typed code for
                // checking instead of sending another email.
                if (etContent.getVisibility() == View.VISIBLE) {
                    checkBindStatus("goat", null);
                    return;
                }

                // 无邮箱时跳过
                if (TextUtils.isEmpty(AuthManager.currentLoginUser(activityWeak.get()).getUnion()) || !AuthManager.currentLoginUser(activityWeak.get()).getUnion().contains("@")) {
                    index++;
                    checkThird();
                    return;
                }
                // 有邮箱
                etContent.setVisibility(View.GONE);
                setText(TextUtils.isEmpty(AuthManager.currentLoginUser(activityWeak.get()).getUnion()) ? AuthManager.currentLoginUser(activityWeak.get()).getUserId() : AuthManager.currentLoginUser(activityWeak.get()).getUnion());
                //二步验证
                UnionHttpApi.sendCaptchaToEmail(activityWeak.get(), new SendGuardCode(AuthManager.currentLoginUser(activityWeak.get()).getUnion(),
                        "goat_login"), new DispatcherWithLoading<None>(activityWeak.get(), new DispatcherCallback<None>() {
                    @Override
                    public void onSuccess(String code, None object) {
                        etContent.setVisibility(View.VISIBLE);
                        etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etContent.setHint(UIDataStorage.getCfg().content.loginGCaptchaHint);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Toaster.show(activityWeak.get(), msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (e != null)
                            Toaster.show(activityWeak.get(), e.getMessage());
                    }
                }), new TypeToken<Resp<None>>() {
                });

                break;
            default:
                // Unknown bind types are skipped, and the user id is shown while the walk
                // continues to the next entry.
                index++;
                // 默认显示用户唯一键
                setText(AuthManager.currentLoginUser(activityWeak.get()).getUserId());
                btnConfirm.setEnabled(true);
                checkThird();
                break;
        }
    }

    /**
     * 第三方帐号验证回调
     *
     * @param type 第三方类型
     * @return Dispatcher<JsonObject> 第三方帐号验证回调
     */
    private Dispatcher<JsonObject> thirdLoginCallback(String type) {
        // Only success is handled here; the response JSON is passed on unchanged, with the bind
        // type captured for building the check request.
        return new DispatcherSuccess<JsonObject>() {
            @Override
            public void onSuccess(String code, JsonObject response) {
                Log.e("TAG", "onSuccess: " + type + " -- " + response);
                checkBindStatus(type, response);
            }
        };
    }


    /**
     * 检查是否为当前绑定用户，非当前绑定用户隐藏
     *
     * @param type     帐号类型
     * @param response 三方返回结果
     */
    private void checkBindStatus(String type, JsonObject response) {
        // Builds a per-type JSON payload: "pgs" sends the login "code", "vk" maps "openId" to
        // "open_id", "goat" sends the email, typed captcha and role data, "common" sends username
        // and typed password, and any other type sends "openId" and "openUserInfo". Only "goat"
        // and "common" ignore response, so every other type needs a non-null response.
        GetBindingStatus getBindingStatus;
        if (TextUtils.equals("pgs", type)) {
            JsonObject object = new JsonObject();
            object.addProperty("code", response.get("code").getAsString());
            getBindingStatus = new GetBindingStatus(type, object.toString());
        } else if (TextUtils.equals("vk", type)) {
            JsonObject object = new JsonObject();
            object.addProperty("open_id", response.get("openId").getAsString());
            getBindingStatus = new GetBindingStatus(type, object.toString());
        } else if (TextUtils.equals("goat", type)) {
            JsonObject object = new JsonObject();
            object.addProperty("email", AuthManager.currentLoginUser(activityWeak.get()).getUnion());
            object.addProperty("captcha", UIUtils.trim(etContent));
            object.addProperty("action", "goat_login");
            // The role and server fields are empty strings when there is no current role or its
            // role id is null.
            object.addProperty("role_id", AuthManager.currentLoginRole() == null || AuthManager.currentLoginRole().getRoleId() == null ? "" : AuthManager.currentLoginRole().getRoleId());
            object.addProperty("server_id", AuthManager.currentLoginRole() == null || AuthManager.currentLoginRole().getRoleId() == null ? "" : AuthManager.currentLoginRole().getServerId());
            getBindingStatus = new GetBindingStatus("goat", object.toString());
        } else if (TextUtils.equals("common", type)) {
            JsonObject object = new JsonObject();
            object.addProperty("uname", AuthManager.currentLoginUser(activityWeak.get()).getUsername());
            object.addProperty("password", UIUtils.trim(etContent));
            getBindingStatus = new GetBindingStatus("common", object.toString());
        } else {
            JsonObject object = new JsonObject();
            object.addProperty("openId", response.get("openId").getAsString());
            object.addProperty("openUserInfo", response.get("openUserInfo").getAsString());
            getBindingStatus = new GetBindingStatus(type, object.toString());
        }

        UnionHttpApi.postCheckBind(activityWeak.get(), getBindingStatus, new DispatcherWithLoading<>(activityWeak.get(), new DispatcherSuccess<BindStatus>() {
            @Override
            public void onSuccess(String code, BindStatus response) {
                // A missing status or a different user hides the input and advances index, so the
                // next confirm press checks the following bind entry.
                if (response == null || !response.isCurrentUser) {
                    etContent.setVisibility(View.GONE);
                    index++;
                    return;
                }
                // The bundle may still be null from the Activity/theme constructor, so one is
                // created before the verified type is stored.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("type", type);
                new AccountCancellationConditionsDialog(activityWeak.get(), bundle).show();
                dismiss();

            }
        }), new TypeToken<Resp<BindStatus>>() {
        });
    }

    /**
     * Plays a short press effect and runs the action only when it ends, so every button's work
     * starts about 200 ms after the tap: a 100 ms start delay, then 100 ms of animation.
     */
    private void setAnimation(View view, Action action) {
        // A half-cycle CycleInterpolator moves the view down 5 px and back, and narrows it to 95%
        // width and back, so it ends in its original state.
        ObjectAnimator animationY = ObjectAnimator.ofFloat(view, "translationY", 0, 5);
        animationY.setInterpolator(new CycleInterpolator(0.5f));

        ObjectAnimator animationScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.95f);
        animationScaleX.setInterpolator(new CycleInterpolator(0.5f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.play(animationY).with(animationScaleX).after(100);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束回调方法
                try {
                    action.run();
                } catch (Throwable throwable) {
                    Logger.print("onAnimationEnd throwable:", throwable);
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isHideNavigation() {
        return true;
    }
}
