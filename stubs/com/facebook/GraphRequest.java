/*
 * Stand-in for Facebook's Graph API requests. "/me" with the test user's token answers that user's
 * id, name and e-mail; any other path or token answers an error. Requests answer at once.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(org.json.JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // The friends array is always null in this stub.
                callback.onCompleted(null, response);
            }
        });
    }

    /**
     * This stub drops the parameters, which Facebook sends with the request.
     */
    public void setParameters(Bundle parameters) {
    }

    /**
     * This stub answers at once on the calling thread, unlike Facebook's SDK, which sends the
     * request in the background.
     */
    public void executeAsync() {
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        if (path.equals("me") && accessToken != null && LoginManager.TEST_USER_ID.equals(accessToken.getUserId())) {
            Map<String, Object> me = new HashMap<>();
            me.put("id", LoginManager.TEST_USER_ID);
            me.put("name", LoginManager.TEST_USER_NAME);
            me.put("email", LoginManager.TEST_USER_EMAIL);
            callback.onCompleted(new GraphResponse(new JSONObject(me), null));
        } else {
            callback.onCompleted(new GraphResponse(null, "Unsupported request: " + graphPath));
        }
    }
}
