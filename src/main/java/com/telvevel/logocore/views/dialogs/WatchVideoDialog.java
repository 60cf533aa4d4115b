/*
 * Offers a video in exchange for a reward, using a button from its own stub layout instead of
 * InflatedDialog's action panel. The click calls an optional WatchVideoListener and always closes
 * the dialog. The icon appears only when the LayoutConfig flag allows it.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

public class WatchVideoDialog extends InflatedDialog {

    public static final String TAG = WatchVideoDialog.class.getSimpleName();

    public interface WatchVideoListener {
        void onWatchVideo();
    }

    /**
     * Set only through setListener; while null, the button only closes the dialog.
     */
    private WatchVideoListener listener = null;

    @Override
    public int getStubLayoutId() {
        return ResourceIds.watchVideoDialog;
    }

    @Override
    public int getIconRes() {
        // Returning 0 makes InflatedDialog pick the frame without an image.
        return !LayoutConfig.isDialogWatchVideoWithImage() ? 0
                : AppDrawables.watchVideoImage;
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.watchVideoMessage);
    }

    @Override
    public boolean showButton() {
        // The generic panel is hidden because the stub brings its own watch button.
        return false;
    }

    public void setListener(WatchVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, group, savedInstanceState);
        // The watchVideoDialog stub must contain this id, since it is used without a null check.
        TextView watchVideoButton = v.findViewById(ResourceIdsPrimary.watchVideoButton);
        watchVideoButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onWatchVideo();
            }
            // The dialog closes after the listener runs, or straight away when no listener is set.
            dismissAllowingStateLoss();
        });
        return v;
    }

}
