/*
 * Wraps the Fyber offer wall and its virtual-currency rewards for an activity context, which the
 * code casts to Activity and FragmentActivity. startSdk starts the SDK and requests an offer wall
 * intent, which fyberListener keeps in pendingIntent. launchPendingIntent starts it with request
 * code 132, and onActivityResult for that code calls start. start first shows any queued hint
 * dialogs, then asks for the coin delta. A positive delta is awarded on the UI thread and shown in
 * a hints dialog, or queued in the static queuedHints if the dialog cannot be shown.
 */
package com.telvevel.logocore.helpers.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.views.dialogs.DialogLauncher;

import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;

import java.util.ArrayList;
import java.util.Iterator;

public class FyberHelper
{
    public interface FyberHelperProvider
    {
        FyberHelper getFyberHelper();
    }

    public static final String TAG = "t";

    /**
     * Set by fyberListener and never cleared here, so later launches reuse the same intent and
     * startSdk skips further offer wall requests.
     */
    private Intent pendingIntent = null;
    private Context context;

    /**
     * Static, so hint counts that could not be shown outlive this helper and are retried by any
     * instance's start.
     */
    private static ArrayList<Integer> queuedHints = new ArrayList<>();

    public FyberHelper( Context context )
    {
        this.context = context;
    }

    public void start()
    {
        removeShownHints();
        try
        {
            final VirtualCurrencyRequester requester = VirtualCurrencyRequester.create(virtualCurrencyListener);
            requester.notifyUserOnReward(true);
            requester.request(context);
        }
        catch (final RuntimeException e)
        {
            // Runtime failures while creating or sending the currency request are only logged at
            // debug level.
            Logger.debug( TAG, e.getLocalizedMessage() );
        }
    }


    public boolean isIntentReady()
    {
        return pendingIntent != null;
    }
    private RequestCallback fyberListener = new RequestCallback()
    {
        @Override
        public void onRequestError(RequestError requestError)
        {
            // **Unsuccessful** transaction. Log information for debugging
            Logger.error(TAG, "Something went wrong with the request: " + requestError.getDescription());
        }

        @Override
        public void onAdAvailable(Intent result)
        {
            // **Successful** transaction => Keep the intent to launch later
            pendingIntent = result;
        }
    };


    public void startSdk()
    {
        try
        {
            // A context that is not an Activity makes this cast throw ClassCastException, which
            // the outer catch records in Crashlytics.
            if (context == null || ( (Activity)context ).isFinishing())
            {
                return;
            }

            final long start = System.currentTimeMillis();

            Fyber sdk = Fyber.with(ConfigManager.getInstance().getFyberAppId(),
                    (Activity)context);
            sdk.withSecurityToken(ConfigManager.getInstance().getFyberSecurityToken());
            sdk.start();

            final long end = System.currentTimeMillis();
            // Elapsed wall-clock milliseconds for the SDK start, for logging only.
            final long took = end - start;

            Logger.debug("TestTime", "Fyber start SDK time: " + took);


            if ( pendingIntent == null)
            {
                // Perform a request
                OfferWallRequester.create(fyberListener)
                        .request(context.getApplicationContext());
            }
        }
        catch (final RuntimeException e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 132 is the request code used by launchPendingIntent; the result code is not checked, so
        // returning from the offer wall in any way triggers a currency check.
        if(requestCode == 132){
            start();
        }
    }

    private VirtualCurrencyCallback virtualCurrencyListener = new VirtualCurrencyCallback()
    {
        @Override
        public void onRequestError(RequestError requestError)
        {
            Logger.debug(TAG, "Something went wrong with the request: " + requestError.getDescription());
        }

        @Override
        public void onSuccess(VirtualCurrencyResponse deltaOfCoins)
        {
            // The delta is narrowed to int, and a delta of zero or less awards nothing.
            final int hintGiven = (int) deltaOfCoins.getDeltaOfCoins();
            if (hintGiven > 0)
            {
                Logger.debug(TAG, "Hints earned: " + hintGiven);
                awardHints(hintGiven);
            }
        }


        @Override
        public void onError(VirtualCurrencyErrorResponse error)
        {
            Logger.debug(TAG, "VirtualCurrency FyberErrorResponse error received - "
                    + error.getErrorMessage());
        }
    };

    /**
     * Posts the award to the UI thread because the dialog code needs the activity's fragment
     * manager.
     */
    protected synchronized void awardHints(final int obtainedCoins){
        ((Activity)context).runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                User.getInstance().awardHints( obtainedCoins );
                queueHints( obtainedCoins, true );
            }
        } );

    }

    /**
     * With a null context hintsNotShown stays true, so the hints are queued when checkAllFragments
     * is set; with it false, a hint dialog that fails to show is dropped.
     */
    protected void queueHints( int hints, boolean checkAllFragments )
    {
        // try to display the hints we unlock
        boolean hintsNotShown = true;
        if ( context != null ) {
            hintsNotShown = !DialogLauncher.showHintsDialog(((FragmentActivity) context).getSupportFragmentManager(), hints );
        }

        // if we failed to display it, queue it (only for current hints call )
        if ( hintsNotShown && checkAllFragments )
        {
            queuedHints.add( hints );
        }
    }

    /**
     * Does nothing until an offer wall intent has arrived.
     */
    public void launchPendingIntent()
    {
        if(pendingIntent == null){
            return;
        }

        if(context != null) {
            ((Activity) context).startActivityForResult(pendingIntent, 132);
        }
    }

    /**
     * Retries each queued count and removes only those whose dialog shows; for example, a queue of
     * [3, 5] where only 3 shows becomes [5].
     */
    protected void removeShownHints(){
        if ( context != null  ) {

            Iterator<Integer> iterator = queuedHints.iterator();
            while (iterator.hasNext()) {
                Integer hints = iterator.next();
                if(DialogLauncher.showHintsDialog(((FragmentActivity) context).getSupportFragmentManager(), hints)){
                    iterator.remove();
                }

            }

        }
        else
        {
            Logger.error( TAG, "FragmentActivity is null!" );
        }
    }
}
