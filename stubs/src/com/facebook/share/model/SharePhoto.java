package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * STAND-IN for the Facebook SDK's photo of a photo share: an image from a URL or a bitmap, with a caption.
 */
public final class SharePhoto {
    private Uri imageUrl;
    private Bitmap bitmap;
    private String caption;

    public Uri getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getCaption() {
        return caption;
    }

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            photo.imageUrl = imageUrl;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        /**
         * The flag is dropped here; the SDK keeps it on the photo.
         */
        public Builder setUserGenerated(boolean userGenerated) {
            return this;
        }

        public Builder setCaption(String caption) {
            photo.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return photo;
        }
    }
}
