/*
 * Drives Facebook login, logout and expired-session recovery through MainActivity under
 * Robolectric, against a GameServer started for each test. setUp resets the User and GameData
 * singletons and any Facebook login, points api_base_url at that server, builds the activity and
 * taps the menu's login button. It then blocks until ConnectivityHelper reports a login, so every
 * test begins signed in. tearDown takes the activity through pause, stop and destroy before
 * stopping the server.
 */
package com.telvevel.logocore.helpers;

import static com.telvevel.logocore.helpers.sync.ServerSyncTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.telvevel.logocore.helpers.social.FacebookSync;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.sync.GameData;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.dialogs.SessionExpiredDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import app.resource.ids.ResourceIdsPrimary;
import gameserver.GameServer;

/**
 * Facebook login through the main menu against the stand-in server, logout, and the expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {
    /**
     * Started on port 0 in each setUp, so the OS picks a free port; its base URL is what the
     * config is given.
     */
    private GameServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // While paused, frames run only as the clock is moved, so endless animations cannot keep
        // the main looper busy.
        ShadowChoreographer.setPaused(true);
        // These singletons and the Facebook login outlive a test in the same process; without the
        // reset an earlier login would let the waitUntil below pass at once.
        User.reload();
        GameData.reload();
        LoginManager.getInstance().logOut();
        server = GameServer.start(0);
        JsonObject config = new JsonObject();
        config.addProperty("api_base_url", server.getBaseUrl());
        config.addProperty("multiple_choice_mode", false);
        // Applied before the activity is built, so the activity starts with this server's URL in
        // the config.
        ConfigManager.getInstance().applyServerConfig(config);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(ResourceIdsPrimary.login_button_primary).performClick();
        // The login round trip does not finish within the click; waitUntil, shared with
        // ServerSyncTest, polls until the condition holds.
        waitUntil(ConnectivityHelper::isLoggedIn);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void loginShowsTheNameOnTheMainMenuAndLogoutClearsIt() {
        TextView name = activity.findViewById(ResourceIdsPrimary.user_name);
        assertTrue(ConnectivityHelper.isLoggedIn());
        assertFalse(User.getInstance().getName().isEmpty());
        assertEquals(User.getInstance().getName(), name.getText().toString());
        assertTrue(name.isShown());

        // Logout is called directly, and the name view fetched before it must be emptied in place
        // while the login wrapper shows again.
        activity.getConnectivityHelper().logout();

        assertFalse(ConnectivityHelper.isLoggedIn());
        assertEquals("", name.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIdsPrimary.login_wrapper).getVisibility());
    }

    @Test
    public void anExpiredSessionDropsTheTokenAndItsDialogSignsInAgain() throws Exception {
        // An unknown token plus a required sync makes FacebookSync.sync contact the server; the
        // test expects its refusal to open SessionExpiredDialog.
        GamePrefs.setAuthToken("expired");
        AppContext.getInstance().setSyncRequired(true);
        FacebookSync.sync();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SessionExpiredDialog") != null);

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SessionExpiredDialog");
        assertNotNull(dialog);
        // The token is already empty while the dialog is up, before any button is tapped.
        assertEquals("", GamePrefs.getAuthToken());

        dialog.requireView().findViewById(ResourceIdsPrimary.facebook_button).performClick();
        // Signing in again from the dialog must store a new, non-empty token.
        waitUntil(() -> !GamePrefs.getAuthToken().isEmpty());
        assertFalse(GamePrefs.getAuthToken().isEmpty());
        assertTrue(ConnectivityHelper.isLoggedIn());
    }

    @Test
    public void anExpiredSessionDialogWithNoProviderKeepsBothSignIns() {
        // With a null provider no sign-in is singled out, so both the Facebook and Google buttons
        // must stay visible.
        SessionExpiredDialog.newInstance(null).showSafely(activity.getSupportFragmentManager(), "SessionExpiredDialog");
        // Runs any pending fragment transaction at once, so the dialog and its view exist for the
        // lookup below.
        activity.getSupportFragmentManager().executePendingTransactions();

        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SessionExpiredDialog")).requireView();
        assertEquals(View.VISIBLE, dialog.findViewById(ResourceIdsPrimary.facebook_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(ResourceIdsPrimary.google_button).getVisibility());
    }
}
