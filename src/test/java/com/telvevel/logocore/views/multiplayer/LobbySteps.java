package com.telvevel.logocore.views.multiplayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.socket.EventBus;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.socket.SettingsObject;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.MainFragment;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerLoginDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.resource.ids.ResourceIdsPrimary;

/** The steps the multiplayer tests share: moving the clock and reaching the lobby as a user does. */
final class LobbySteps {
    private LobbySteps() {
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Moves the app's clock along with real time until the condition holds. */
    static void waitFor(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        long last = System.currentTimeMillis();
        long end = last + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, last < end);
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            idle(now - last);
            last = now;
        }
    }

    /** The user solves enough logos, taps the unlocked multiplayer button and signs in as a guest. */
    static MultiplayerFragments openLobby(MainActivity activity) throws InterruptedException {
        // the server sends its settings once it has signed the user up; a socket opened before this has had them
        AtomicBoolean signedUp = new AtomicBoolean();
        EventBus.getInstance().addSettingsListener("LobbySteps", new EventBus.SettingsEventListener() {
            @Override
            public void applySettings(SettingsObject settings) {
                signedUp.set(true);
            }
        });
        if (EventBus.getInstance().getSession() != null) {
            signedUp.set(true);
        }
        User.getInstance().getSpStats().addLogosSolved(ConfigManager.getInstance().getMpUnlockAt());
        idle(1100);
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        main.updateMultiplayerButton();
        main.requireView().findViewById(ResourceIdsPrimary.multiplayer_button).performClick();
        idle(500);
        MultiplayerFragments lobby = (MultiplayerFragments) activity.getSupportFragmentManager().findFragmentByTag(MultiplayerFragments.TAG);
        assertNotNull(lobby);
        MultiplayerLoginDialog login = (MultiplayerLoginDialog) lobby.getChildFragmentManager()
                .findFragmentByTag(MultiplayerLoginDialog.class.getSimpleName());
        if (login != null) {
            login.requireView().findViewById(R.id.mp_dialog_positive).performClick();
            waitFor("sign-in", 10, () -> !login.isAdded());
        }
        waitFor("socket", 10, () -> EventBus.getInstance().getSession() != null && EventBus.getInstance().getSession().connected() && signedUp.get());
        return lobby;
    }
}
