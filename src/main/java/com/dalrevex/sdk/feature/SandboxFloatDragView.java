/*
 * Singleton that owns at most one FloatDragViewManager and places it in the current activity's
 * content frame. add builds the view once through ensureFloatingView, registering its sensors and
 * restoring its stored position. attach then wraps it in a full-size transparent FrameLayout
 * inside the container, which is held only through a WeakReference. remove posts sensor
 * unregistration and view removal to the main looper. stopTurnOver is public shared state that
 * FloatDragViewManager reads and sets to stop acting on sensor events.
 */
package com.dalrevex.sdk.feature;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.Resource;

import java.lang.ref.WeakReference;

public class SandboxFloatDragView {
    private static final String TAG = "FloatingView";
    private static volatile SandboxFloatDragView instance;
    /**
     * Built once with WRAP_CONTENT anchored top-start, then given to each view that
     * ensureFloatingView builds.
     */
    private final ViewGroup.LayoutParams layoutParams;
    private FloatDragViewManager floatDragViewManager;
    private WeakReference<FrameLayout> container;
    /**
     * Starts true, so sensor events are ignored until it is cleared. FloatDragViewManager sets it
     * back to true on a trigger.
     */
    public volatile boolean stopTurnOver = true;

    private SandboxFloatDragView() {
        layoutParams = getParams();
    }

    /**
     * 创建单例
     */
    public static SandboxFloatDragView get() {
        if (instance == null) {
            synchronized (SandboxFloatDragView.class) {
                if (instance == null) {
                    instance = new SandboxFloatDragView();
                }
            }
        }
        return instance;
    }

    public SandboxFloatDragView remove() {
        // Runs on the main looper whichever thread calls it. Sensors are unregistered before
        // removeMainView drops the reference, because both helpers return early once it is null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //关闭悬浮窗  关闭监听
                unregisterSensorEventListener();
                removeMainView();
            }
        });

        return this;
    }

    private void ensureFloatingView() {
        // Synchronized on the singleton so that concurrent callers build a single view.
        synchronized (this) {
            if (floatDragViewManager != null) {
                return;
            }
            this.floatDragViewManager = new FloatDragViewManager(LifecycleCallback.CREATE.getCurrentActivity(),
                    Resource.getLayout(LifecycleCallback.CREATE.getCurrentActivity(), "union_inflate_sandbox_mark"));
            this.floatDragViewManager.setLayoutParams(layoutParams);
            // Adds the view directly to a still-live remembered container, if there is one. attach
            // then finds that parent and returns, so the view can sit in the container without the
            // wrapper.
            addViewToWindow(floatDragViewManager);
            // isWindowShowing is already true here because the field was just set.
            registerSensorEventListener();
            setPosition();
        }
    }

    public SandboxFloatDragView add() {
        ensureFloatingView();
        attach();
        return this;
    }

    /**
     * 附加到容器中
     */
    public void attach(FrameLayout container) {
        // With no container or no view yet, only the container is remembered, possibly as a
        // reference to null.
        if (container == null || floatDragViewManager == null) {
            this.container = new WeakReference<FrameLayout>(container);
            return;
        }
        if (floatDragViewManager.getParent() == container) {
            return;
        }
        // An already attached view with a live container is left in place and only logged.
        // Otherwise it is detached from any old parent and wrapped afresh.
        if (ViewCompat.isAttachedToWindow(floatDragViewManager) && getContainer() != null) {
            Log.d(TAG, "attach - isAttachedToWindow");
        } else {
            if (floatDragViewManager.getParent() != null) {
                Log.d(TAG, "attach - removeView");
                ((ViewGroup) floatDragViewManager.getParent()).removeView(floatDragViewManager);
            }
            this.container = new WeakReference<FrameLayout>(container);
            final FrameLayout frameLayout = new FrameLayout(LifecycleCallback.CREATE.getCurrentActivity());
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(LifecycleCallback.CREATE.getCurrentActivity().getResources().getColor(android.R.color.transparent));
            frameLayout.addView(floatDragViewManager);
            container.addView(frameLayout);

            Log.d(TAG, "attach - containerAddView");
        }
    }

    /**
     * 附加到容器中
     */
    public void attach() {
        attach(getActivityRoot());
    }

    /**
     * 获取悬浮窗视图管理者
     */
    public FloatDragViewManager getView() {
        return floatDragViewManager;
    }

    /**
     * 移除主图标 图标一直只有一个
     */
    public void removeMainView() {
        // Removes the children first, then removes the wrapper or the view itself from the
        // container.
        if (this.floatDragViewManager == null) {
            return;
        }
        if (ViewCompat.isAttachedToWindow(this.floatDragViewManager) && getContainer() != null) {
            Log.d(TAG, "removeMainView - isAttachedToWindow");
            floatDragViewManager.removeAllViews();
            // Removes the wrapper too when attach() placed the view in one.
            View parent = (View) floatDragViewManager.getParent();
            getContainer().removeView(parent == getContainer() ? floatDragViewManager : parent);
        }
        // The reference is dropped in every case, even when the view was not attached, so the next
        // add builds a new one.
        this.floatDragViewManager = null;
    }


    private void addViewToWindow(final View view) {
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(view);
    }

    private FrameLayout getContainer() {
        if (container == null) {
            return null;
        }
        return container.get();
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        return layoutParams;
    }


    private FrameLayout getActivityRoot() {
        if (LifecycleCallback.CREATE.getCurrentActivity() == null) {
            return null;
        }
        try {
            // android.R.id.content is the activity's content FrameLayout. Any failure to look it
            // up returns null, which attach stores as the container.
            return LifecycleCallback.CREATE.getCurrentActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断窗口是否已显示
     */
    public boolean isWindowShowing() {
        return this.floatDragViewManager != null;
    }

    public void registerSensorEventListener() {
        // isWindowShowing and the inner check test the same field.
        if (!isWindowShowing()) {
            return;
        }
        if (this.floatDragViewManager != null) {
            this.floatDragViewManager.registerSensorEventListener();
        }

    }

    public void unregisterSensorEventListener() {
        if (!isWindowShowing()) {
            return;
        }
        if (this.floatDragViewManager != null) {
            this.floatDragViewManager.unregisterSensorEventListener();
        }
    }

    public void setPosition() {
        // Expects a built view; ensureFloatingView calls this right after constructing one.
        this.floatDragViewManager.setPosition();
    }
}
