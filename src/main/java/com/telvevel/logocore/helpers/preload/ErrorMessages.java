package com.telvevel.logocore.helpers.preload;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvevel.logocore.R;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads a set of images into the cache ahead of use and reports progress, and turns error codes
 * into the texts shown to the player. The error and pack names of this class are subclasses.
 */
public class ErrorMessages {

    /** An image could not be downloaded; the same code as PackDownloadManager.ERROR_IMAGE_LOAD. */
    public static final int ERROR_IMAGE_LOAD = 1;

    private static final String TAG = "ErrorMessages";
    private static ErrorMessages instance;

    public interface PreloadListener {
        void onStart();

        /** Percent of the images loaded so far. */
        void onProgress(int progress);

        void onCancel(boolean canceled);

        void onError(int errorCode);

        void onComplete();
    }

    private PreloadListener listener;
    /** Bumped by every preload and cancel, so callbacks of an older run are dropped. */
    private int run;
    private Set<Integer> contentPids = new HashSet<>();

    protected ErrorMessages() {
    }

    public static ErrorMessages getInstance() {
        if (instance == null) {
            instance = new ErrorMessages();
        }
        return instance;
    }

    public static String forCode(int errorCode) {
        return ResourceUtils.getString(errorCode == ERROR_IMAGE_LOAD ? R.string.error_image_load : R.string.error_unknown);
    }

    public static String getTitle(int errorCode) {
        return ResourceUtils.getString(R.string.error_title);
    }

    public static String getMessage(int errorCode) {
        return forCode(errorCode);
    }

    /**
     * The packs that have content on the server, as the last content sync listed them.
     */
    public void setContentPids(Set<Integer> contentPids) {
        this.contentPids = contentPids;
    }

    /**
     * Loads every url into the caches. The listener hears onStart, onProgress after each image,
     * then onComplete, or onError at the first image that fails.
     */
    public void preload(List<String> urls, PreloadListener listener) {
        final int current = ++run;
        this.listener = listener;
        listener.onStart();
        if (urls.isEmpty()) {
            listener.onProgress(100);
            listener.onComplete();
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        final int total = urls.size();
        final int[] loaded = {0};
        for (String url : urls) {
            ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (current != run) {
                        return;
                    }
                    loaded[0]++;
                    listener.onProgress(loaded[0] * 100 / total);
                    if (loaded[0] == total) {
                        listener.onComplete();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (current != run) {
                        return;
                    }
                    run++;
                    Logger.error(TAG, "Preload failed: " + imageUri);
                    listener.onError(ERROR_IMAGE_LOAD);
                }
            });
        }
    }

    /**
     * Stops reporting the running preload; reason is only logged.
     */
    public void cancel(int reason) {
        run++;
        Logger.debug(TAG, "Preload cancelled: " + reason);
        if (listener != null) {
            listener.onCancel(true);
            listener = null;
        }
    }
}
