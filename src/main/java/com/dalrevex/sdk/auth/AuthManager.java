/*
 * Keeps the SDK's login state in static fields, reached only through static methods. The logged-in
 * UnionUser is stored through UserPersisted. The current role and the latest UnionUserInfo are
 * held in memory. Responses from requests whose URL contains a registered fragment are converted
 * into a UnionUser. A full sign-in with a userId stores that user, may fetch user-init data and
 * then notifies the single login-success dispatcher. logout clears the stored user, stops the
 * heartbeat and resets the in-memory objects.
 */
package com.dalrevex.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.bean.UnionUserInit;
import com.dalrevex.sdk.common.interfaces.AuthDispatcherSuccess;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.storage.CommonStorage;
import com.dalrevex.sdk.storage.ConfigStorage;

import java.util.ArrayList;
import java.util.Collections;

public class AuthManager {

    /**
     * URL fragments matched by substring in the generic persistedUnionUser; setNeedPersistedUrls
     * replaces the whole list.
     */
    private static final ArrayList<String> persistedUrls = new ArrayList<>();

    public static void setNeedPersistedUrls(String[] needPersistedUrls) {
        persistedUrls.clear();
        Collections.addAll(persistedUrls, needPersistedUrls);
    }

    public static void logout(Context context) {
        UserPersisted.clear(context);
        LogManager.getInstance().stopHeartbeat();
        // Fresh empty objects rather than null, so currentLoginRole and currentLoginUserInfo still
        // return objects after logout.
        currentRole = new UnionRole();
        authUserInfo = new UnionUserInfo();
    }

    /**
     * UnionUser 持久化用户信息逻辑
     *
     * @param context
     * @param authUser
     */
    public static void persistedUnionUser(Context context, UnionUser authUser) {
        // A non-empty userId marks a full sign-in: it replaces the stored user, fetches user-init
        // and fires the callback. Without one, the data is merged into the existing user, with no
        // fetch and no callback.
        boolean isSignIn = !TextUtils.isEmpty(authUser.getUserId());
        if (isSignIn) {
            UserPersisted.setAuthUser(context, authUser);
            getUserInit(context);
            if (loginSuccessDispatcher != null) {
                // This overload has no request URL, so an empty string is passed in its place.
                loginSuccessDispatcher.onSuccess("success","", authUser);
            }
        } else {
            // 没有userId时更新原有用户
            UserPersisted.updateAuthUser(context, authUser);
        }
    }

    /**
     * UnionRole 保存当前角色信息
     *
     * @param context
     * @param role
     */
    public static void persistedUnionRole(Context context, UnionRole role) {
        // Held in memory only; it is not written to UserPersisted, and logout replaces it.
        AuthManager.currentRole = role;

    }

    /**
     * 请求地址匹配需要持久化的地址时，持久化返回的用户信息
     *
     * @param context
     * @param url
     * @param authUser
     */
    public static <T> void persistedUnionUser(Context context, String url, T authUser) {
        if (authUser == null)
            return;
        for (String persistedUrl : persistedUrls) {
            // Matching is by substring, so a fragment "signin" matches any URL containing it. The
            // break below stops after the first match, so a response is persisted at most once.
            if (url.contains(persistedUrl)) {
                // 重置用户登录信息
                resetLoginUserInfo();
                try {
                    UnionUser unionUser;
                    Gson gson = new Gson();
                    // A Gson round trip maps any response object with matching field names onto
                    // UnionUser. Any exception here is caught and printed, and the stored user is
                    // left as it was.
                    String json = gson.toJson(authUser);
                    unionUser = gson.fromJson(json, UnionUser.class);

                    boolean isSignIn = !TextUtils.isEmpty(unionUser.getUserId());
                    if (isSignIn) {
                        UserPersisted.setAuthUser(context, unionUser);
                        getUserInit(context);
                        if (loginSuccessDispatcher != null) {
                            loginSuccessDispatcher.onSuccess("success",url, unionUser);
                        }
                    } else {
                        // 没有userId时更新原有用户
                        UserPersisted.updateAuthUser(context, unionUser);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private static void getUserInit(Context context) {

        // The request is made only for market code "jp", compared in lower case, so "JP" also
        // matches.
        if (!TextUtils.isEmpty(ConfigStorage.getCfg().getMarketCode()) &&
                TextUtils.equals(ConfigStorage.getCfg().getMarketCode().toLowerCase(), "jp")) {
            UnionHttpApi.getUserInit(context, new DispatcherSuccess<UnionUserInit>() {
                @Override
                public void onSuccess(String message, UnionUserInit data) {
                    // Saved in a global flag that other SDK code can read later.
                    CommonStorage.isNeedAge = data.isNeedAge;
                }
            }, new TypeToken<Resp<UnionUserInit>>() {
            });
        }
    }

    /**
     * UnionUserInfo 持久化用户信息逻辑
     *
     * @param context
     * @param url
     * @param userInfo
     */
    public static <T> void persistedUnionUserInfo(Context context, String url, T userInfo) {
        if (userInfo == null)
            return;
        try {
            UnionUserInfo unionUserInfo;
            Gson gson = new Gson();
            String json = gson.toJson(userInfo);
            unionUserInfo = gson.fromJson(json, UnionUserInfo.class);
            // The cached info is replaced as a whole, then copied field by field into the stored
            // user below.
            AuthManager.authUserInfo = unionUserInfo;
            if (authUserInfo != null) {
                // account 与 email 相同
                authUserInfo.account = authUserInfo.email;
                if (currentLoginUser(context) != null && currentLoginUser(context).getUnionUserInfo() != null) {
                    currentLoginUser(context).getUnionUserInfo().email = authUserInfo.email;
                    currentLoginUser(context).getUnionUserInfo().avatar = authUserInfo.avatar;
                    currentLoginUser(context).getUnionUserInfo().nickname = authUserInfo.nickname;
                    // Level is copied only when non-empty, so a blank level never overwrites a
                    // known one.
                    if (!TextUtils.isEmpty(authUserInfo.level))
                        currentLoginUser(context).getUnionUserInfo().level = authUserInfo.level;
                    currentLoginUser(context).getUnionUserInfo().account = authUserInfo.email;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static UnionUser currentLoginUser(Context context) {
        return UserPersisted.getAuthUser(context);
    }

    /**
     * Starts as an empty object, so the getter returns non-null until a role is set.
     */
    private static UnionRole currentRole = new UnionRole();

    public static UnionRole currentLoginRole() {
        return currentRole;
    }


    private static UnionUserInfo authUserInfo = new UnionUserInfo();

    public static UnionUserInfo currentLoginUserInfo() {
        return authUserInfo;
    }


    public static void resetLoginUserInfo() {
        authUserInfo = new UnionUserInfo();
    }

    public static boolean accessTokenIsExist(Context context) {
        // True only when the stored user has a non-empty token.
        return !TextUtils.isEmpty(currentLoginUser(context).getToken());
    }

    //登录成功回调
    private static AuthDispatcherSuccess<UnionUser> loginSuccessDispatcher;

    public static DispatcherSuccess<UnionUser> getLoginSuccessDispatcher() {
        return loginSuccessDispatcher;
    }

    public static void setLoginSuccessDispatcher(AuthDispatcherSuccess<UnionUser> loginSuccessDispatcher) {
        AuthManager.loginSuccessDispatcher = loginSuccessDispatcher;
    }
}
