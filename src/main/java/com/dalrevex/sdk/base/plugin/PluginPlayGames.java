package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.LifecycleCallback;

/**
 * Play Games sign-in behind PluginBase. The module (com.dalrevex.sdk.playgames.UnionPlayGames) is
 * not part of this build, so enable reports the plugin off and every call does nothing, as the
 * other plugins do when off.
 */
public class PluginPlayGames extends PluginBase {
    private PluginPlayGames(Context context) {
        super(context);
    }

    private static PluginPlayGames INSTANCE;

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

    /**
     * Play Games server auth code; the module is absent, so it answers nothing.
     */
    public void getCode(Activity activity, Dispatcher<String> dispatcher) {

    }

    @Override
    String clazzName() {
        return "com.dalrevex.sdk.playgames.UnionPlayGames";
    }
}
