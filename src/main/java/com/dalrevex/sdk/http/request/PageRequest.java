package com.dalrevex.sdk.http.request;

/**
 * 分页查询参数
 */
public class PageRequest extends UnionReqBody {

    private int page;
    private int size;

    public PageRequest(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
