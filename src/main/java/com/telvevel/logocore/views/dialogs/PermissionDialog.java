/*
 * Asks the player to grant Facebook read permissions, with the permission names passed through
 * newInstance into the arguments. The first button hands them to the activity's Facebook helper.
 * The second button and a cancelled login each bump the stored permission-request counter, while a
 * login error is logged and reported to Crashlytics. A successful result does nothing here.
 */
package com.telvevel.logocore.views.dialogs;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.R;

import java.util.ArrayList;

public class PermissionDialog extends TwoButtonDialog {

    public static PermissionDialog newInstance(ArrayList<String> permissions) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("permissions", permissions);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public String getSecondButtonText() {
        return ResourceUtils.getString(R.string.no_thanks);
    }

    @Override
    public String getFirstButtonText() {
        return ResourceUtils.getString(R.string.yes_comma_sign_in);
    }

    @Override
    public String getExtraText() {
        return ResourceUtils.getString(R.string.need_fb);
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(R.string.facebook_permission);
    }

    @Override
    public void onSecondButtonClick() {
        // Declining counts the same as a cancelled login, through the same GamePrefs counter.
        GamePrefs.incrementFbPermissionRequests();
    }

    @Override
    public void onFirstButtonClick() {
        if (getActivity() != null) {
            // The permissions are read back at click time from the arguments newInstance stored,
            // so they survive fragment recreation.
            ArrayList<String> permissions = getArguments().getStringArrayList("permissions");
            requestPermissions(getActivity(), permissions);
        }
    }

    /**
     * Requires the activity to implement ConnectivityHelper.LoginHost, or the cast throws; the
     * callback below records how each login attempt ends.
     */
    private void requestPermissions(Activity activity, ArrayList<String> permissions) {
        ((ConnectivityHelper.LoginHost) activity).getConnectivityHelper().getFacebookHelper().requestReadPermissions(activity, permissions, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                GamePrefs.incrementFbPermissionRequests();
            }

            @Override
            public void onError(FacebookException error) {
                // Errors are logged under the BasicDialog tag, not this class's name.
                Logger.error("BasicDialog", error.getMessage());

                FirebaseCrashlytics.getInstance().recordException(error);
            }

            @Override
            public void onSuccess(LoginResult result) {

            }
        });
    }
}
