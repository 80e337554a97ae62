/*
 * Shows a dialog that offers to sign back in with one of the accounts saved in the local login
 * records. initData turns the stored records into UnionAccount entries and shows the first one.
 * Tapping the account row opens a popup from which another record can be picked. The confirm
 * button signs in with the selected record's saved token. On success it saves a fresh record,
 * notifies the default UnionListener, dismisses and runs the caller's Action. On failure or error
 * it drops that record, shows the next one and opens BindOrSwitchAccountDialog, which also
 * receives the Action.
 */
package com.dalrevex.sdk.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.R;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.ItemData;
import com.dalrevex.sdk.bean.UnionAccount;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionUserBindInfo;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.SDKUtils;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.db.DataRepository;
import com.dalrevex.sdk.db.entity.LoginRecordEntity;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.functions.BiConsumer;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.SignInWithAccessToken;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.view.popup.LoginTypePopupWindow;
import com.dalrevex.sdk.view.utils.UIUtils;
import com.dalrevex.sdk.views.dialog.BaseDialog;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * [登录] 近期登录帐号Dialog
 */
public class RecentLoginAccountDialog extends BaseDialog {
    /**
     * Binding info passed through unchanged to BindOrSwitchAccountDialog; stays null when the
     * theme-only constructor is used.
     */
    private UnionUserBindInfo data;
    private TextView tvTitle;
    private ImageButton ibClose;
    private ImageView ivIcon;
    private ConstraintLayout clyLoginTypeContainer;
    private Button btnConfirm;
    /**
     * Controls only whether the close button is visible; the dialog is never cancelable, so when
     * this is false the remaining ways out are a successful sign-in or the switch-account flow.
     */
    private boolean showClose = true;
    private TextView tvSwitchAccount;
    private ConstraintLayout clyFirstContainer;
    private NestedScrollView nsvContainer;
    private TextView tvName;
    private ImageView ivArrow;
    private TextView tvAgreementTerms;
    /**
     * The account currently shown in the row; tokenRefresh reads its token, userId and position,
     * and the position indexes into recentLoginRecords.
     */
    private ItemData<UnionAccount> itemData;
    /**
     * Created lazily on the first tap of the account row, and set back to null after a failed
     * sign-in so the next tap builds a new one.
     */
    private LoginTypePopupWindow popupWindow;
    /**
     * Forwarded to BindOrSwitchAccountDialog; defaults to "switchAccount" when the caller does not
     * supply one.
     */
    private String pageType = "switchAccount";
    /**
     * Callback run after a successful sign-in, or after the nested BindOrSwitchAccountDialog
     * completes; may be null, and every call site checks for that.
     */
    private Action action;
    /**
     * Rebuilt from the repository on each initData call; item positions in the popup and in
     * itemData refer to indexes in this list.
     */
    private List<UnionAccount> recentLoginRecords = new ArrayList<>();

    /**
     * Leaves data and action null, so the confirm and switch-account paths run without a caller
     * callback.
     */
    public RecentLoginAccountDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public RecentLoginAccountDialog(Activity activity, UnionUserBindInfo data, Action action) {
        super(activity);
        this.data = data;
        this.action = action;
    }

    public RecentLoginAccountDialog(Activity activity, UnionUserBindInfo data, String pageType, boolean showClose, Action action) {
        super(activity);
        this.data = data;
        this.pageType = pageType;
        this.action = action;
        this.showClose = showClose;
    }

    @Override
    protected void beforeInitView() {
        // requestFeature only works before content is added, so it comes before setContentView; if
        // the window rejects it, the error is logged and layout setup continues.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger.print("RecentLoginAccountDialog", "beforeInitView", "requestFeature error", e);
        }
        setContentView(Resource.getLayout(context, "union_dialog_recent_login"));
        // A fully transparent window background lets the layout's own rounded or image background
        // show without a default dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void initView() {
        // Runs before the views below are looked up; setWindowsSize finds cly_container by itself
        // because the field is still unset at this point.
        setWindowsSize();
        SDKTrackManager.getInstance().userCenterTrackLog(activityWeak.get(), "uni_sdk_switch_account");

        clyFirstContainer = findViewById(Resource.getId(getContext(), "cly_container"));
        nsvContainer = findViewById(Resource.getId(context, "nsv_container"));
        ibClose = findViewById(Resource.getId(getContext(), "ib_close"));
        ivIcon = findViewById(Resource.getId(getContext(), "iv_icon"));
        tvTitle = findViewById(Resource.getId(getContext(), "tv_title"));

        clyLoginTypeContainer = findViewById(Resource.getId(getContext(), "cly_login_type_container"));
        ivArrow = findViewById(Resource.getId(getContext(), "iv_arrow"));
        tvName = findViewById(Resource.getId(getContext(), "tv_name"));
        btnConfirm = findViewById(Resource.getId(getContext(), "btn_confirm"));
        tvSwitchAccount = findViewById(Resource.getId(getContext(), "tv_switch_account"));
        tvAgreementTerms = findViewById(Resource.getId(context, "tv_agreement_terms"));
    }

    @Override
    protected void initListener() {
        // Touching outside and the back key both leave the dialog open, so it closes only through
        // the close button, a successful sign-in or the nested switch-account dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ibClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Every button action is delayed until the press animation in setAnimation ends,
                // roughly 200 ms after the tap.
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {
                        SDKTrackManager.getInstance().userCenterTrackLog(activityWeak.get(), "uni_sdk_close_button_click", "page_type", "switch");
                        dismiss();
                    }
                });
            }
        });
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Once a failed sign-in has removed the last record, there is no account left to
                // sign in with, so the tap does nothing.
                if (recentLoginRecords.isEmpty()) return;
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {
                        SDKTrackManager.getInstance().userCenterTrackLog(activityWeak.get(), "uni_sdk_switch_account_login");
                        // tokenRefresh signs in with whichever account itemData currently holds.
                        tokenRefresh();
                    }
                });
            }
        });
        clyLoginTypeContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no saved records there is nothing to pick, so the tap does nothing and no
                // popup is created.
                if (recentLoginRecords.isEmpty()) return;
                if (popupWindow == null) {
                    initPopWindow();
                }
                // The list is handed over again on every tap, so the popup reflects removals made
                // after a failed sign-in.
                popupWindow.setData(recentLoginRecords);
                if (!popupWindow.isShowing()) {
                    rotateExpandIcon(ivArrow.getRotation(), -180, ivArrow);
                    popupWindow.show(clyLoginTypeContainer, "");
                } else {
                    // Dismissing here also fires the popup's dismiss listener, which starts a
                    // second rotation back to 0.
                    rotateExpandIcon(ivArrow.getRotation(), 90, ivArrow);
                    popupWindow.dismiss();
                }
            }
        });
        tvSwitchAccount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() throws Throwable {
                        SDKTrackManager.getInstance().userCenterTrackLog(LifecycleCallback.CREATE.getCurrentActivity(), "uni_sdk_switch_account_other_account");

                        // This dialog stays open under the new one; it closes only when the new
                        // dialog runs its callback, which first runs this dialog's action and then
                        // dismisses it.
                        new BindOrSwitchAccountDialog(activityWeak.get(), data, pageType, true, new Action() {
                            @Override
                            public void run() throws Throwable {
                                if (action != null) {
                                    action.run();
                                }
                                dismiss();
                            }
                        }).show();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Clearing first keeps records from being added twice if initData runs again on the same
        // instance.
        recentLoginRecords.clear();
        for (LoginRecordEntity record : DataRepository.getInstance(context).getLoginRecords()) {
            recentLoginRecords.add(new UnionAccount(record.type, record.email, record.name, record.icon, record.token,record.userId));
        }
        if (recentLoginRecords != null && !recentLoginRecords.isEmpty()) {
            // The first stored record is shown by default at position 0, which is the index later
            // removed if its sign-in fails.
            setRecentLoginView(new ItemData<>(recentLoginRecords.get(0), 0, recentLoginRecords.size()));
        }

        // Styling runs after the views exist and before the texts are set; it only recolors or
        // re-backgrounds views.
        setImageOrColor();

        ibClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        tvTitle.setText(UIDataStorage.getCfg().content.unionUISwitchAccountBtn);
        btnConfirm.setText(UIDataStorage.getCfg().content.unionUIConfirmBtnContent);
        tvSwitchAccount.setText(UIDataStorage.getCfg().content.unionUISwitchAccountBtn);

        // The two handlers open the privacy agreement URL and the terms-of-service URL, both read
        // from ConfigStorage at click time rather than when the dialog is built.
        UIUtils.setPrivacyService(tvAgreementTerms,
                view -> {
                    WebViewDialogManager.getInstance().openUrl(activityWeak.get(), ConfigStorage.getCfg().getPrivacyAgreementUrl());
                },
                view -> {
                    WebViewDialogManager.getInstance().openUrl(activityWeak.get(), ConfigStorage.getCfg().getTeamOfServiceUrl());
                });
    }

    /**
     * Each setting applies only when its config string is non-empty; otherwise the layout's own
     * colors and drawables stay in place.
     */
    private void setImageOrColor() {
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiTextColor)) {
            tvTitle.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
            tvSwitchAccount.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
            tvAgreementTerms.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiButtonTextColor)) {
            btnConfirm.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiButtonTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiInputTextColor)) {
            tvName.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor)) {
            // mutate() gives this view its own copy of the drawable's state, so the setColor below
            // does not recolor other views that share the same drawable resource.
            clyLoginTypeContainer.getBackground().mutate();
            ((GradientDrawable) clyLoginTypeContainer.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor));
        }


        // Without a background image, a layer-list drawable is installed and only its item_second
        // layer is recolored; with an image, Glide replaces the whole background once loading
        // finishes.
        if (TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUIBgImage)) {
            clyFirstContainer.setBackgroundResource(Resource.getDrawable(activityWeak.get(), "union_layer_list_shape_solid_10_white"));
            if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiBackgroundColor)) {
                clyFirstContainer.getBackground().mutate();
                LayerDrawable layerDrawable = (LayerDrawable) clyFirstContainer.getBackground();
                GradientDrawable second = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.item_second);
                second.setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiBackgroundColor));
            }
        } else {
            // Glide is bound to the application context, so the request follows the application
            // lifecycle, not the Activity's.
            Glide.with(activityWeak.get().getApplicationContext())
                    .load(UIDataStorage.getCfg().content.unionUIBgImage)
                    .apply(UIDataStorage.option)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            clyFirstContainer.setBackground(resource);
                        }

                        // Nothing is cleared here; a background that was already applied stays in
                        // place after Glide releases the resource.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
        // Without a button image, a configured color recolors a mutated copy of a solid shape;
        // otherwise the default selector drawable is used, which keeps its own pressed and
        // disabled states.
        if (TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUIConfirmBtnImage)) {
            if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiDefaultButtonBgColor)) {
                btnConfirm.setBackgroundResource(Resource.getDrawable(context, "union_shape_solid_9_d71c37"));
                btnConfirm.getBackground().mutate();
                ((GradientDrawable) btnConfirm.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiDefaultButtonBgColor));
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
        // Glide receives either a drawable resource id or an image URL string; one load call
        // takes either type.
        Glide.with(activityWeak.get().getApplicationContext())
                .load(TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiCloseBtnImage) ? Resource.getDrawable(context, "union_ic_login_close") : UIDataStorage.getCfg().content.unionUiCloseBtnImage)
                .into(ibClose);
        // The margin counts only above 25; for example "30" becomes 30 dp of padding on both
        // sides, while "20" leaves the layout padding unchanged. A non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin) && Integer.parseInt(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin) > 25) {
            int marginValue = Screen.getPixelsFromDp(getContext(), Integer.parseInt(UIDataStorage.getCfg().content.unionUiBackgroundContentMargin));
            nsvContainer.setPadding(marginValue, 0, marginValue, 0);
        }
    }


    /**
     * Runs a short press animation, then the action. With CycleInterpolator(0.5) each value goes
     * out and back, so the view dips 5 px and narrows to 0.95 width before returning to rest. The
     * 100 ms set starts after a 100 ms delay, and the action runs in onAnimationEnd, where any
     * Throwable it raises is logged and not rethrown.
     */
    private void setAnimation(View view, Action action) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, 5);
        translateAnimator.setInterpolator(new CycleInterpolator(0.5F));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.95F);
        scaleX.setInterpolator(new CycleInterpolator(0.5F));

        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.play(translateAnimator).with(scaleX).after(100);
        set.addListener(new AnimatorListenerAdapter() {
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
        set.start();
    }

    private void initPopWindow() {
        popupWindow = new LoginTypePopupWindow(getContext());
        popupWindow.setAnimationStyle(Resource.getStyle(getContext(), "union_sty_anim_popup"));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A focusable, outside-touchable popup closes when the user touches outside it, and that
        // close also reaches the dismiss listener below.
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup, whether a tap on the row, an item pick or an
                // outside touch, ends with the arrow rotated back to 0.
                rotateExpandIcon(ivArrow.getRotation(), 0, ivArrow);
            }
        });
        popupWindow.setAdapterListener(new BiConsumer<View, ItemData<UnionAccount>>() {

            @Override
            public void accept(@NonNull View view, ItemData<UnionAccount> account) throws Throwable {
                // Only clicks on an item's cly_container view select that account; clicks on any
                // other view inside the item are ignored.
                if (view.getId() == Resource.getId(getContext(), "cly_container")) {
                    setRecentLoginView(account);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Animates the view's rotation over 500 ms, starting from its current angle so an unfinished
     * rotation continues smoothly. It also clears any click listener on the view it rotates.
     */
    void rotateExpandIcon(float from, float to, final View view) {
        view.setOnClickListener(null);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setRotation((Float) (valueAnimator.getAnimatedValue()));
            }
        });
        valueAnimator.start();
    }

    private void setWindowsSize() {

        // Landscape example with a 1920x1080 screen: width = 1080*900/1080 / (319/599) ≈ 1690 and
        // height = 959. On a screen only 1600 wide, width falls back to 1600*725/1080 = 1074.
        if (Screen.isScreenLandscape(context)) {
            //横屏,以高为主

            int width = (int) (Screen.getScreenHeight(context) * 900 / 1080.0 / (319 / 599.0));
            int height = Screen.getScreenHeight(context) * 959 / 1080;

            if (width > Screen.getScreenWidth(context)) {//宽不能超过屏幕
                width = Screen.getScreenWidth(context) * 725 / 1080;
            }
            setSize(width, height);

        } else {
            //竖屏,以宽为主

            int width = Screen.getScreenWidth(context) * 994 / 1080;
            // Portrait example with a 1080-wide screen: width = 994 and height = 994 / (331/496) ≈
            // 1489. If the screen is only 1400 tall, height becomes 1400*496/640 = 1085.
            int height = (int) (Screen.getScreenWidth(context) * 994 / 1080.0 / (331 / 496.0));
            if (height > Screen.getScreenHeight(context)) {
                height = Screen.getScreenHeight(context) * 496 / 640;
            }
            setSize(width, height);

        }

        clyFirstContainer = findViewById(Resource.getId(context, "cly_container"));

        // The dimension ratio keeps the container's aspect at 599:319 in landscape and 331:496 in
        // portrait, matching the ratios used to size the window above.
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
     * Stores the selection first, because tokenRefresh and the failure handlers read itemData and
     * not the views.
     */
    private void setRecentLoginView(ItemData<UnionAccount> account) {
        this.itemData = account;
        // The icon is shown with corners rounded by 4 dp, converted to pixels for the current
        // screen density.
        Glide.with(activityWeak.get().getApplicationContext())
                .load(itemData.data.icon)
                .transform(new RoundedCorners(Screen.getPixelsFromDp(getContext(), 4)))
                .into(ivIcon);
        // The row label is the account's userId, not its name or email.
        tvName.setText(itemData.data.userId);

    }


    private void tokenRefresh() {
        // DispatcherWithLoading wraps the callback, and the TypeToken tells the request how to
        // parse the Resp<UnionUser> reply.
        UnionHttpApi.signInWithAccessToken(activityWeak.get(), new SignInWithAccessToken(itemData.data.token), new DispatcherWithLoading(activityWeak.get(), new DispatcherCallback<UnionUser>() {
            @Override
            public void onSuccess(String msg, UnionUser data) {
                try {

                    // Saves a record built from the chosen account plus the new user, so the
                    // refreshed login is kept in the stored records.
                    LoginRecordEntity loginRecord = new LoginRecordEntity(itemData.data, data);
                    DataRepository.getInstance(context).insertLoginRecord(loginRecord);

                    UnionListener unionListener = DispatcherManager.getInstance().getDefaultUnionListener();
                    if (unionListener != null) {
                        unionListener.switchAccountEvent(data);
                    }

                    // The dialog is dismissed before the caller's action runs; anything the action
                    // throws is rethrown as a RuntimeException.
                    dismiss();
                    if (action != null) {
                        action.run();
                    }
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                Toaster.show(activityWeak.get(), msg);
                // Only failure code 101 removes the record and opens the switch-account dialog;
                // any other code just shows the message and leaves the dialog unchanged.
                if (code == 101) {
                    DataRepository.getInstance(context).deleteLoginRecordByUserId(itemData.data.userId);
                    // Removes by the selected item's position. Clearing popupWindow makes the next
                    // row tap build a new popup over the shortened list.
                    recentLoginRecords.remove(itemData.position);
                    popupWindow = null;
                    // When records remain, the first one becomes the selection; when none remain,
                    // itemData still points to the removed account, and confirm does nothing.
                    if (recentLoginRecords != null && !recentLoginRecords.isEmpty()) {
                        setRecentLoginView(new ItemData<>(recentLoginRecords.get(0), 0, recentLoginRecords.size()));
                    }
                    // Here data is the dialog's binding-info field, since onFailure has no
                    // parameter of that name.
                    new BindOrSwitchAccountDialog(activityWeak.get(), data, pageType, true, new Action() {
                        @Override
                        public void run() throws Throwable {
                            if (action != null) {
                                action.run();
                            }
                            dismiss();
                        }
                    }).show();
                }
            }

            @Override
            public void onError(Exception e) {
                Toaster.show(activityWeak.get(), e.getMessage());
                DataRepository.getInstance(context).deleteLoginRecordByUserId(itemData.data.userId);
                recentLoginRecords.remove(itemData.position);
                popupWindow = null;
                if (recentLoginRecords != null && !recentLoginRecords.isEmpty()) {
                    setRecentLoginView(new ItemData<>(recentLoginRecords.get(0), 0, recentLoginRecords.size()));
                }
                // Uses the literal "switchAccount" page type here, whatever pageType was given to
                // this dialog.
                new BindOrSwitchAccountDialog(activityWeak.get(), data, "switchAccount", true, new Action() {
                    @Override
                    public void run() throws Throwable {
                        if (action != null) {
                            action.run();
                        }
                        dismiss();
                    }
                }).show();
            }
        }), new TypeToken<Resp<UnionUser>>() {
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isHideNavigation() {
        return true;
    }
}
