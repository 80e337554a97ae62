/*
 * Shows a temporary login-success banner as its own window, at the top centre of the current
 * activity, filled with the configured welcome text and the logged-in user's id. Only one banner
 * exists at a time: a non-null floatingView marks it as showing, and a main-looper runnable
 * removes it after 5 seconds. Tapping it logs a track event, removes it and opens the account
 * bind-or-switch dialog. removeFloatingView clears the view, the timer and the handler together.
 */
package com.dalrevex.sdk.feature;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.Resource;

/**
 * 登录成功提示 浮动窗单例
 */
public class LoginFloatViewManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static LoginFloatViewManager INSTANCE = null;
    private View floatingView;
    private WindowManager windowManager;
    private Handler handler;
    private Runnable runnable;

    public static LoginFloatViewManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LoginFloatViewManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginFloatViewManager();
                }
            }
        }
        return INSTANCE;
    }


    public void showFloatingView() {
        // A banner is already up, so calls made during its 5 seconds are ignored.
        if (floatingView != null) {
            return;
        }
        try {
            windowManager = (WindowManager) LifecycleCallback.CREATE.getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
            floatingView = ((LayoutInflater) LifecycleCallback.CREATE.getCurrentActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(Resource.getLayout(LifecycleCallback.CREATE.getCurrentActivity(), "union_inflate_login_success"), null);

            // Without a config, tv_welcome keeps the layout's own text.
            if (UIDataStorage.getCfg() != null) {
                TextView tvWelcome = floatingView.findViewById(Resource.getId(LifecycleCallback.CREATE.getCurrentActivity(), "tv_welcome"));
                tvWelcome.setText(UIDataStorage.getCfg().content.welcomeContent);
            }
            TextView tvUserName = floatingView.findViewById(Resource.getId(LifecycleCallback.CREATE.getCurrentActivity(), "tv_user_name"));
            tvUserName.setText(AuthManager.currentLoginUser(LifecycleCallback.CREATE.getCurrentActivity()).getUserId());
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKTrackManager.getInstance().userCenterTrackLog(LifecycleCallback.CREATE.getCurrentActivity(), "uni_sdk_user_bind_click");
                    removeFloatingView();
                    FeatureLaunch.launchAccountBindOrSwitchDialog(LifecycleCallback.CREATE.getCurrentActivity());
                }
            });
            SDKTrackManager.getInstance().userCenterTrackLog(LifecycleCallback.CREATE.getCurrentActivity(), "uni_sdk_user_bind_start");
            // Added before the timer exists. If addView throws, the catch resets floatingView and
            // no removal is scheduled.
            windowManager.addView(floatingView, getLayoutParams());
            handler = new Handler(Looper.getMainLooper());
            runnable = new Runnable() {
                @Override
                public void run() {
                    removeFloatingView();
                }
            };
            // Auto-dismisses after 5000 ms; removeFloatingView cancels this if the banner goes
            // earlier.
            handler.postDelayed(runnable, 5000);
        } catch (Exception e) {
            Logger.print("LoginFloatViewManager", "showFloatingView Exception", e);
            // Nothing was shown, so a later call may try again.
            floatingView = null;

        }
    }

    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION ties the window to the activity. NOT_FOCUSABLE together with
        // NOT_TOUCH_MODAL lets keys, and touches outside the banner, reach the activity beneath.
        windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowLayoutParams.format = PixelFormat.RGBA_8888;
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowLayoutParams.alpha = 1;
        windowLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.x = 0;
        windowLayoutParams.y = 0;
        return windowLayoutParams;
    }


    public void removeFloatingView() {
        try {
            // Needs both the view and the window manager. floatingView is cleared only after
            // removeView returns; on an exception the view is hidden with GONE instead.
            if (floatingView != null && windowManager != null) {
                windowManager.removeView(floatingView);
                floatingView = null;

                handler.removeCallbacks(runnable);
                handler = null;
                runnable = null;
            }
        } catch (Exception e) {
            Logger.print("LoginFloatViewManager", "removeFloatingView", e);
            if (floatingView != null) {
                floatingView.setVisibility(View.GONE);
            }
        }

    }
}
