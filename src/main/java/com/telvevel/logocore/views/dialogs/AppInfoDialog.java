/*
 * Shows app name, version and optional detail lines in an inflated dialog, plus a button that
 * emails a report. onCreateView builds the AppInfo helper and fills four text views from the
 * appInfoDialog stub layout. onButtonClick then reads the same helper to build the email body. So
 * the button only works once the view has been created.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telvevel.logocore.helpers.AppContext;
import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LTextView;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

public class AppInfoDialog extends InflatedDialog {

    /**
     * Assigned in onCreateView and read by onButtonClick, so it stays null until the view exists.
     */
    private AppInfo infoHelper;

    @Override
    public String getButtonText() {
        return ResourceUtils.getString(ResourceIds.appInfoButton);
    }

    @Override
    public int getStubLayoutId() {
        return ResourceIds.appInfoDialog;
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.appInfoMessage);
    }

    @Override
    public void onButtonClick() {
        if (getActivity() != null) {
            // The email body is the helper's toString output under the fixed subject "App Info";
            // nothing is sent once the fragment is detached.
            ViewUtils.sendEmail(getActivity(), "App Info", "" + infoHelper.toString());
        }
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, group, savedInstanceState);

        // These ids must exist in the appInfoDialog stub, which InflatedDialog inflates into the
        // content stub during super.onCreateView.
        LTextView appNameText = v.findViewById(ResourceIdsPrimary.appInfoName);
        LTextView versionText = v.findViewById(ResourceIdsPrimary.appInfoVersion);
        LTextView extraText = v.findViewById(ResourceIdsPrimary.appInfoDetail);
        LTextView additionalText = v.findViewById(ResourceIdsPrimary.appInfoExtra);

        // Rebuilt each time the view is created, from the application context and the current User
        // singleton.
        infoHelper = new AppInfo(AppContext.getContext(), User.getInstance());
        appNameText.setText(infoHelper.getAppName());
        versionText.setText(infoHelper.getVersionName());
        // When a value is null the text view keeps whatever the layout defines.
        if (infoHelper.getDetailText() != null) {
            extraText.setText(infoHelper.getDetailText());
        }
        if (infoHelper.getExtraText() != null) {
            additionalText.setText(infoHelper.getExtraText());
        }
        return v;
    }

    @Override
    public boolean showButton() {
        // Makes InflatedDialog show the action panel, labelled by getButtonText and wired to
        // onButtonClick.
        return true;
    }
}
