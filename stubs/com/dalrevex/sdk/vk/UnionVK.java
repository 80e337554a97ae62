/*
 * Stand-in for the SDK's VK module (com.dalrevex.sdk.vk), which this build lacks: the static call
 * PluginVK makes. Sign-in answers at once with the VK id of one test user ({openId}).
 */
package com.dalrevex.sdk.vk;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;

public class UnionVK {
    public static final String TEST_USER_ID = "700000001";

    public static void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
        JsonObject result = new JsonObject();
        result.addProperty("openId", TEST_USER_ID);
        DispatcherManager.getInstance().onSuccess(dispatcher, "success", result);
    }
}
