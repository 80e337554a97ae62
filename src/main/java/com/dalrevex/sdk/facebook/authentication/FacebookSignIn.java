/*
 * Drives Facebook login through the SDK's LoginManager, then fetches profile, friend or business
 * data with Graph API requests and reports results through the two callback interfaces. login and
 * getFriendList each log out any earlier session and create a fresh CallbackManager in a shared
 * field. Each then registers a result handler and starts a read-permission login. The host
 * activity must forward its onActivityResult to this object so the stored manager can deliver the
 * login result, and each result path clears the field so later activity results are ignored.
 * requestBusinessToken and requestBusinessId read the current access token left by a login and
 * issue their own asynchronous Graph requests.
 */
package com.dalrevex.sdk.facebook.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalrevex.sdk.Logger;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookSignIn {

    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static volatile FacebookSignIn instance;
    private FacebookSignIn() {}
    public static FacebookSignIn getInstance() {
        if (instance == null) {
            instance = new FacebookSignIn();
        }
        return instance;
    }

    /**
     * Receives the Facebook user id plus a JsonObject of gathered fields on success, or a message
     * on failure; onFailure gets "Cancel" when the user backs out of login.
     */
    public interface SignInCallback {
        void onSuccess(String openId, JsonObject openUserInfo);
        void onFailure(String errorMessage);
    }

    /**
     * Manager for the login in flight; it is set when a login starts and cleared when its result
     * is handled, and onActivityResult uses it to route the result.
     */
    private CallbackManager callbackManager;

    public void login(Activity activity, String appId, SignInCallback signInCallback) {
        // The app id is set only when the SDK is not yet initialized, so an id configured at
        // initialization is kept.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(appId);
        }

        // Logging out first drops any cached session, so the login below starts without a previous
        // token.
        LoginManager.getInstance().logOut();
        // A new manager per call replaces any earlier one, so only the latest login receives
        // activity results.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Filled only when the profile request returns an object; otherwise
                        // success is reported with an empty object.
                        JsonObject openUserInfo = new JsonObject();
                        final AccessToken accessToken = loginResult.getAccessToken();
                        final String openId = accessToken.getUserId();
                        Bundle parameters = new Bundle();
                        // Requests only these profile fields; the picture comes back nested as
                        // picture.data.url.
                        parameters.putString("fields", "id,name,email,gender,picture");
                        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // The login flow ends once the profile reply arrives, so
                                        // further activity results are no longer routed.
                                        callbackManager = null;
                                        if (object != null) {
                                            String nick = object.optString("name", "");
                                            String email = object.optString("email", "");
                                            String avatar = "";
                                            JSONObject picObject = object.optJSONObject("picture");
                                            if (picObject != null) {
                                                JSONObject dataObject = picObject.optJSONObject("data");
                                                if (dataObject != null) {
                                                    // For {"picture":{"data":{"url":"u"}}} the avatar
                                                    // becomes "u"; a missing picture or data level
                                                    // leaves it empty.
                                                    avatar = dataObject.optString("url");
                                                }
                                            }
                                            // The result carries token, nick, avatar and email; an
                                            // absent name or email becomes an empty string through
                                            // the optString defaults.
                                            openUserInfo.addProperty("token", accessToken.getToken());
                                            openUserInfo.addProperty("nick", nick);
                                            openUserInfo.addProperty("avatar", avatar);
                                            openUserInfo.addProperty("email", email);
                                            signInCallback.onSuccess(openId, openUserInfo);
                                        } else {
                                            // A failed profile request still counts as sign-in
                                            // success because the login produced openId; the
                                            // caller then gets an object without a token.
                                            signInCallback.onSuccess(openId, openUserInfo);
                                        }
                                    }
                                });
                        request.setParameters(parameters);
                        // Runs asynchronously; the callback above fires when the Graph reply
                        // arrives.
                        request.executeAsync();
                    }
                    @Override
                    public void onCancel() {
                        callbackManager = null;
                        signInCallback.onFailure("Cancel");
                    }
                    @Override
                    public void onError(FacebookException error) {
                        callbackManager = null;
                        signInCallback.onFailure(error.getMessage());
                    }
                });
        // Prefers the installed Facebook app and falls back to web login; the result returns to
        // the activity and comes back through onActivityResult.
        LoginManager.getInstance().setLoginBehavior(
                LoginBehavior.NATIVE_WITH_FALLBACK)
                .logInWithReadPermissions(activity,
                        Arrays.asList("public_profile", "email"));
    }

    /**
     * Same login sequence as login, but after success it requests the user's friend list instead
     * of profile fields.
     */
    public void getFriendList(Activity activity, String appId, SignInCallback signInCallback) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(appId);
        }

        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Logger.print("FacebookSignIn", "onSuccess", loginResult);
                        // Cleared on login success, before the friends request, since that request
                        // needs no activity result.
                        callbackManager = null;

                        JsonObject openUserInfo = new JsonObject();
                        final AccessToken accessToken = loginResult.getAccessToken();
                        final String openId = accessToken.getUserId();
                        GraphRequest graphRequest = GraphRequest.newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback() {
                            @Override
                            public void onCompleted(JSONArray objects, GraphResponse response) {
                                Logger.print("FacebookSignIn newMyFriendsRequest", "onCompleted", objects);

                                try {
                                    if (objects != null) {
                                        // Re-parses the org.json array text into a Gson array so
                                        // it can sit under the "friends" key of the Gson result.
                                        JsonArray jsonArray = JsonParser.parseString(objects.toString()).getAsJsonArray();
                                        openUserInfo.add("friends", jsonArray);
                                        signInCallback.onSuccess(openId, openUserInfo);
                                    } else {
                                        signInCallback.onSuccess(openId, openUserInfo);
                                    }
                                } catch (Exception e) {
                                    // A parse failure is reported as success without a friends
                                    // key, the same as a null array.
                                    signInCallback.onSuccess(openId, openUserInfo);
                                }
                            }
                        });

                        graphRequest.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Logger.print("FacebookSignIn", "onCancel");
                        callbackManager = null;
                        signInCallback.onFailure("Cancel");
                    }
                    @Override
                    public void onError(FacebookException error) {
                        Logger.print("FacebookSignIn", "onError");
                        callbackManager = null;
                        signInCallback.onFailure(error.getMessage());
                    }
                });

        LoginManager.getInstance().setLoginBehavior(
                LoginBehavior.NATIVE_WITH_FALLBACK)
                .logInWithReadPermissions(activity,
                        Arrays.asList("public_profile", "email"));
    }

    /**
     * Adds a businessToken property to the given openUserInfo and passes the same object on, so it
     * can follow a login's success. With no current token, the object is passed on unchanged.
     */
    public void  requestBusinessToken(Activity activity, String openId, JsonObject openUserInfo, SignInCallback signInCallback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest request =  GraphRequest.newMeRequest( accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    Log.d("plugin-facebook", "token_for_business:" + response.toString());
                    // Reads the raw response body rather than the object parameter; a missing body
                    // leaves openUserInfo without businessToken, and success is still reported.
                    JSONObject data = response.getJSONObject();
                    if (data != null) {
                        String businessToken = data.optString("token_for_business", "");
                        openUserInfo.addProperty("businessToken", businessToken);
                    }
                    // A null callback is allowed, and then the token is only added to the object.
                    if (signInCallback != null)
                        signInCallback.onSuccess(openId, openUserInfo);
                }
            });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "token_for_business");
            request.setParameters(parameters);
            request.executeAsync();
        } else if (signInCallback != null) {
            signInCallback.onSuccess(openId, openUserInfo);
        }
    }

    /**
     * Receives the comma-joined businessId_appId pairs on success, which is an empty string when
     * none exist.
     */
    public interface FetchAppsCallback {
        void onSuccess(String businessAppPairs);
        void onFailure(String errorMessage);
    }
    public void requestBusinessId(Activity activity,FetchAppsCallback callback){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        Bundle bundle = new Bundle();
        // Asks for up to 300 entries in one page; no further pages are fetched.
        bundle.putString("limit","300");
        if (accessToken != null){
            GraphRequest request = new GraphRequest(accessToken, "/me/ids_for_business", bundle, HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d("plugin-facebook", "requestBusinessId:" + response.toString());
                        try {
                            if (response.getError() == null) {
                                JSONArray dataArray = response.getJSONObject().optJSONArray("data");
                                // An empty or absent data array is reported as success with an
                                // empty string, not as failure.
                                if (dataArray == null || dataArray.length() == 0) {
                                    if (callback != null) {
                                        Log.w("plugin-facebook", "requestBusinessId is empty");
                                        Log.w("plugin-facebook", "检查FB后台配置：商务管理分组");
                                        callback.onSuccess("");
                                    }
                                    return;
                                }
                                // Comma-separated list of "businessId_appId" pairs
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject jsonObject = dataArray.optJSONObject(i);
                                    // Entries missing either their own id or a nested app.id are
                                    // skipped.
                                    String id = jsonObject.optString("id","");
                                    if (TextUtils.isEmpty(id)) {
                                        continue;
                                    }
                                    String appId = jsonObject.optJSONObject("app") == null ? "" : jsonObject.optJSONObject("app").optString("id","");
                                    if (TextUtils.isEmpty(appId)) {
                                        continue;
                                    }
                                    // Entries {id:"11",app:{id:"22"}} and {id:"33",app:{id:"44"}}
                                    // build "11_22,33_44,".
                                    stringBuilder.append(id + "_" + appId + ",");
                                }
                                // Trims the trailing comma, giving "11_22,33_44"; if every entry
                                // was skipped there is no comma and the result is empty.
                                int lastComma = stringBuilder.lastIndexOf(",");
                                String stringResult = lastComma < 0 ? "" : stringBuilder.substring(0, lastComma);
                                if (callback != null)
                                    callback.onSuccess(stringResult);
                            } else {
                                if (callback != null)
                                    callback.onFailure("Request Business failure");
                            }
                        }catch (Exception e){
                            // Any exception while reading the reply, such as a null response body,
                            // is reported as failure.
                            if (callback != null)
                                callback.onFailure("Request Business exception");
                        }
                    }
                });
            request.executeAsync();
        }else {
            // Without a login token no request is sent.
            if (callback != null)
                callback.onFailure("Facebook Access Token is empty");
        }
    }

    /**
     * Must be called from the host activity's onActivityResult; does nothing when no login is
     * pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            Logger.print("FacebookSignIn", "onActivityResult", requestCode, resultCode);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
