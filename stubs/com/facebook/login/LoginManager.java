/*
 * Stand-in for Facebook's LoginManager: a login answers at once with a new access token for one
 * test user.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

public class LoginManager {
    public static final String TEST_USER_ID = "100000000000001";
    public static final String TEST_USER_NAME = "Test User";
    public static final String TEST_USER_EMAIL = "test.user@example.com";

    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    /**
     * Unlike Facebook's, which opens a login screen and reports through the CallbackManager, this
     * grants every asked permission and calls onSuccess at once.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken accessToken = new AccessToken(UUID.randomUUID().toString(), TEST_USER_ID, new HashSet<>(permissions));
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
