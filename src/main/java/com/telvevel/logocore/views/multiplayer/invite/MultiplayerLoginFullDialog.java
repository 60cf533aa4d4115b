/*
 * Prompt whose positive button starts the Facebook login through the host activity's helper,
 * tagged "mp_login", and then closes. The negative button only closes.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.social.FacebookHelper;

/**
 * Offers the Facebook login, which brings the user's friends to multiplayer.
 */
public class MultiplayerLoginFullDialog extends DismissibleDialog {

    public static MultiplayerLoginFullDialog newInstance() {
        return new MultiplayerLoginFullDialog();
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
        return text(R.string.mp_login_facebook);
    }

    @Override
    protected String getNegativeText() {
        return text(R.string.mp_close);
    }

    @Override
    protected void onPositive() {
        // Only an activity implementing FacebookHelperProvider can start the login; with any other
        // host the dialog still closes without logging in.
        if (getActivity() instanceof FacebookHelper.FacebookHelperProvider) {
            ((FacebookHelper.FacebookHelperProvider) getActivity()).getFacebookHelper().loginWithPermissions("mp_login");
        }
        dismissSafely();
    }
}
