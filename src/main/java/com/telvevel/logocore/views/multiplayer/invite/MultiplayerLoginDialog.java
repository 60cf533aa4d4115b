/*
 * A sign-in prompt with two exits. The positive button logs in with the device id through a
 * MultiplayerController; on success it refreshes a MultiplayerFragments parent and closes. On
 * error it shows a toast and stays open for another try. The negative button closes the prompt and
 * asks the parent to exit multiplayer.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.MultiplayerController;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;

/**
 * Asks a user without a server account to sign in before the lobby opens; the guest sign-in uses
 * the device id. It stays until the user signs in or closes it, which leaves multiplayer.
 */
public class MultiplayerLoginDialog extends DismissibleDialog {

    public static MultiplayerLoginDialog newInstance() {
        return new MultiplayerLoginDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the base class has built the view, so this prompt is made non-dismissible once
        // its view exists.
        setDismissible(false);
        return view;
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_login_title);
    }

    @Override
    protected String getMessage() {
        return text(R.string.mp_login_message);
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_login_guest);
    }

    @Override
    protected String getNegativeText() {
        return text(R.string.mp_close);
    }

    @Override
    protected void onPositive() {
        // After detach there is no activity to look up or build a controller with, so the tap is
        // ignored.
        if (getActivity() == null) {
            return;
        }
        // Reuses the host activity's controller when the activity is a MultiplayerHost; otherwise
        // a new controller is made just for this login.
        MultiplayerController controller = getActivity() instanceof MultiplayerController.MultiplayerHost
                ? ((MultiplayerController.MultiplayerHost) getActivity()).getController()
                : new MultiplayerController(getActivity());
        controller.loginWithDeviceId(false,
                new ApiClient.ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The lobby is refreshed only when this dialog sits under a
                        // MultiplayerFragments parent; with any other parent the dialog just
                        // closes.
                        if (getParentFragment() instanceof MultiplayerFragments) {
                            ((MultiplayerFragments) getParentFragment()).refresh();
                        }
                        dismissSafely();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The reply can arrive after the dialog has left its activity, and the
                        // toast is skipped then. The dialog is not dismissed here, so the user can
                        // try again.
                        if (getActivity() != null) {
                            ToastHelper.showErrorToast(getActivity(), errorMessage);
                        }
                    }
                });
    }

    @Override
    protected void onNegative() {
        // The dialog is dismissed before exitMultiplayer is called, so it is already closing when
        // the parent leaves multiplayer.
        dismissSafely();
        if (getParentFragment() instanceof MultiplayerFragments) {
            ((MultiplayerFragments) getParentFragment()).exitMultiplayer();
        }
    }
}
