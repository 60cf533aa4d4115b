/*
 * Shares a link through Messenger's message dialog and runs the caller's callback when the share
 * succeeds. The activity must forward its onActivityResult here, because the CallbackManager is
 * what routes the dialog's result to the FacebookCallback registered in share. Cancels and errors
 * reach no callback, and clear drops the pending one.
 */
package com.telvevel.logocore.helpers.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.utils.Logger;

import app.resource.ids.ResourceIds;

/**
 * Shares an invite link through Messenger and reports a completed share through one pending
 * callback, like WhatsAppHelper and ShareChooserHelper.
 */
public class MessengerShareHelper {
    /**
     * Request code the dialog's callback is registered under; the CallbackManager matches
     * returning results against it.
     */
    private static final int RESULT_SEND = 1126;

    private final Activity activity;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Read only when a share succeeds, so the callback that runs is whichever one share stored
     * last, or none after clear.
     */
    private ShareHost.CompletionCallback pendingCallback;

    public MessengerShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void clear() {
        pendingCallback = null;
    }

    public void shareInvite(String playerName, String shareUrl, ShareHost.CompletionCallback callback) {
        share(playerName, shareUrl, callback);
    }

    public void share(String playerName, String shareUrl, ShareHost.CompletionCallback callback) {
        if (activity == null) {
            return;
        }
        // When no Messenger can show link content, only a toast appears and the pending callback
        // is left as it was.
        if (!MessageDialog.canShow(ShareLinkContent.class)) {
            ToastHelper.show(activity, activity.getString(ResourceIds.share_app_not_available));
            return;
        }

        MessageDialog dialog = new MessageDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (pendingCallback != null) {
                    pendingCallback.onComplete();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Logger.error("MessengerShareHelper", "Messenger share error: " + error.getMessage());
            }
        }, RESULT_SEND);

        // Stored before show, so a result that comes back for this dialog finds it.
        pendingCallback = callback;
        dialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl)).build());
    }
}
