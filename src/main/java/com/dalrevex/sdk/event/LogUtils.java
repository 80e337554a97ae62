/*
 * Builds the upload text for one event by serialising the LogValue through Gson and adding three
 * keys to that JSON object.
 */
package com.dalrevex.sdk.event;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.utils.GsonUtils;

import java.util.HashMap;

/**
 * 生成日志实体列表：一个 JSON 数组，其中一条日志为 LogValue 的字段加上 event、time 和 values
 */
public class LogUtils {

    public String generateLogEntityList(String eventKey, LogValue value) {
        // Without extra data the values key still appears, as an empty object.
        return generateLogEntityList(eventKey, value, new HashMap<String, Object>(1));
    }

    /**
     * 生成失败时为 ""，调用方据此不上报
     */
    public String generateLogEntityList(String eventKey, LogValue value, HashMap<String, Object> values) {
        try {
            // toJsonTree uses the runtime class, so a subclass's own fields are included; a null
            // value gives JSON null, whose getAsJsonObject throws and ends in the catch.
            JsonObject entity = GsonUtils.GSON.toJsonTree(value).getAsJsonObject();
            entity.addProperty("event", eventKey);
            entity.addProperty("time", System.currentTimeMillis());
            entity.add("values", GsonUtils.GSON.toJsonTree(values));
            JsonArray list = new JsonArray();
            list.add(entity);
            return list.toString();
        } catch (Exception e) {
            Log.e("LogUtils", "generateLogEntityList", e);
            return "";
        }
    }
}
