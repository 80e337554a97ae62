package com.dalrevex.sdk.http.request;

/**
 * 日志上报，log 为日志实体列表的 JSON 字符串
 */
public class UploadLogs extends UnionReqBody {

    private String log;

    public UploadLogs(String log) {
        this.log = log;
    }
}
