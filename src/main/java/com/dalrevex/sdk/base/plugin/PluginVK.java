/*
 * Exposes VK sign-in as a lazily created single instance whose one call into UnionVK runs inside
 * an EnableDoing given to enableDoing with the application context.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.vk.UnionVK;

/**
 * Wraps the static UnionVK call behind PluginBase: sign-in answers {openId}.
 */
public class PluginVK extends PluginBase {
    private PluginVK(Context context) {
        super(context);
    }

    private static PluginVK INSTANCE;

    /**
     * Uses the same double-checked creation as the other plugins, with LifecycleCallback.CREATE's
     * application context.
     */
    public static PluginVK getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginVK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginVK(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void login(final Activity activity, final Dispatcher<JsonObject> dispatcherCallback) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionVK.login(activity, dispatcherCallback);
            }
        });
    }

    @Override
    String clazzName() {
        // This must match UnionVK's package and name exactly, because the compiler does not check
        // a plain string.
        return "com.dalrevex.sdk.vk.UnionVK";
    }
}
