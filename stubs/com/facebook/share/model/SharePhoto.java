/*
 * Stand-in for the Facebook SDK (a sign-in service; no served version holds every class the project
 * calls). Only the members the project calls. Login makes its own token; shares go to the Facebook app.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    private final Bitmap bitmap;

    private SharePhoto(Builder builder) {
        bitmap = builder.bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static final class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
