/*
 * Announcement list query holding a type, a page number and a page size.
 */
package com.dalrevex.sdk.http.request;

/**
 * 公告列表查询参数
 */
public class GetAnnouncementList extends UnionReqBody {

    private String type;
    private int page;
    private int size;

    public GetAnnouncementList(String type, int page, int size) {
        this.type = type;
        this.page = page;
        this.size = size;
    }
}
