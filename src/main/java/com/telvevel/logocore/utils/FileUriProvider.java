package com.telvevel.logocore.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// Uris for cached image files, so other apps may read what is shared with them. The
 * provider's authority is the package name plus ".fileprovider" (res/xml/file_paths.xml lists
 * the shared folders).
 */
public class FileUriProvider {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
