/*
 * Stand-in for the Facebook SDK (a sign-in service; no served version holds every class the project
 * calls). Only the members the project calls. Login makes its own token; shares go to the Facebook app.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareStoryContent;

/**
 * Every content type can be shown: showing it hands the content to the Facebook app as an intent
 * for a result. The app answers RESULT_OK with the new post's id in "postId" (null when it may not
 * tell), or a cancel; the answer reaches the registered callback through the CallbackManager.
 */
public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.platform.PLATFORM_ACTIVITY";
    private static final int DEFAULT_REQUEST_CODE = 0xface;

    private final Activity activity;
    private int requestCode = DEFAULT_REQUEST_CODE;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    protected String getAppPackage() {
        return "com.facebook.katana";
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.requestCode = requestCode;
        ((CallbackManager.Impl) callbackManager).registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(Object content) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(getAppPackage());
        if (content instanceof ShareLinkContent) {
            intent.putExtra("link", String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else if (content instanceof ShareMessengerGenericTemplateContent) {
            ShareMessengerGenericTemplateElement element = ((ShareMessengerGenericTemplateContent) content).getGenericTemplateElement();
            intent.putExtra("title", element.getTitle()).putExtra("subtitle", element.getSubtitle())
                    .putExtra("image", String.valueOf(element.getImageUrl()))
                    .putExtra("link", String.valueOf(element.getButton().getUrl()));
        } else if (content instanceof ShareStoryContent) {
            intent.putExtra("sticker", ((ShareStoryContent) content).getStickerAsset().getBitmap())
                    .putExtra("background", ((ShareStoryContent) content).getBackgroundAsset().getBitmap());
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
