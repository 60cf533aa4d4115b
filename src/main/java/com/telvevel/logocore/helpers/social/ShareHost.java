package com.telvevel.logocore.helpers.social;

import android.app.Activity;
import android.content.Intent;

/**
 * The share helpers of one activity (WhatsApp, Messenger, the system chooser). The activity creates
 * it, hands it out through ShareHostProvider and forwards onActivityResult to it.
 */
public class ShareHost {

    public interface ShareHostProvider {
        ShareHost getShareHost();
    }

    public interface CompletionCallback {
        void onComplete();
    }

    private final WhatsAppHelper whatsAppHelper;
    private final MessengerShareHelper messengerShareHelper;
    private final ShareChooserHelper shareChooserHelper;

    public ShareHost(Activity activity) {
        whatsAppHelper = new WhatsAppHelper(activity);
        messengerShareHelper = new MessengerShareHelper(activity);
        shareChooserHelper = new ShareChooserHelper(activity);
    }

    public WhatsAppHelper getWhatsAppHelper() {
        return whatsAppHelper;
    }

    public MessengerShareHelper getMessengerShareHelper() {
        return messengerShareHelper;
    }

    public MessengerShareHelper getMessengerHelper() {
        return getMessengerShareHelper();
    }

    public ShareChooserHelper getShareChooserHelper() {
        return shareChooserHelper;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        whatsAppHelper.onActivityResult(requestCode, resultCode, data);
        messengerShareHelper.onActivityResult(requestCode, resultCode, data);
        shareChooserHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops the pending callbacks, so a share that returns after its screen closed calls nothing.
     */
    public void release() {
        whatsAppHelper.clear();
        messengerShareHelper.clear();
        shareChooserHelper.clear();
    }
}
