package com.telvevel.logocore.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telvevel.logocore.helpers.ToastHelper;

import app.resource.ids.ResourceIds;

/**
 * {@link ViewUtils} under other names: the same helpers, and these forms of them.
 */
public class AppUtils extends ViewUtils {

    public interface Action extends Callback {
    }

    public static void setButtonDrawable(Context context, int drawableRes, String side, TextView button) {
        setButtonIcon(context, drawableRes, side, button);
    }

    public static boolean isNetworkAvailable() {
        return isOnline();
    }

    /**
     * Runs the action when online; otherwise tells the player they are offline.
     */
    public static void runWithConnection(Context context, Action action) {
        if (isOnline()) {
            action.call();
        } else if (context != null) {
            ToastHelper.showError(context, ResourceUtils.getString(ResourceIds.offline_message));
        }
    }

    public static void runOnLayout(View view, Callback callback) {
        doOnLayout(view, callback);
    }

    public static DisplayImageOptions.Builder newImageOptionsBuilder() {
        return newDisplayOptionsBuilder();
    }
}
