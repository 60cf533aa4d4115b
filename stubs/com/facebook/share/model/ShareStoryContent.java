/*
 * Stand-in for the Facebook SDK (a sign-in service; no served version holds every class the project
 * calls). Only the members the project calls. Login makes its own token; shares go to the Facebook app.
 */
package com.facebook.share.model;

public final class ShareStoryContent {
    private final SharePhoto stickerAsset;
    private final SharePhoto backgroundAsset;

    private ShareStoryContent(Builder builder) {
        stickerAsset = builder.stickerAsset;
        backgroundAsset = builder.backgroundAsset;
    }

    public SharePhoto getStickerAsset() {
        return stickerAsset;
    }

    public SharePhoto getBackgroundAsset() {
        return backgroundAsset;
    }

    public static final class Builder {
        private SharePhoto stickerAsset;
        private SharePhoto backgroundAsset;

        public Builder setStickerAsset(SharePhoto stickerAsset) {
            this.stickerAsset = stickerAsset;
            return this;
        }

        public Builder setBackgroundAsset(SharePhoto backgroundAsset) {
            this.backgroundAsset = backgroundAsset;
            return this;
        }

        public ShareStoryContent build() {
            return new ShareStoryContent(this);
        }
    }
}
