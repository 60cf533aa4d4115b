package com.telvevel.logocore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.models.config.ConfigManager;

import java.io.File;

/**
 * Sets up Universal Image Loader (memory cache, a disk cache in cache/images, default options)
 * and gives the image sizes the screens decode to.
 */
public class ImageLoaderConfig {

    /** The disk cache folder under the app's cache directory; FileUriProvider shares from it. */
    public static final String CACHE_DIR = "images";

    private static ImageLoaderConfig instance;

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    public static ImageLoaderConfig getInstance() {
        if (instance == null) {
            instance = new ImageLoaderConfig();
        }
        return instance;
    }

    /**
     * Initialises the image loader once; later calls do nothing.
     */
    public static void init(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .diskCache(new UnlimitedDiskCache(new File(context.getCacheDir(), CACHE_DIR)))
                .defaultDisplayImageOptions(getInstance().displayOptions)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * The logo page's image: the configured large logo size.
     */
    public ImageSize getImageSize() {
        Point size = ConfigManager.getInstance().getLogoImageSizeLarge();
        return new ImageSize(size.x, size.y);
    }

    /**
     * The full-screen image: as wide as the dialog shows it, in the configured aspect ratio.
     */
    public ImageSize getTargetSize() {
        Point size = ConfigManager.getInstance().getLogoImageSizeLarge();
        int width = AppInfo.getInstance().getLargeImageWidth();
        return new ImageSize(width, width * size.y / size.x);
    }
}
