/*
 * Builds the header map sent with each request. Every overload funnels into the four-argument
 * create, which fills the login, device, game, app, platform, SDK-version, language and API-prefix
 * headers through put, so blank values are dropped, and adds Sync only when asked.
 */
package com.dalrevex.sdk.http.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.MetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头：登录 token、设备与游戏标识、语言、接口前缀和同步标记
 */
public class HeaderFactory {

    private static final String API_PREFIX = "/api/v1/";

    public static Map<String, String> create(Context context) {
        return create(context, null, API_PREFIX, false);
    }

    /**
     * @param sync 请服务端同步处理（安装日志、配置类请求）
     */
    public static Map<String, String> create(Context context, boolean sync) {
        return create(context, null, API_PREFIX, sync);
    }

    /**
     * @param prefix 接口前缀，如心跳的 /sdkhblog/v1/
     */
    public static Map<String, String> create(Context context, String prefix) {
        return create(context, null, prefix, false);
    }

    /**
     * @param token  null 时用当前登录用户的 token（带 "gt " 前缀）
     * @param prefix null 时为 /api/v1/
     */
    public static Map<String, String> create(Context context, String token, String prefix, boolean sync) {
        // A new map is built on every call, so a caller can add to or change the result without
        // touching other requests.
        Map<String, String> headers = new HashMap<>();
        // An explicit token always wins over the logged-in user's, even an empty string. In that
        // case put skips it and Authorization is left out entirely.
        put(headers, "Authorization", token != null ? token : AuthManager.currentLoginUser(context).getToken());
        put(headers, "Device-Id", Device.getDeviceId(context));
        put(headers, "Game-Id", MetaData.getInstance(context).getGameId());
        put(headers, "App-Id", MetaData.getInstance(context).getValue("UNION_APP_ID"));
        put(headers, "Platform", MetaData.getInstance(context).getValue("UNION_PLATFORM"));
        put(headers, "Sdk-Version", Device.get(13));
        put(headers, "Language", Device.get(7));
        // For example, create(context, "/sdkhblog/v1/") sends Api-Prefix /sdkhblog/v1/, while the
        // one- and two-argument boolean overloads send /api/v1/.
        put(headers, "Api-Prefix", prefix != null ? prefix : API_PREFIX);
        // Sync bypasses put. When sync is false the header is absent rather than sent as "0".
        if (sync) {
            headers.put("Sync", "1");
        }
        return headers;
    }

    /**
     * OkHttp refuses empty header values, so absent values are left out.
     */
    private static void put(Map<String, String> headers, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            headers.put(key, value);
        }
    }
}
