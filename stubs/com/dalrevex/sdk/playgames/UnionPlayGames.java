/*
 * Stand-in for the SDK's Play Games module (com.dalrevex.sdk.playgames), which this build lacks:
 * the static calls PluginPlayGames makes. Sign-in answers at once for one test player with the
 * server auth code Play Games issues ({code}); the code stays the same for that player, so the
 * backend stand-in can take it for the player's id.
 */
package com.dalrevex.sdk.playgames;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;

public class UnionPlayGames {
    public static final String TEST_PLAYER_CODE = "pgs-auth-code-g01";

    public static void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
        JsonObject result = new JsonObject();
        result.addProperty("code", TEST_PLAYER_CODE);
        DispatcherManager.getInstance().onSuccess(dispatcher, "success", result);
    }

    public static void getCode(Activity activity, Dispatcher<String> dispatcher) {
        DispatcherManager.getInstance().onSuccess(dispatcher, "success", TEST_PLAYER_CODE);
    }
}
