package com.dalrevex.sdk.event.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.JsonObject;

/**
 * One server-driven attribution task. reportState 0 is pending and 1 is reported; the three
 * JsonObject fields hold the payload for each attribution SDK.
 */
@Entity(tableName = "pre_report_task")
@TypeConverters(JsonObjectConverter.class)
public class PreReportTaskEntity {
    @PrimaryKey
    @NonNull
    public String taskId;

    public int eventType;

    public String eventName;

    public int reportState;

    /**
     * Added in schema version 2; rows from version 1 read back null.
     */
    @ColumnInfo(name = "request_id")
    public String requestId;

    public JsonObject appsflyer;

    public JsonObject facebook;

    public JsonObject firebase;

    public PreReportTaskEntity(@NonNull String taskId, int eventType, String eventName, int reportState,
                               JsonObject appsflyer, JsonObject facebook, JsonObject firebase, String requestId) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.eventName = eventName;
        this.reportState = reportState;
        this.appsflyer = appsflyer;
        this.facebook = facebook;
        this.firebase = firebase;
        this.requestId = requestId;
    }
}
