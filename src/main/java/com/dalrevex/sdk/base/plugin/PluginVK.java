package com.dalrevex.sdk.base.plugin;

import android.content.Context;

import com.dalrevex.sdk.common.utils.LifecycleCallback;

/**
 * VK sign-in behind PluginBase. The module (com.dalrevex.sdk.vk.UnionVK) is not part of this
 * build, so enable reports the plugin off and every call does nothing, as the other plugins do
 * when off.
 */
public class PluginVK extends PluginBase {
    private PluginVK(Context context) {
        super(context);
    }

    private static PluginVK INSTANCE;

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
    String clazzName() {
        return "com.dalrevex.sdk.vk.UnionVK";
    }
}
