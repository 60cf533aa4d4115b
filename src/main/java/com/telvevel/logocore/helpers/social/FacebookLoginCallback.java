/*
 * Handles the SDK login result started by FacebookHelper.loginWithPermissions. Cancel and error
 * are passed to the helper's loginListener as error strings. On success it logs analytics, stores
 * the SDK token, sets pendingSync, moves the current auth token to the previous-user slot and
 * clears it. It does not authenticate with the server itself; the empty auth token makes the
 * helper's later validateAuthToken do that.
 */
package com.telvevel.logocore.helpers.social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.telvevel.logocore.helpers.social.analytics.AnalyticsLogger;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;

class FacebookLoginCallback implements FacebookCallback<LoginResult>
{
    final FacebookHelper helper;
    final String         source;
    
    FacebookLoginCallback(FacebookHelper helper, String source)
    {
        this.helper = helper;
        this.source = source;
    }
    
    @Override
    public void onCancel()
    {
        if ( helper.loginListener != null )
        {
            helper.loginListener.onError("facebook_login_cancelled");
        }
    }
    
    @Override
    public void onError(FacebookException e)
    {
        if ( helper.loginListener != null )
        {
            helper.loginListener.onError(e.getLocalizedMessage());
        }
        
        Logger.error("FacebookHelper", e.getMessage());
        e.printStackTrace();
    }
    
    @Override
    public void onSuccess(LoginResult loginResult)
    {
        Logger.debug("FacebookHelper", "Facebook login successful");
    
        AnalyticsLogger.logLogin(helper.host, "facebook", source);
        
        helper.accessToken = loginResult.getAccessToken();
        helper.pendingSync = true;
        
        String previousToken = GamePrefs.getAuthToken();
        // Assumes getAuthToken returns a non-null string; an empty token is not saved as previous.
        if ( !previousToken.isEmpty() )
        {
            GamePrefs.setPreviousUserAuthToken(previousToken);
        }
        GamePrefs.clearAuthToken();
    }
}
