package com.dalrevex.sdk.base.plugin;

import android.content.Context;

import com.dalrevex.sdk.common.utils.LifecycleCallback;

/**
 * Google sign-in and Firebase analytics behind PluginBase. The module
 * (com.dalrevex.sdk.firebase.UnionFirebase) is not part of this build, so enable reports the
 * plugin off and every call does nothing, as the other plugins do when off.
 */
public class PluginFirebase extends PluginBase {
    private PluginFirebase(Context context) {
        super(context);
    }

    private static PluginFirebase INSTANCE;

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
    String clazzName() {
        return "com.dalrevex.sdk.firebase.UnionFirebase";
    }
}
