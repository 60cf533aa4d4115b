/*
 * First stage of FacebookHelper.loadPictureAndShare. When the picture has loaded, it gets a
 * content URI for the picture's cached file. Then it either hands the result to the
 * ShareImageCallback or, when a second image is wanted, starts loading the story background
 * through ShareImageLoadListener, which finishes the callback.
 */
package com.telvevel.logocore.helpers.social;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.telvevel.logocore.helpers.ImageCache;
import com.telvevel.logocore.utils.FileUriProvider;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.AppContext;
import app.resource.ids.AppDrawables;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * The owner passed to the constructor is not stored; ShareImageLoadListener reaches the callback
 * through this listener instead.
 */
class ImageLoadListener extends SimpleImageLoadingListener
{
    final String                         pictureUrl;
    final boolean                        loadSecondImage;
    final FacebookHelper.ShareImageCallback callback;

    ImageLoadListener(FacebookHelper owner, String pictureUrl, boolean loadSecondImage, FacebookHelper.ShareImageCallback callback)
    {
        this.pictureUrl = pictureUrl;
        this.loadSecondImage = loadSecondImage;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // The file is looked up in ImageCache by the requested pictureUrl, not by the imageUri
        // argument.
        File imgFile = new  File(ImageCache.getCachedFilePath(pictureUrl));

        Uri uri = FileUriProvider.getUriForFile(AppContext.getContext(), imgFile);
        if (loadSecondImage)
        {
            // Load the story background image as well
            ViewUtils.loadDrawable(AppDrawables.share_story_background, new ShareImageLoadListener(this, uri, loadedImage));
        }
        else
        {
            // Null background values tell the callback that no second image was loaded.
            callback.onImagesReady(uri, loadedImage, null, null);
        }
    }
}
