/*
 * Keeps only the link: setQuote drops its quote, unlike Facebook's builder, which keeps it for
 * getQuote.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for Facebook's ShareLinkContent: a link (readable, for tests) and a quote.
 */
public class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
