package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Facebook SDK's photo share: the photos it shows.
 */
public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        /**
         * Returns the builder's own object, so later addPhoto calls still add to it; the SDK's
         * build() makes a new one.
         */
        public SharePhotoContent build() {
            return content;
        }
    }
}
