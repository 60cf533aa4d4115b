/*
 * Opens the settings dialog from the main menu's profile button and checks what its rows do. The
 * first test starts a local GameServer and applies a config with its URL, a screen name and two
 * languages before the activity is built, then taps the rows in turn, checking toggles in
 * AppInfo.AppContext, toasts, dialogs by tag and the action of each started intent. Billing
 * ownership is set through BillingService.setOwnedForTest and cleared in a finally block. The last
 * test shows three dialogs directly and checks the buttons and cancelability each ends with.
 */
package com.telvevel.logocore.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.resource.ids.ResourceIdsPrimary;
import billing.BillingService;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    private MainActivity activity;

    /**
     * Runs the main-looper tasks due within ms of scheduler time.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View openSettings() {
        // Frames are paused, so each idle step is what moves the UI; 1500 ms lets the activity's
        // start-up work finish before the profile button is tapped.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView()
                .findViewById(ResourceIdsPrimary.profile_button).performClick();
        idle(500);
        // A missing settings dialog fails here with a NullPointerException, one of another type
        // with a ClassCastException.
        return ((SettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("settings")).requireView();
    }

    private String tapAndGetStartedAction(View settings, int row) {
        settings.findViewById(row).performClick();
        idle(500);
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // activities started since the last read; null means nothing started and the method
        // returns null.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getAction();
    }

    @Test
    public void everyRowDoesItsAction() throws Exception {
        // The config is applied before openSettings builds the activity, so the dialog is created
        // with the server's URL, the screen name and the language list in place.
        GameServer server = GameServer.start(0);
        JsonObject c = new JsonObject();
        c.addProperty("api_base_url", server.getBaseUrl());
        c.addProperty("twitter_screen_name", "logo_quiz");
        // Index 0 is English and index 1 is Deutsch; the spinner check at the end picks index 1
        // and expects "de".
        c.addProperty("localization_languages", "[{\"code\":\"en\",\"name\":\"English\"},{\"code\":\"de\",\"name\":\"Deutsch\"}]");
        ConfigManager.getInstance().applyServerConfig(c);
        View settings = openSettings();
        SettingsDialog dialog = (SettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("settings");

        // Each toggle is read before its tap and must flip, whatever its start value.
        boolean sound = AppInfo.AppContext.getInstance().isPrimaryToggleOn();
        settings.findViewById(ResourceIdsPrimary.primary_toggle_button).performClick();
        assertEquals(!sound, AppInfo.AppContext.getInstance().isPrimaryToggleOn());
        boolean second = AppInfo.AppContext.getInstance().isSecondaryToggleOn();
        settings.findViewById(ResourceIdsPrimary.secondary_toggle_button).performClick();
        assertEquals(!second, AppInfo.AppContext.getInstance().isSecondaryToggleOn());

        settings.findViewById(ResourceIdsPrimary.offline_mode_button).performClick();
        idle(500);
        // The offline prompt is a child of the settings dialog, so it is looked up in the dialog's
        // child manager, not the activity's.
        OfflineModeFragment offline = (OfflineModeFragment) dialog.getChildFragmentManager().findFragmentByTag(OfflineModeFragment.TAG);
        offline.requireView().findViewById(ResourceIdsPrimary.actionButton).performClick();
        assertTrue(AppInfo.AppContext.getInstance().isOfflineMode());
        // Confirming the prompt both turns the mode on and rewrites the row's text.
        assertEquals("Offline mode: on", ((TextView) settings.findViewById(ResourceIdsPrimary.offline_mode_text)).getText().toString());

        settings.findViewById(ResourceIdsPrimary.restore_purchases_button).performClick();
        idle(300);
        // With nothing owned, restoring finds nothing, and the remove-ads purchase ends incomplete
        // with ads still on.
        assertEquals("There are no purchases to restore.", ShadowToast.getTextOfLatestToast());
        settings.findViewById(ResourceIdsPrimary.remove_ads_button).performClick();
        idle(300);
        assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast());
        assertEquals(false, AppInfo.AppContext.getInstance().isAdsRemoved());

        settings.findViewById(ResourceIdsPrimary.rate_us_button).performClick();
        idle(500);
        // The review dialog is registered under PermissionDialog's simple name, so it is looked up
        // by that tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getSimpleName()) instanceof ReviewDialog);

        settings.findViewById(ResourceIdsPrimary.share_button).performClick();
        Intent share = null;
        // The share intent is polled for up to 50 rounds, each advancing real time by a 20 ms
        // sleep and looper time by 20 ms, about one second in all; if none comes, share stays null
        // and the next line fails.
        for (int i = 0; i < 50 && share == null; i++) {
            Thread.sleep(20);
            idle(20);
            share = shadowOf(activity).getNextStartedActivity();
        }
        // Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Report problem opens a chooser; image credits and the Twitter row open ACTION_VIEW
        // intents.
        assertEquals(Intent.ACTION_CHOOSER, tapAndGetStartedAction(settings, ResourceIdsPrimary.report_problem_button));
        assertEquals(Intent.ACTION_VIEW, tapAndGetStartedAction(settings, ResourceIdsPrimary.image_credits_button));
        assertEquals(Intent.ACTION_VIEW, tapAndGetStartedAction(settings, ResourceIdsPrimary.twitter_button));

        settings.findViewById(ResourceIdsPrimary.help_button).performClick();
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("app_info") instanceof AppInfoDialog);
        settings.findViewById(ResourceIdsPrimary.copyright_button).performClick();
        idle(500);
        TakedownFragment copyright = (TakedownFragment) activity.getSupportFragmentManager().findFragmentByTag("copyright");
        assertNotNull(tapAndGetStartedAction(copyright.requireView(), ResourceIdsPrimary.actionButton));

        // Sign-in is tapped while the server still runs; it is stopped afterwards, and nothing
        // about sign-in is asserted.
        settings.findViewById(ResourceIdsPrimary.sign_in_button).performClick();
        idle(500);
        server.stop();

        Spinner languages = settings.findViewById(ResourceIdsPrimary.language_spinner);
        // The listener is called directly with position 1 and a null view, so selecting needs no
        // laid-out spinner row.
        languages.getOnItemSelectedListener().onItemSelected(languages, null, 1, 1);
        assertEquals("de", GamePrefs.getSelectedLanguage("none"));
    }

    @Test
    public void aRestoredPurchaseRemovesAdsAndHidesTheRemoveAdsRow() {
        View settings = openSettings();
        // The row shows while remove_ads is not owned.
        assertEquals(View.VISIBLE, settings.findViewById(ResourceIdsPrimary.remove_ads_button).getVisibility());
        // Ownership is set only after the dialog is open, so the change must come from the
        // restore, not from start-up.
        BillingService.setOwnedForTest("remove_ads", true);
        try {
            settings.findViewById(ResourceIdsPrimary.restore_purchases_button).performClick();
            idle(300);
            assertEquals("Your purchases are restored.", ShadowToast.getTextOfLatestToast());

            // Closing and reopening gives a freshly built settings view, which must now hide the
            // remove-ads row.
            settings.findViewById(ResourceIdsPrimary.close_button).performClick();
            idle(1500);
            activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView()
                    .findViewById(ResourceIdsPrimary.profile_button).performClick();
            idle(500);
            settings = ((SettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("settings")).requireView();
            assertEquals(View.GONE, settings.findViewById(ResourceIdsPrimary.remove_ads_button).getVisibility());
        } finally {
            // Cleared even if a check fails, so later tests see remove_ads as not owned.
            BillingService.setOwnedForTest("remove_ads", false);
        }
    }

    @Test
    public void inflatedDialogsShowTheButtonsTheirSubclassesAskFor() {
        openSettings();
        // All three dialogs are shown before one idle, then each is found by its tag.
        DialogLauncher.showOfflineModeDialog(activity.getSupportFragmentManager(), false);
        SessionExpiredDialog.newInstance("google").show(activity.getSupportFragmentManager(), "expired");
        PackRetryDialog.newInstance(com.telvevel.logocore.models.Game.packs.getPack(1)).show(activity.getSupportFragmentManager(), "retry");
        idle(500);

        OfflineModeFragment offline = (OfflineModeFragment) activity.getSupportFragmentManager().findFragmentByTag(OfflineModeFragment.TAG);
        // Shown with false, the offline dialog hides its button panel and stays cancelable.
        assertEquals(View.GONE, offline.requireView().findViewById(ResourceIdsPrimary.buttonPanel).getVisibility());
        assertTrue(offline.isCancelable());
        View expired = activity.getSupportFragmentManager().findFragmentByTag("expired").requireView();
        // For the "google" provider the expired-session dialog hides its close button and shows
        // the Google button.
        assertEquals(View.GONE, expired.findViewById(ResourceIdsPrimary.closeButton).getVisibility());
        assertEquals(View.VISIBLE, expired.findViewById(ResourceIdsPrimary.google_button).getVisibility());
        // The pack retry dialog cannot be cancelled.
        assertTrue(!((PackRetryDialog) activity.getSupportFragmentManager().findFragmentByTag("retry")).isCancelable());
    }
}
