/*
 * Lazily creates one process-wide instance over a private SharedPreferences file and turns the
 * JSON stored under a key back into the requested class.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrevex.sdk.common.utils.GsonUtils;

/**
 * 网络诊断结果的存储：每个结果以 JSON 存在 key（PING_DIAG_RESULT_KEY、TCP_DIAG_RESULT_KEY、HTTP_DIAG_RESULT_KEY）下
 */
public class NetDiagStorage {

    private static final String FILE_NAME = "union_net_diag";
    private static volatile NetDiagStorage INSTANCE;
    private final SharedPreferences preferences;

    private NetDiagStorage(Context context) {
        // The application context keeps the singleton from holding the Activity or other
        // short-lived context passed in first.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static NetDiagStorage getInstance(Context context) {
        // Uses double-checked locking with a volatile field. Contexts passed after the first call
        // are ignored.
        if (INSTANCE == null) {
            synchronized (NetDiagStorage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetDiagStorage(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 没有诊断过时为 null
     */
    public <T> T getNetDiagResult(String key, Class<T> clazz) {
        return GsonUtils.parse(preferences.getString(key, null), clazz);
    }
}
