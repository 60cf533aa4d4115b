/*
 * Sends a text invite straight to the WhatsApp package, using the same message as
 * ShareChooserHelper: the formatted share_invite_message followed by the share URL on a new line.
 * The completion callback is stored only after the activity starts, and it runs only for a
 * RESULT_OK result with this helper's request code. If the app is missing, the user gets a toast
 * and no callback is kept.
 */
package com.telvevel.logocore.helpers.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;

public class WhatsAppHelper
{
    private static final int RESULT_SEND = 1125;
    
    private ShareHost.CompletionCallback pendingCallback;
    private Activity          activity;
    
    public WhatsAppHelper(Activity activity)
    {
        this.activity = activity;
    }
    
	/**
	 * Unlike ShareChooserHelper, only a RESULT_OK result runs the callback, and the callback stays
	 * set until clear is called.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	    if (resultCode == Activity.RESULT_OK)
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
        
        String message = String.format(ResourceUtils.getString(ResourceIds.share_invite_message), playerName, ResourceUtils.getString(ResourceIds.app_name));
        message += "\n" + shareUrl;
        
        // Create the share intent and record a pending callback for it
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
        try
        {
            activity.startActivityForResult(whatsappIntent, RESULT_SEND);
            // Stored only after startActivityForResult returns, so a missing app leaves any
            // earlier callback in place.
            pendingCallback = callback;
        }
        catch (ActivityNotFoundException ex)
        {
            // The toast text is a fixed English string, not a resource.
            ToastHelper.showToast(activity, "WhatsApp have not been installed.");
        }
    }
}
