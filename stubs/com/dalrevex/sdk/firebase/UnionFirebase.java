/*
 * Stand-in for the SDK's Firebase module (com.dalrevex.sdk.firebase), which this build lacks: the
 * static calls PluginFirebase makes. Google sign-in answers at once for one test Google user, in
 * the shape the Facebook plugin answers ({openId, openUserInfo as a JSON string}); logged events
 * are kept by name for tests to read (getLoggedEvents); the messaging token is one per run.
 */
package com.dalrevex.sdk.firebase;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UnionFirebase {
    public static final String TEST_USER_ID = "108000000000000000001";
    public static final String TEST_USER_NAME = "Google User";
    public static final String TEST_USER_EMAIL = "google.user@example.com";

    private static final List<String> loggedEvents = new ArrayList<>();
    private static final String messagingToken = UUID.randomUUID().toString();

    public static void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
        JsonObject info = new JsonObject();
        info.addProperty("nick", TEST_USER_NAME);
        info.addProperty("email", TEST_USER_EMAIL);
        info.addProperty("token", UUID.randomUUID().toString());
        JsonObject result = new JsonObject();
        result.addProperty("openId", TEST_USER_ID);
        result.addProperty("openUserInfo", info.toString());
        DispatcherManager.getInstance().onSuccess(dispatcher, "success", result);
    }

    public static void logEvent(Context context, String name, Map<String, Object> params) {
        loggedEvents.add(name);
    }

    public static void getToken(Context context, Dispatcher<String> dispatcher) {
        DispatcherManager.getInstance().onSuccess(dispatcher, "success", messagingToken);
    }

    /**
     * The names of the events logged so far, oldest first.
     */
    public static List<String> getLoggedEvents() {
        return loggedEvents;
    }
}
