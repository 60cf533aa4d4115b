package com.telvevel.logocore.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * "Share app" from the settings: builds the message with the app's share link off the main thread
 * and opens the system chooser with it. The subscription goes into the caller's disposables, so
 * closing the screen first cancels it.
 */
public class ShareHelper {

    public static void shareApp(Activity activity, CompositeDisposable disposables) {
        if (activity == null) {
            return;
        }
        disposables.add(Observable.fromCallable(() -> ResourceUtils.getString(ResourceIds.app_name) + "\n" + Constants.APP_SHARE_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    try {
                        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
                        ShareTracking.AnalyticsLogger.logEvent(activity, "share_app");
                    } catch (ActivityNotFoundException e) {
                        Logger.error("ShareHelper", "No app to share with: " + e);
                    }
                }, error -> Logger.error("ShareHelper", "Share app failed: " + error)));
    }
}
