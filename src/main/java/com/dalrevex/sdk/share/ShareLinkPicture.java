/*
 * Link share content: the page URL and the quote text, both stored exactly as the constructor
 * receives them.
 */
package com.dalrevex.sdk.share;

/**
 * 分享网页链接
 */
public class ShareLinkPicture extends SharePicture {

    /**
     * 网页链接
     */
    public String shareLinkUrl;

    /**
     * 引用文字
     */
    public String quote;

    public ShareLinkPicture(String shareLinkUrl, String quote) {
        this.shareLinkUrl = shareLinkUrl;
        this.quote = quote;
    }
}
