/*
 * Stand-in for the Facebook SDK (a sign-in service; no served version holds every class the project
 * calls). Only the members the project calls. Login makes its own token; shares go to the Facebook app.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerGenericTemplateElement {
    private final String title;
    private final String subtitle;
    private final Uri imageUrl;
    private final ShareMessengerURLActionButton button;

    private ShareMessengerGenericTemplateElement(Builder builder) {
        title = builder.title;
        subtitle = builder.subtitle;
        imageUrl = builder.imageUrl;
        button = builder.button;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public ShareMessengerURLActionButton getButton() {
        return button;
    }

    public static final class Builder {
        private String title;
        private String subtitle;
        private Uri imageUrl;
        private ShareMessengerURLActionButton button;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            this.button = button;
            return this;
        }

        public ShareMessengerGenericTemplateElement build() {
            return new ShareMessengerGenericTemplateElement(this);
        }
    }
}
