package com.dalrevex.sdk.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 分享本地图片
 */
public class ShareLocalPicture extends SharePicture {

    /**
     * 图片文件路径
     */
    public String path;

    public ShareLocalPicture(String path) {
        this.path = path;
    }

    /**
     * Null when the file is missing or is not an image.
     */
    public Bitmap toBitmap() {
        return BitmapFactory.decodeFile(path);
    }
}
