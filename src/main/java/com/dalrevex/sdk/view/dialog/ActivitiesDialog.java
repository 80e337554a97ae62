/*
 * Shows a promotional popup image that the user can tap to follow a link or close. The constructor
 * supplies the popup content and role, initView finds the views and sets the image aspect ratio
 * for the screen orientation, and initData loads the image with rounded corners. The checkbox
 * state is held in isCheckedStatus. When the popup is closed while it is checked, the close time
 * is written to the file cache under a key built from the user, role and popup. Showing, clicking
 * and closing the popup each send a tracking event carrying the popup id.
 */
package com.dalrevex.sdk.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionPopupContent;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.views.dialog.BaseDialog;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Popup dialog for one UnionPopupContent. It can be closed only through its close button.
 */
public class ActivitiesDialog extends BaseDialog {

    private ConstraintLayout clyContainer;
    private ImageView ivPhoto;
    private ImageButton ibClose;
    private CheckBox cbAlert;
    /**
     * Mirrors the checkbox through its change listener. It is read only when the close button is
     * pressed.
     */
    private boolean isCheckedStatus;
    /**
     * Popup content: id for tracking and the cache key, url for the image, type to choose how a
     * tap opens jumpLinkUrl.
     */
    private UnionPopupContent data;
    private UnionRole role;
    private Action confirmAction;
    private Action cancelAction;

    public ActivitiesDialog(@NonNull Activity context, UnionPopupContent data, UnionRole role) {
        super(context);
        this.data = data;
        this.role = role;
    }

    public ActivitiesDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void beforeInitView() {
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger.print("ActivitiesDialog", "beforeInitView", "requestFeature error", e);
        }
        setContentView(Resource.getLayout(context, "union_dialog_activities"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        clyContainer = findViewById(Resource.getId(context, "cly_container"));
        ivPhoto = findViewById(Resource.getId(context, "iv_photo"));
        ibClose = findViewById(Resource.getId(context, "ib_close"));
        cbAlert = findViewById(Resource.getId(context, "cb_alert"));
        // Runs after findViewById because it changes ivPhoto's layout params.
        setWindowsSize();
    }

    @Override
    protected void initListener() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ibClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When checked, the current time in milliseconds is stored under the constant key,
                // user id, role id and popup id joined with no separator. For example, user "u1",
                // role "r9" and popup 5 give the suffix "u1r95".
                if (isCheckedStatus) {
                    Cache.getInstance().getFileCache(activityWeak.get()).writeLong(UnionConstants.CACHE_KEY_ACTIVITIES +
                            AuthManager.currentLoginUser(activityWeak.get()).getUserId() + role.getRoleId() + data.id, System.currentTimeMillis());
                }
                HashMap<String, Object> paramData = new HashMap<>();
                paramData.put("popup_id", data != null ? "" + data.id : "");
                // The checkbox state at close is sent as "1" or "0". A missing popup gives an
                // empty popup_id.
                paramData.put("dismiss_7day", isCheckedStatus ? "1" : "0");
                SDKTrackManager.getInstance().trackParamOnlyLog(activityWeak.get(), "sdk_popup_close", paramData);
                dismiss();
            }
        });
        //图片点击时跳转链接
        ivPhoto.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HashMap<String, Object> paramData = new HashMap<>();
                paramData.put("popup_id", data != null ? "" + data.id : "");
                SDKTrackManager.getInstance().trackParamOnlyLog(activityWeak.get(), "sdk_popup_click", paramData);
                //需要跳转,1:sdk内链接,2:外部链接
                if (data.type == 1) {
                    try {
                        Class<?> unionSdkClass = Class.forName("com.dalrevex.sdk.UnionSDK");
                        Method getInstance = unionSdkClass.getMethod("getInstance");
                        Object unionSdkObj = getInstance.invoke(unionSdkClass);
                        Method openUrl = unionSdkClass.getMethod("openUrl", Activity.class, String.class, UnionRole.class);
                        openUrl.invoke(unionSdkClass.cast(unionSdkObj), activityWeak.get(), data.jumpLinkUrl, role);
                    } catch (Exception exception) {
                        Logger.print("ActivitiesDialog", "jump Link Exception", exception);
                    }
                } else if (data.type == 2) {
                    try {
                        Intent intent = Intent.parseUri(data.jumpLinkUrl, Intent.URI_INTENT_SCHEME);
                        // The BROWSABLE category and the cleared component and selector limit the
                        // parsed intent to activities that accept browsable links, rather than a
                        // specific component named in the URI.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        activityWeak.get().startActivity(intent);
                    } catch (Exception e) {
                        Log.e("WebView", "exception ", e);
                    }
                }
            }
        });
        cbAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckedStatus = isChecked;
            }
        });
    }

    @Override
    protected void initData() {
        //弹窗图片
        Glide.with(activityWeak.get().getApplicationContext()).load(data.url).transform(new RoundedCorners(Screen.getPixelsFromDp(context, 8))).into(ivPhoto);
    }


    /**
     * 根据屏幕方向计算窗口大小
     */
    private void setWindowsSize() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivPhoto.getLayoutParams();
        if (Screen.isScreenLandscape(context)) {
            //设置子元素宽高比
            params.dimensionRatio = "2:1";
        } else {
            params.dimensionRatio = "1:2";
        }
        ivPhoto.setLayoutParams(params);
    }

    /**
     * 弹窗展示上报
     */
    @Override
    public void show() {
        // The view event is sent after super.show, so it is tracked only when show itself does not
        // throw.
        super.show();
        HashMap<String, Object> paramData = new HashMap<>();
        paramData.put("popup_id", data != null ? "" + data.id : "");
        SDKTrackManager.getInstance().trackParamOnlyLog(activityWeak.get(), "sdk_popup_view", paramData);
    }
}
