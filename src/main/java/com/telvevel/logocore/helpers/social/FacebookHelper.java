/*
 * Wraps the Facebook SDK for one FragmentActivity host: login, token tracking, server
 * authentication, sync after login, and sharing to feed, Messenger, stories and other apps. The
 * host must call onCreate before any login or share, forward onActivityResult so callbackManager
 * can deliver results, and call onResume and onDestroy. A login started by login goes to
 * FacebookLoginCallback, which clears the stored auth token and sets pendingSync. A later onResume
 * then runs validateAuthToken, which calls authenticate, and its success runs onSessionStateChange
 * to notify listeners, sync and send the token. Image-based shares first load pictures through
 * ImageLoadListener, and optionally ShareImageLoadListener, before their ShareImageCallback builds
 * the share.
 */
package com.telvevel.logocore.helpers.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareStoryContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.config.AppConfig;
import com.telvevel.logocore.helpers.game.GameHelper;
import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.helpers.social.analytics.ScreenTracker;
import com.telvevel.logocore.helpers.sync.SyncManager;
import com.telvevel.logocore.models.responses.AuthResult;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.ResourceIds;

import java.util.ArrayList;

/**
 * Every share and tracking path casts host to ScreenTracker.ScreenTrackerHost, so a host that does
 * not implement it throws ClassCastException once a share is shown or launched.
 */
public class FacebookHelper
{
    public interface FacebookHelperProvider
    {
        FacebookHelper getFacebookHelper();
    }
    
    /**
     * Called from onSessionStateChange only when the computed login state flips, with the new
     * value.
     */
    public interface FacebookStateListener
    {
        void onStateChanged(boolean loggedIn);
    }
    
    /**
     * imageUri is a content URI for the cached file of the bundle's "picture" URL; the background
     * pair is null unless the load was asked for a second image.
     */
    public interface ShareImageCallback
    {
        void onImagesReady(Uri imageUri, Bitmap imageBitmap, @Nullable Uri backgroundUri, @Nullable Bitmap backgroundBitmap);
    }
    
    private static final String TAG = "FacebookHelper";
    
    /**
     * Null until onCreate runs; onActivityResult and every registerCallback use it, so onCreate
     * must come first.
     */
    private CallbackManager  callbackManager;
    /**
     * Its only effect is to copy each new current token into accessToken.
     */
    private AccessTokenTracker accessTokenTracker;
    
    /**
     * Written by the token tracker and by FacebookLoginCallback on a successful login.
     */
    AccessToken                  accessToken;
    /**
     * Raw ApiCallback that gets the AuthResult after a successful server authentication, and error
     * strings from FacebookLoginCallback on cancel or SDK error.
     */
    ApiClient.ApiCallback        loginListener;
    /**
     * Cached result of isLoggedInWithFacebook from the last onSessionStateChange, used only to
     * spot transitions.
     */
    protected boolean                    loggedIn = false;
    FragmentActivity              host;
    
    /**
     * True between a fresh SDK login and the next authentication result or post-login sync; it
     * turns on the error toast in authenticate and is passed to syncIfAllowed.
     */
    boolean pendingSync = false;
    
    /**
     * A plain list, so adding the same listener twice makes it fire twice, and removeStateListener
     * drops only one entry.
     */
    private ArrayList<FacebookStateListener> stateListeners = new ArrayList<FacebookStateListener>();
    
    public FacebookHelper(FragmentActivity fragmentActivity)
    {
        host = fragmentActivity;
    }
    
    public void addStateListener(FacebookStateListener listener)
    {
        stateListeners.add(listener);
    }
    
    /**
     * Authenticate with server via Facebook API
     */
    public void authenticate(boolean creatingNew)
    {
        // With no current SDK token nothing is sent, and loginListener is not called.
        String token = getAccessTokenString();
        if ( TextUtils.isEmpty(token) )
        {
            return;
        }
        
        // Forcing false means the onSessionStateChange in onSuccess always sees a change from
        // false to true when the token is valid, so listeners fire and the sync runs even if the
        // user was already logged in.
        loggedIn = false;
        ApiClient.getInstance()
                .authenticate(host, "facebook", token, creatingNew, true, new ApiClient.ApiCallback<AuthResult>()
                {
                    @Override
                    public void onError(String errorMsg)
                    {
                        // The error toast is shown only for the authentication that follows a
                        // fresh login, and only while the activity is active; loginListener is not
                        // told of this error.
                        if (pendingSync && ViewUtils.isActivityActive(host))
                        {
                            // Notify user if sync operation fails
                            ToastHelper.showErrorToast(host, errorMsg);
                        }
                        pendingSync = false;
                    }
    
                    @Override
                    public void onSuccess(AuthResult data)
                    {
                        // The sync after a fresh login shows its message (pendingSync).
                        onSessionStateChange( true );
                        
                        // Cleared here as well as inside onSessionStateChange, so a success that
                        // does not change the state still ends the pending sync.
                        pendingSync = false;
    
                        if ( loginListener != null )
                        {
                            loginListener.onSuccess(data);
                        }
                    }
                });
    }
    
    /**
     * Returns null when the SDK has no current token.
     */
    public static String getAccessTokenString()
    {
        return AccessToken.getCurrentAccessToken() == null ? null : AccessToken.getCurrentAccessToken().getToken();
    }
    
    private GameHelper getOwnerHelper()
    {
        GameHelper gameHelper = null;
        
        // Returns null for hosts that are not a GameHelper.MenuHost.
        if (host instanceof GameHelper.MenuHost)
        {
            gameHelper = ((GameHelper.MenuHost) host).getGameHelper();
        }
        
        return gameHelper;
    }
    
    public static boolean isTokenValid()
    {
        return AccessToken.isCurrentAccessTokenActive();
    }

    public static boolean isLoggedIn()
    {
        return isLoggedInWithFacebook();
    }

    /**
     * All three checks must pass: an active SDK token, not in offline mode, and a stored auth
     * provider of "facebook"; a valid token after signing in with another provider still gives
     * false.
     */
    public static boolean isLoggedInWithFacebook()
    {
        return isTokenValid()
                && !ConnectivityHelper.isOfflineMode()
                && GamePrefs.getAuthVia().equals("facebook");
    }
    
    /**
     * Reads the image URL from the bundle's "picture" key and loads it asynchronously;
     * imageCallback runs later from ImageLoadListener, and only from its onLoadingComplete, so a
     * failed load never reaches it.
     */
    public void loadPictureAndShare(Bundle bundle, boolean loadSecondImage, ShareImageCallback imageCallback)
    {
        String url = bundle.getString("picture");
        ImageLoadListener imageListener = new ImageLoadListener(this, url, loadSecondImage, imageCallback);
        ViewUtils.loadImage(url, imageListener);
    }
    
    public void clearLoginListener()
    {
        loginListener = null;
    }
    
    public void removeStateListener(FacebookStateListener listener)
    {
        stateListeners.remove(listener);
    }
    
    public void requestPublishPermissions(final Activity activity, final ArrayList<String> fbPermissionReq, FacebookCallback<LoginResult> callback)
    {
        // Returns silently when not logged in or offline; callback is not called in that case.
        if(!isLoggedInWithFacebook() || !ViewUtils.isOnline()) {
           return;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Also returns when the token is null, when the token has expired, or when containsAll
        // finds every requested permission already present.
        if(accessToken == null || accessToken.isExpired() || ViewUtils.containsAll(fbPermissionReq, accessToken.getPermissions())) {
            return;
        }

        if(activity != null) {
            // The login request starts first and the callback is registered right after, so the
            // result reaches callback when onActivityResult passes it to callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(activity, fbPermissionReq);
            LoginManager.getInstance().registerCallback(callbackManager, callback);
        }
    }
    
    /**
     * Goes through the same checks and login request as requestPublishPermissions.
     */
    public void requestReadPermissions(final Activity activity, final ArrayList<String> fbPermissionReq, FacebookCallback<LoginResult> callback)
    {
        requestPublishPermissions(activity, fbPermissionReq, callback);
    }
    
    public void shareFeed(Bundle bundle)
    {
        if ( host == null )
        {
            return;
        }
        
        // Logs cancel and error; on success it toasts and tracks only when the result carries a
        // post id.
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onCancel()
            {
                Logger.error(TAG, "Facebook feed share cancelled");
                if ( host != null )
                {
                    Toast.makeText(host, ResourceIds.share_cancelled, Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onError(FacebookException error)
            {
                Logger.error(TAG, "Facebook feed share Error: " + error.getMessage());
            }
            
            @Override
            public void onSuccess(Sharer.Result result)
            {
                // Toasts and tracking happen only when result.getPostId() is non-null and the host is
                // still set.
                if ( result.getPostId() != null &&
                        host != null )
                {
                    Toast.makeText(host, ResourceIds.share_success, Toast.LENGTH_SHORT).show();
                    
                    ScreenTracker tracker = ((ScreenTracker.ScreenTrackerHost)host).getScreenTracker();
                    if ( tracker != null )
                    {
                        tracker.logEvent( "social_share", "channel", "facebook" );
                    }
                }
            }
        };
        
        if ( host != null )
        {
            // The dialog and its callback are registered before canShow is checked, so a result
            // arrives through onActivityResult.
            ShareDialog shareDialog = new ShareDialog(host);
    
            shareDialog.registerCallback(callbackManager, shareCallback, 100);
    
            if ( ShareDialog.canShow(ShareLinkContent.class) )
            {
                // Builds the shared link from APP_SHARE_URL with the bundle's "name",
                // "description" and "picture" values as the title, description and image query
                // parameters, for example base?title=T&description=D&image=P.
                Uri.Builder contentBuilder = Uri.parse(Constants.APP_SHARE_URL).buildUpon();
                contentBuilder.appendQueryParameter( "title", bundle.getString( "name" ) );
                contentBuilder.appendQueryParameter( "description", bundle.getString( "description" ) );
                contentBuilder.appendQueryParameter( "image", bundle.getString( "picture" ) );
        
                ShareLinkContent content = new ShareLinkContent.Builder()
                                                  .setContentUrl(contentBuilder.build())
                                                  .build();
        
                shareDialog.show(content);
            }
            else
            {
                Toast.makeText(host, ResourceIds.share_app_not_available, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    public void shareMessenger(Bundle bundle)
    {
        if ( host == null )
        {
            return;
        }
        
        // The template uses the bundle's "name" as title, "messenger_message" as subtitle and
        // "picture" as image, with one button linking to APP_SHARE_URL.
        ShareMessengerURLActionButton shareMessengerURLActionButton = new ShareMessengerURLActionButton.Builder()
                                                                              .setTitle("Download App")
                                                                              .setUrl(Uri.parse(Constants.APP_SHARE_URL))
                                                                              .build();
        ShareMessengerGenericTemplateElement genericTemplateElement = new ShareMessengerGenericTemplateElement.Builder()
                                                                              .setTitle(bundle.getString("name"))
                                                                              .setSubtitle(bundle.getString("messenger_message"))
                                                                              .setImageUrl(Uri.parse(bundle.getString("picture")))
                                                                              .setButton(shareMessengerURLActionButton)
                                                                              .build();
        ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
                                                               .setPageId("Your Page Id")
                                                               .setGenericTemplateElement(genericTemplateElement)
                                                               .build();
    
        if ( MessageDialog.canShow(ShareMessengerGenericTemplateContent.class) )
        {
            MessageDialog.show(host, content);
    
            // The event is logged as soon as the dialog is shown, since no result callback is
            // registered here.
            ScreenTracker tracker = ((ScreenTracker.ScreenTrackerHost)host).getScreenTracker();
            if ( tracker != null )
            {
                tracker.logEvent( "social_share", "channel", "facebook_messenger" );
            }
        }
        else
        {
            Toast.makeText(host, ResourceIds.share_app_not_available, Toast.LENGTH_SHORT).show();
        }
    }
    
    
    public void shareStory(Bundle bundle)
    {
        if ( host == null )
        {
            return;
        }
        
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onCancel()
            {
                if ( host != null )
                {
                    Toast.makeText(host, ResourceIds.share_cancelled, Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onError(FacebookException error)
            {
                if ( host != null )
                {
                    Toast.makeText(host, error.toString(), Toast.LENGTH_LONG).show();
                }
            }
            
            @Override
            public void onSuccess(Sharer.Result result)
            {
                if ( result.getPostId() != null &&
                        host != null )
                {
                    Toast.makeText(host, ResourceIds.share_success, Toast.LENGTH_SHORT).show();
    
                    ScreenTracker tracker = ((ScreenTracker.ScreenTrackerHost)host).getScreenTracker();
                    if ( tracker != null )
                    {
                        tracker.logEvent( "social_share", "channel", "facebook_stories" );
                    }
                }
            }
        };
    
        CallbackManager.Factory.create();
    
        // The dialog and its callback are set up before the images load, so the lambda below only
        // has to build content and show it.
        ShareDialog shareDialog = new ShareDialog(host);
    
        shareDialog.registerCallback(callbackManager, shareCallback, 100);
    
        if ( ShareDialog.canShow(ShareStoryContent.class) )
        {
            // Passing true makes the load chain fetch the story background as well, so both
            // bitmaps are filled when the lambda runs.
            loadPictureAndShare( bundle, true,
                    ( imageUri, imageBitmap, backgroundUri, backgroundBitmap ) ->
                    {
                        // Create share objects to contain the image
                        SharePhoto imagePhoto = new SharePhoto.Builder()
                                                .setBitmap(imageBitmap)
                                                .build();
        
                        SharePhoto backgroundPhoto = new SharePhoto.Builder()
                                                     .setBitmap(backgroundBitmap)
                                                     .build();
        
                        ShareStoryContent content = new ShareStoryContent.Builder()
                                                            .setStickerAsset(imagePhoto)
                                                            .setBackgroundAsset(backgroundPhoto)
                                                            .build();
        
                        shareDialog.show( content );
                    });
        }
        else
        {
            Toast.makeText(host, ResourceIds.share_app_not_available, Toast.LENGTH_SHORT).show();
        }
    }
    
    public void shareToInstagram(Bundle bundle)
    {
        if ( host == null )
        {
            return;
        }
    
        loadPictureAndShare(bundle, false, (imageUri, imageBitmap, backgroundUri, backgroundBitmap) ->
        {
            // Sends the cached image as a JPEG stream straight to the Instagram package.
            Intent shareIntent = new Intent();
            shareIntent.setAction( Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
        
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/jpeg");
    
            // Grants the package read access to the content URI before launch, so it can open the
            // cached file.
            host.grantUriPermission( "com.instagram.android" , imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    
            // resolveActivity returns null when no activity in that package handles the intent,
            // and the user gets a toast instead of an exception.
            if ( host.getPackageManager().resolveActivity(shareIntent, 0) != null )
            {
                host.startActivityForResult(shareIntent, 0);
    
                ScreenTracker tracker = ((ScreenTracker.ScreenTrackerHost) host).getScreenTracker();
                if (tracker != null)
                {
                    tracker.logEvent("social_share", "channel", "instagram");
                }
            }
            else
            {
                // Instagram not installed
                Toast.makeText(host, ResourceIds.share_app_not_available, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    public void shareToInstagramStories(Bundle bundle)
    {
        if ( host == null )
        {
            return;
        }
    
        loadPictureAndShare(bundle, true, (imageUri, imageBitmap, backgroundUri, backgroundBitmap) ->
        {
            // Uses the story-sharing action, with the background image as the intent data and the
            // sticker image in the "interactive_asset_uri" extra.
            Intent shareIntent = new Intent("com.instagram.share.ADD_TO_STORY");
    
            shareIntent.setDataAndType(backgroundUri, "image/*");
            shareIntent.putExtra("interactive_asset_uri", imageUri);
            
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.instagram.android");
        
            // Both URIs are granted to the package, because the sticker URI is passed in an extra
            // rather than as the intent data.
            host.grantUriPermission( "com.instagram.android" , imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            host.grantUriPermission( "com.instagram.android" , backgroundUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
            if ( host.getPackageManager().resolveActivity(shareIntent, 0) != null )
            {
                host.startActivityForResult(shareIntent, 0);
    
                ScreenTracker tracker = ((ScreenTracker.ScreenTrackerHost) host).getScreenTracker();
                if (tracker != null)
                {
                    tracker.logEvent("social_share", "channel", "instagram_stories");
                }
            }
            else
            {
                // Instagram not installed
                Toast.makeText(host, ResourceIds.share_app_not_available, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    public void shareToWhatsApp(Bundle bundle)
    {
        if ( host == null )
        {
            return;
        }
    
        loadPictureAndShare( bundle, false, (imageUri, imageBitmap, backgroundUri, backgroundBitmap) ->
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction( Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.setType("image/*");
        
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // The text reads "name - messenger_message  APP_SHARE_URL", built from the bundle and
            // the share URL constant.
            shareIntent.putExtra(Intent.EXTRA_TEXT, bundle.getString( "name" ) + " - " + bundle.getString( "messenger_message" ) + "  " + Constants.APP_SHARE_URL);
            shareIntent.setType("text/plain");
            
            if ( host.getPackageManager().resolveActivity(shareIntent, 0) != null )
            {
                host.startActivityForResult(shareIntent, 0);
    
                ScreenTracker tracker = ((ScreenTracker.ScreenTrackerHost) host).getScreenTracker();
                if (tracker != null)
                {
                    tracker.logEvent("social_share", "channel", "whatsApp");
                }
            }
            else
            {
                // WhatsApp not installed
                Toast.makeText(host, ResourceIds.share_app_not_available, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    public void loginWithPermissions(String source)
    {
        // Uses the read permissions from AppConfig and a FacebookLoginCallback that carries source
        // for login analytics.
        ViewUtils.runWhenReady(host, () ->
        {
            LoginManager.getInstance().logInWithReadPermissions(host, AppConfig.FACEBOOK_READ_PERMISSIONS);
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this, source));
        });
    }
    
    public void login(String source)
    {
        loginWithPermissions(source);
    }
    
    /**
     * Only drops loginListener; the session and listeners are kept.
     */
    public void reset()
    {
        clearLoginListener();
    }
    
    /**
     * After the SDK logout, onSessionStateChange(false) notifies listeners only if the user was
     * logged in before; the sync and token send run only for a login, so they are skipped.
     */
    public void logout()
    {
        GamePrefs.resetFbPermissionRequests();
        LoginManager.getInstance().logOut();
        onSessionStateChange( false );
    }
    
    /**
     * Callback for listening to Facebook login responses
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        // Must run before login, sharing or onActivityResult, all of which use callbackManager.
        callbackManager = CallbackManager.Factory.create();
        // Set up the tracker to monitor the Facebook token
        accessTokenTracker = new AccessTokenTracker()
        {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
            {
                accessToken = currentAccessToken;
            }
        };
    }
    
    public void onDestroy()
    {
        if ( accessTokenTracker != null )
        {
            accessTokenTracker.stopTracking();
        }
        
        // With host null, the share methods return at once and the share callbacks skip their
        // toasts.
        host = null;
    }
    
    /**
     * Recomputes the state and acts only on a change. For example, going from false to true
     * notifies listeners with true, calls the owner GameHelper, syncs if asked and sends the token
     * to the server. A change from true to false only notifies listeners, and an unchanged state
     * does nothing.
     */
    private void onSessionStateChange(boolean refreshSyncData)
    {
        Logger.debug(TAG, "-------------- FacebookHelper onSessionStateChange -------------------------");
        boolean previousState = loggedIn;
        loggedIn = isLoggedInWithFacebook();

        // Only notify listeners when state changes
        if ( previousState != loggedIn)
        {
            for( FacebookStateListener listener : stateListeners)
            {
                listener.onStateChanged( loggedIn );
            }

            if ( loggedIn )
            {
                GameHelper ownerHelper = getOwnerHelper();
                if(ownerHelper != null){
                    ownerHelper.onFacebookLogin( 50 );
                }

                // Sync local data with server data to ensure it's up-to-date
                if (refreshSyncData && host instanceof SyncManager.SyncManagerProvider)
                {
                    // Runs from onResume and after authentication. pendingSync is
                    // passed along and then cleared, so one login triggers at most one such sync.
                    Logger.debug(TAG, "Sync user data with server");
                    ((SyncManager.SyncManagerProvider) host).getSyncManager().syncIfAllowed(true, pendingSync);

                    pendingSync = false;
                }

                ApiClient.sendFacebookToken( host, getAccessTokenString(), null );
            }

        }

    }

    /**
     * Runs a plain sync whenever the host provides a SyncManager and the user is logged in with
     * Facebook, whatever the state of pendingSync.
     */
    public void refreshUserSync()
    {
        if (host instanceof SyncManager.SyncManagerProvider && isLoggedInWithFacebook() )
        {
            ((SyncManager.SyncManagerProvider) host).getSyncManager().sync();
        }
    }

    public void onResume() {
        Logger.debug(TAG, "onResume called");

        // The state is refreshed first; validateAuthToken may then start a server authentication
        // whose success refreshes it again.
        onSessionStateChange( true );
        validateAuthToken();
    }

    public void setLoginListener( ApiClient.ApiCallback listener)
    {
        this.loginListener = listener;
    }

    /**
     * Does nothing without an active SDK token. It authenticates when the stored auth token is
     * empty, as it is right after FacebookLoginCallback clears it. When the stored token belongs
     * to another provider, it first saves that token as the previous user token and then
     * authenticates. A Facebook token that is already stored leads to no call.
     */
    private void validateAuthToken(){

        Logger.debug(TAG, "validateAuthToken called!");
        if (!isTokenValid())
        {
            return;
        }

        String authVia = GamePrefs.getAuthVia();
        String authToken = GamePrefs.getAuthToken();

        // Ensure user always has auth token
        if (TextUtils.isEmpty(authToken))
        {
            authenticate(true);
        }
        else if (!authVia.equals("facebook"))
        {
            GamePrefs.setPreviousUserAuthToken(authToken);
            authenticate(true);
        }
    }
}
