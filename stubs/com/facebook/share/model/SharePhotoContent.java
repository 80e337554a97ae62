package com.facebook.share.model;

import java.util.List;

/**
 * Stand-in for Facebook's SharePhotoContent: photos to share, which the stand-in never uploads.
 */
public class SharePhotoContent extends ShareContent {

    public static class Builder {
        public Builder addPhotos(List<SharePhoto> photos) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
