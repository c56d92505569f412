// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhoto: one bitmap to share.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    private final Bitmap bitmap;
    private final boolean userGenerated;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
        this.userGenerated = builder.userGenerated;
    }

    public static final class Builder {
        private Bitmap bitmap;
        private boolean userGenerated;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
