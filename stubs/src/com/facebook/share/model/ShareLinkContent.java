package com.facebook.share.model;

import android.net.Uri;

/**
 * STAND-IN for the Facebook SDK's link share: the link and the texts shown with it.
 */
public final class ShareLinkContent extends ShareContent {
    private Uri contentUrl;
    private String contentDescription;
    private String contentTitle;
    private String quote;

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getQuote() {
        return quote;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        /**
         * Returns the builder's own object, so setters called after build() still change it; the
         * SDK's build() makes a new content that no longer changes.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
