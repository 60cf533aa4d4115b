/*
 * Tracks, by pack id, whether a pack's logo images are downloading or have failed, and tells
 * registered listeners about start, progress, completion and errors. startDownload marks the pack
 * running and pending, asks the image loader for every logo of the pack and counts finished loads.
 * The last load to finish calls finish, which clears running and clears pending only if no image
 * failed, so that isDownloaded is true again. Listeners are called from a copy of the list, so one
 * may remove itself during a callback.
 */
package com.telvevel.logocore.helpers.packs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Fetches a pack's logo images into the image cache and reports progress to its listeners.
 * Packs ship with the app, so a pack counts as downloaded unless a download of it is running or
 * has failed.
 */
public class PackDownloadManager {
    public static final int ERROR_IMAGE_LOAD = 1;

    public interface PackDownloadListener {
        void onDownloadStarted(Pack pack);

        void onDownloadCompleted(Pack pack);

        void onDownloadProgress(Pack pack, int progress);

        void onDownloadReset(Pack pack, boolean isApk);

        void onDownloadError(Pack pack, int errorCode);
    }

    private static PackDownloadManager instance;
    private final ArrayList<PackDownloadListener> listeners = new ArrayList<>();
    // packs not downloaded (running or failed), and packs downloading now
    private final HashSet<Integer> pending = new HashSet<>();
    private final HashSet<Integer> running = new HashSet<>();

    public static synchronized PackDownloadManager getInstance() {
        if (instance == null) {
            instance = new PackDownloadManager();
        }
        return instance;
    }

    public void addListener(PackDownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PackDownloadListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public boolean isDownloaded(Pack pack) {
        return !pending.contains(pack.getPid());
    }

    public void startDownload(Activity activity, final Pack pack) {
        // HashSet.add returns false when the id is already there. A second call while a download
        // runs is therefore ignored, and listeners hear no second start.
        if (!running.add(pack.getPid())) {
            return;
        }
        pending.add(pack.getPid());
        for (PackDownloadListener listener : new ArrayList<>(listeners)) {
            listener.onDownloadStarted(pack);
        }

        final ArrayList<Logo> logos = Game.logosViewModel.getLogosByPid(pack.getPid());
        // A pack with no logos completes at once as a success.
        if (logos.isEmpty()) {
            finish(pack, true);
            return;
        }
        // One-element arrays let the anonymous listeners update counters that all loads of this
        // call share.
        final int[] done = {0};
        final boolean[] failed = {false};
        for (Logo logo : logos) {
            ImageLoader.getInstance().loadImage(logo.getImageUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    step();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    failed[0] = true;
                    step();
                }

                private void step() {
                    done[0]++;
                    // Progress is reported for each finished image except the last, which reports
                    // the outcome instead. With 3 logos listeners see 33 and 66, then
                    // onDownloadCompleted or onDownloadError.
                    if (done[0] < logos.size()) {
                        for (PackDownloadListener listener : new ArrayList<>(listeners)) {
                            listener.onDownloadProgress(pack, done[0] * 100 / logos.size());
                        }
                    } else {
                        finish(pack, !failed[0]);
                    }
                }
            });
        }
    }

    private void finish(Pack pack, boolean success) {
        running.remove(pack.getPid());
        if (success) {
            // A failed pack stays pending, so isDownloaded returns false until a later download of
            // it succeeds.
            pending.remove(pack.getPid());
        }
        for (PackDownloadListener listener : new ArrayList<>(listeners)) {
            if (success) {
                listener.onDownloadCompleted(pack);
            } else {
                listener.onDownloadError(pack, ERROR_IMAGE_LOAD);
            }
        }
    }
}
