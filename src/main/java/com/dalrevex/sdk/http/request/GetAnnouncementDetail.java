/*
 * Announcement detail query holding a type and a page number.
 */
package com.dalrevex.sdk.http.request;

/**
 * 公告详情查询参数
 */
public class GetAnnouncementDetail extends UnionReqBody {

    private String type;
    private int page;

    public GetAnnouncementDetail(String type, int page) {
        this.type = type;
        this.page = page;
    }
}
