package com.dalrevex.sdk.share;

/**
 * 分享当前屏幕截图
 */
public class ShareScreenshotPicture extends SharePicture {
}
