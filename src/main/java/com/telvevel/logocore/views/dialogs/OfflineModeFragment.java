/*
 * Explains and toggles offline mode. It fills in InflatedDialog's layout, message, extra text and
 * button label. The button label follows the current AppInfo offline state, and the extra text
 * embeds the configured manual pack download limit. A click flips offline mode, logs an analytics
 * event when the new state is on, and tells a parent fragment that implements OfflineModeListener.
 * It then relabels the button to match.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;

import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;

public class OfflineModeFragment extends InflatedDialog {
    public final static String TAG = OfflineModeFragment.class.getSimpleName();
    public interface OfflineModeListener {
        void onOfflineModeChanged();
    }

    public static OfflineModeFragment newInstance(boolean showToggleButton) {
        OfflineModeFragment f = new OfflineModeFragment();
        Bundle args = new Bundle();
        args.putBoolean("showToggleButton", showToggleButton);
        f.setArguments(args);
        return f;
    }

    @Override
    public String getButtonText() {
        if (AppInfo.AppContext.getInstance().isOfflineMode())
            return ResourceUtils.getString(ResourceIds.offlineModeOnText);
        else
            return ResourceUtils.getString(ResourceIds.offlineModeOffText);

    }

    @Override
    public int getStubLayoutId() {
        return ResourceIds.offlineModeLayout;
    }

    @Override
    public String getExtraText() {
        // Both placeholders are filled with plain text replacement. For example, with a configured
        // limit of 5, "[limit]" becomes "5", and "[pack_object_plural]" becomes the plural pack
        // noun string.
        return ResourceUtils.getString(ResourceIds.offlineModeLimitMessage).replace("[limit]", ConfigManager.getInstance().getPackManualDownloadLimit()+"").replace("[pack_object_plural]",
                ResourceUtils.getString(ResourceIds.packObjectPlural));
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.offlineModeToggleMessage);
    }

    @Override
    public boolean isToggleVisible() {
        return getArguments().getBoolean("showToggleButton");
    }

    @Override
    public void onButtonClick() {
        AppInfo.AppContext.getInstance().toggleOfflineMode();



        // The state is checked after toggling, so the event is logged only when offline mode has
        // just been switched on.
        if (AppInfo.AppContext.getInstance().isOfflineMode()) {
            if (getActivity() != null)
                ShareTracking.AnalyticsLogger.logEvent(getActivity(), "offline_mode_enabled");
        }
        // Only a parent fragment is notified, not the activity, so a listener must host this
        // dialog as a child fragment.
        if ( getParentFragment() instanceof OfflineModeListener) {
                ((OfflineModeListener) getParentFragment()).onOfflineModeChanged();
        }
        // Relabelling comes last, so the text shows the state after the toggle.
        button.setText(getButtonText());
    }
}
