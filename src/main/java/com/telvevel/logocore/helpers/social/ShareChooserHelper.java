/*
 * Shares a text invite through the system chooser. The message fills the share_invite_message
 * format with the player name and the app name, then adds the share URL on a new line. The
 * completion callback is stored only once the chooser has started, and onActivityResult runs it
 * for this helper's request code whatever the result code was. clear drops the stored callback.
 */
package com.telvevel.logocore.helpers.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;

/*
 * Helper class to enable sharing via Android intents
 */
public class ShareChooserHelper
{
    /**
     * Request code that matches results in onActivityResult; it differs from WhatsAppHelper's
     * 1125.
     */
    private static final int RESULT_SEND = 1127;
    
    private ShareHost.CompletionCallback pendingCallback;
    private Activity          activity;
    
    public ShareChooserHelper(Activity activity)
    {
        this.activity = activity;
    }
    
    /**
     * The callback is not cleared after it runs, so every later result with this code calls it
     * again until clear is called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case RESULT_SEND:
                if (pendingCallback != null)
                {
                    pendingCallback.onComplete();
                }
                break;
        }
    }
    
    public void clear()
    {
        pendingCallback = null;
    }
    
    public void shareInvite(String playerName, String shareUrl, ShareHost.CompletionCallback callback)
    {
        share(playerName, shareUrl, callback);
    }
    
    public void share(String playerName, String shareUrl, ShareHost.CompletionCallback callback)
    {
        if (activity == null)
        {
            return;
        }
        
        // playerName fills the first format argument and the app name the second.
        String message = String.format(ResourceUtils.getString(ResourceIds.share_invite_message), playerName, ResourceUtils.getString(ResourceIds.app_name));
        message += "\n" + shareUrl;
        
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Your turn");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        
        try
        {
            // If no activity can handle the chooser, ActivityNotFoundException is caught and
            // ignored, and the callback is never stored.
            activity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), RESULT_SEND);
            pendingCallback = callback;
        }
        catch (ActivityNotFoundException ex)
        {
        }
    }
}
