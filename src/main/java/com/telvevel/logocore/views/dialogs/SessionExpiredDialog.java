/*
 * Shows a session-expired dialog that offers to sign in again with the provider named by the "via"
 * argument. A Google or Facebook value shows only that provider's button, which starts sign-in
 * through the host's ConnectivityHelper and then dismisses the dialog.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LButton;

import app.resource.ids.AppContext;
import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;
import app.resource.ids.ResourceStrings;

public class SessionExpiredDialog extends InflatedDialog {

    @Override
    public int getStubLayoutId() {
        return ResourceIds.dialog_session_expired_content;
    }

    @Override
    public boolean hasCloseButton() {
        return false;
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceStrings.session_expired_title);
    }

    private ConnectivityHelper getSessionProvider() {
        // Null when the host activity does not implement ConnectivityHelper.LoginHost; the buttons
        // then only dismiss the dialog.
        if (getActivity() instanceof ConnectivityHelper.LoginHost)
            return ((ConnectivityHelper.LoginHost) getActivity()).getConnectivityHelper();
        else
            return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        View facebookButton =  rootView.findViewById(ResourceIdsPrimary.facebook_button);
        View googleButton = rootView.findViewById(ResourceIdsPrimary.google_button);

        // Captured once here and used by the click listeners below.
        final ConnectivityHelper sessionProvider = getSessionProvider();

        String appVia = null;

        if (getArguments() != null)
            appVia = getArguments().getString("via");

        // Matching is exact and case-sensitive; a null or unknown value fits neither branch and
        // leaves both buttons as the layout defines them.
        if ("google".equals(appVia)){

            googleButton.setVisibility(View.VISIBLE);

            googleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (sessionProvider != null) {
                        // The string tells the sign-in call that it came from the session-expired
                        // screen.
                        sessionProvider.signInWithGoogle("session_expired_screen");
                    }

                    dismissAllowingStateLoss();
                }
            });
            // The button is cast to LButton to set its left icon, so the layout must use that type
            // for both buttons.
            ViewUtils.setButtonIcon(AppContext.getContext(), AppDrawables.ic_google, "left", (LButton) googleButton);
            facebookButton.setVisibility(View.GONE);
        } else if ("facebook".equals(appVia)){

            facebookButton.setVisibility(View.VISIBLE);

            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (sessionProvider != null) {
                        sessionProvider.signInWithFacebook("session_expired_screen");
                    }

                    dismissAllowingStateLoss();
                }
            });
            ViewUtils.setButtonIcon(AppContext.getContext(), AppDrawables.ic_facebook, "left", (LButton) facebookButton);
            googleButton.setVisibility(View.GONE);
        }


        return rootView;
    }

    /**
     * Stores the provider name under "via", which onCreateView reads back to pick the button.
     */
    public static SessionExpiredDialog newInstance(String via) {
        SessionExpiredDialog fragment = new SessionExpiredDialog();
        Bundle args = new Bundle();
        args.putString("via", via);
        fragment.setArguments(args);
        return fragment;
    }
}
