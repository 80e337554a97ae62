package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Facebook's SharePhoto: a photo to share, which the stand-in never uploads.
 */
public class SharePhoto {

    public static class Builder {
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
