package com.telvevel.logocore;

import android.app.Application;

import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.utils.ImageLoaderConfig;
import com.telvevel.logocore.utils.activitytracker.ActivityTracker;

/**
 * The application: loads the game's data and image loader once per process and tracks the current activity.
 */
public class LogoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Game.init(this);
        ImageLoaderConfig.init(this);
        new ActivityTracker(this);
    }
}
