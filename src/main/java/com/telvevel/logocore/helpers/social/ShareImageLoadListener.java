/*
 * Second stage of story image loading, started by ImageLoadListener. When the background drawable
 * has loaded, it gets a content URI for the background's cached file. It then passes both the
 * first image's URI and bitmap and the background's to the owner's ShareImageCallback.
 */
package com.telvevel.logocore.helpers.social;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.telvevel.logocore.helpers.ImageCache;
import com.telvevel.logocore.utils.FileUriProvider;

import app.resource.ids.AppContext;
import app.resource.ids.AppDrawables;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

class ShareImageLoadListener extends SimpleImageLoadingListener
{
    final ImageLoadListener owner;
    final Uri               imageUri;
    final Bitmap            imageBitmap;

    ShareImageLoadListener(ImageLoadListener owner, Uri imageUri, Bitmap imageBitmap)
    {
        this.owner = owner;
        this.imageUri = imageUri;
        this.imageBitmap = imageBitmap;
    }

    @Override
    public void onLoadingComplete(String requestedUri, View view, Bitmap loadedImage)
    {
        File imgFile = new  File(ImageCache.getCachedFilePath("drawable://" + AppDrawables.share_story_background));

        Uri uri = FileUriProvider.getUriForFile(AppContext.getContext(), imgFile);

        owner.callback.onImagesReady(imageUri, imageBitmap, uri, loadedImage);
    }
}
