/*
 * Exposes Firebase sign-in, event logging and messaging-token lookup through one lazily created
 * instance. Each public call is wrapped in an EnableDoing handed to the inherited enableDoing with
 * the application context, and only its doing() reaches the static UnionFirebase methods.
 * clazzName returns that class's full name for PluginBase.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.firebase.UnionFirebase;

import java.util.HashMap;

/**
 * Wraps the static UnionFirebase calls behind PluginBase: Google sign-in (answering
 * {openId, openUserInfo}, as the Facebook plugin does), event tracking and the messaging token.
 */
public class PluginFirebase extends PluginBase {
    private PluginFirebase(Context context) {
        super(context);
    }

    private static PluginFirebase INSTANCE;

    /**
     * Created on the first call with the application context held by LifecycleCallback.CREATE. The
     * outer null check skips the lock once the instance is set, and the inner check stops two
     * threads that both saw null from each building one.
     */
    public static PluginFirebase getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginFirebase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginFirebase(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void login(final Activity activity, final Dispatcher<JsonObject> dispatcherCallback) {
        // Only the application context goes to enableDoing, while the Activity itself is kept for
        // UnionFirebase.login.
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionFirebase.login(activity, dispatcherCallback);
            }
        });
    }

    @Override
    public void trackEvent(Context context, String name) {
        // Delegates to the three-argument overload with an empty map, so both overloads share one
        // path.
        trackEvent(context, name, new HashMap<String, Object>());
    }

    @Override
    public void trackEvent(final Context context, final String name, final HashMap<String, Object> per) {
        enableDoing(context.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionFirebase.logEvent(context, name, per);
            }
        });
    }

    /**
     * Firebase messaging token of this install.
     */
    public void getToken(final Context context, final Dispatcher<String> dispatcher) {
        enableDoing(context.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionFirebase.getToken(context, dispatcher);
            }
        });
    }

    @Override
    String clazzName() {
        return "com.dalrevex.sdk.firebase.UnionFirebase";
    }
}
