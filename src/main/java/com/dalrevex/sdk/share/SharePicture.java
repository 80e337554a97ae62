package com.dalrevex.sdk.share;

/**
 * 分享内容：链接、本地图片或当前屏幕截图
 */
public abstract class SharePicture {
}
