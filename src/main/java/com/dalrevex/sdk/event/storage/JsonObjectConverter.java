package com.dalrevex.sdk.event.storage;

import androidx.room.TypeConverter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stores the JsonObject payload columns of pre_report_task as TEXT. NULL stays NULL both ways.
 */
public class JsonObjectConverter {

    @TypeConverter
    public String jsonToString(JsonObject jsonObject) {
        return jsonObject == null ? null : jsonObject.toString();
    }

    @TypeConverter
    public JsonObject stringToJson(String value) {
        return value == null ? null : JsonParser.parseString(value).getAsJsonObject();
    }
}
