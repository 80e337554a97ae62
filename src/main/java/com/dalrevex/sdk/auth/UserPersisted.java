package com.dalrevex.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.bean.UnionUser;

import java.util.Map;

/**
 * 登录用户的持久化。The user is kept in memory and as JSON in a private SharedPreferences file,
 * so a signed-in user survives a restart. getAuthUser returns the same instance until the next
 * set, update or clear (or a new application), so changes made on it are seen by every caller.
 */
public class UserPersisted {
    private static final String FILE_NAME = "union_sdk_user";
    private static final String KEY_USER = "auth_user";
    private static final Gson GSON = new Gson();

    private static UnionUser authUser;
    private static Context owner;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void setAuthUser(Context context, UnionUser user) {
        authUser = user;
        owner = context.getApplicationContext();
        preferences(context).edit().putString(KEY_USER, GSON.toJson(user)).apply();
    }

    /**
     * Merges the fields the new value carries into the stored user and saves the result. A field
     * still at the value a new UnionUser has (null, false, 0, an empty list) is taken as not
     * carried, so a partial answer (e.g. only a new token) keeps the rest of the stored user.
     */
    public static synchronized void updateAuthUser(Context context, UnionUser user) {
        JsonObject merged = GSON.toJsonTree(getAuthUser(context)).getAsJsonObject();
        JsonObject defaults = GSON.toJsonTree(new UnionUser()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(user).getAsJsonObject().entrySet()) {
            if (!entry.getValue().equals(defaults.get(entry.getKey()))) {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
        setAuthUser(context, GSON.fromJson(merged, UnionUser.class));
    }

    /**
     * The signed-in user, or an empty UnionUser (no id, no token) when nobody is signed in.
     */
    public static synchronized UnionUser getAuthUser(Context context) {
        if (authUser == null || owner != context.getApplicationContext()) {
            owner = context.getApplicationContext();
            String json = preferences(context).getString(KEY_USER, null);
            authUser = json == null ? new UnionUser() : GSON.fromJson(json, UnionUser.class);
        }
        return authUser;
    }

    public static synchronized void clear(Context context) {
        authUser = null;
        preferences(context).edit().remove(KEY_USER).apply();
    }
}
