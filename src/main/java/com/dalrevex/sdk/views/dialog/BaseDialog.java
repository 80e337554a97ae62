/*
 * Base for the SDK's dialogs. By default it uses a transparent dialog theme, and it fixes the
 * setup order for subclasses. onCreate optionally hides the system bars, then calls the four
 * abstract hooks in turn. Once the window is attached, the dialog can be stretched to the screen
 * size. Subclasses turn these features on by overriding isHideNavigation and isFullScreen, and use
 * the setters to place, size and animate the window.
 */
package com.dalrevex.sdk.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;

import java.lang.ref.WeakReference;

public abstract class BaseDialog extends Dialog {
    public Context context;
    public WeakReference<Activity> activityWeak;

    public BaseDialog(Activity activity) {
        this(activity, Resource.getStyle(activity, "UnionBaseTransparentDialog"));
    }

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activityWeak = new WeakReference<>(activity);
        this.context = activityWeak.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.print("BaseDialog", "onCreate");
        super.onCreate(savedInstanceState);
        setHideNavigation();

        // Subclasses can rely on this order on each onCreate: beforeInitView, initView,
        // initListener, then initData. Views therefore exist before listeners are attached and
        // data is loaded.
        beforeInitView();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onStart() {
        Logger.print("BaseDialog", "onStart");
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        Logger.print("BaseDialog", "onAttachedToWindow");
        super.onAttachedToWindow();
        // Sizing waits until the window is attached; since isFullScreen returns false by default,
        // this does nothing unless a subclass overrides it.
        setFullScreen();
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.print("BaseDialog", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    protected abstract void beforeInitView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    private void setFullScreen() {
        if (isFullScreen()) {
            // Uses the screen's full width and height from Screen, so a 1080x2400 screen sets the
            // window layout to exactly 1080x2400.
            setSize(Screen.getScreenWidth(getContext()), Screen.getScreenHeight(getContext()));
        }
    }

    private void setHideNavigation() {
        if (isHideNavigation()) {
            // The immersive sticky flags hide both the status bar and the navigation bar and let
            // content lay out behind them; an edge swipe reveals the bars only briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public boolean isFullScreen() {
        return false;
    }

    //true:隐藏底部导航栏
    public boolean isHideNavigation() {
        return false;
    }

    public boolean isChangeDialogAnimation() {
        return true;
    }

    public void setLocation(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * setWidthSize and setParamsSize edit the window's LayoutParams and reapply them, while
     * setSize goes through Window.setLayout. Sizes are pixel values or the
     * MATCH_PARENT/WRAP_CONTENT constants.
     */
    public void setWidthSize(int width) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = width;
        getWindow().setAttributes(attributes);
    }

    public void setParamsSize(int width, int height) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = width;
        attributes.height = height;
        getWindow().setAttributes(attributes);
    }

    public void setSize(int width, int height) {
        getWindow().setLayout(width, height);
    }

    public void setAnim(int anim) {
        getWindow().setWindowAnimations(anim);
    }
}
