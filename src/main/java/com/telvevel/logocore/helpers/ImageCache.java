package com.telvevel.logocore.helpers;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Where the image loader keeps an image on disk.
 */
public class ImageCache {

    public static String getCachedFilePath(String imageUri) {
        return ImageLoader.getInstance().getDiskCache().get(imageUri).getAbsolutePath();
    }
}
