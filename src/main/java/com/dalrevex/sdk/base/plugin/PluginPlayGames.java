/*
 * Exposes Play Games sign-in and server auth code lookup through one lazily created instance. Both
 * public methods wrap their UnionPlayGames call in an EnableDoing passed to enableDoing with the
 * application context, and clazzName names the class that holds those static calls.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.playgames.UnionPlayGames;

/**
 * Wraps the static UnionPlayGames calls behind PluginBase: sign-in answers {code}, the server auth
 * code.
 */
public class PluginPlayGames extends PluginBase {
    private PluginPlayGames(Context context) {
        super(context);
    }

    private static PluginPlayGames INSTANCE;

    /**
     * Created on the first call with LifecycleCallback.CREATE's application context. The second
     * null check inside the lock keeps two racing threads from each building one.
     */
    public static PluginPlayGames getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginPlayGames.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginPlayGames(LifecycleCallback.CREATE.getApplicationContext());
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
                UnionPlayGames.login(activity, dispatcherCallback);
            }
        });
    }

    /**
     * Play Games server auth code.
     */
    public void getCode(final Activity activity, final Dispatcher<String> dispatcher) {
        // The Activity itself, not its application context, reaches UnionPlayGames.getCode.
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionPlayGames.getCode(activity, dispatcher);
            }
        });
    }

    @Override
    String clazzName() {
        return "com.dalrevex.sdk.playgames.UnionPlayGames";
    }
}
