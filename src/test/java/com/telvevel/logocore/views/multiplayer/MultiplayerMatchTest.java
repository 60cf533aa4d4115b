package com.telvevel.logocore.views.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.socket.EventBus;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.multiplayer.invite.MPResultDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchWaitFragment;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerLoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.resource.ids.ResourceIdsPrimary;
import gameserver.GameServer;
import gameserver.GameSocketServer;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerMatchTest {
    private GameServer server;
    private GameSocketServer sockets;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = GameServer.start(0);
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        sockets = new GameSocketServer("localhost", port, 7);
        sockets.start();
        JsonObject c = new JsonObject();
        c.addProperty("api_base_url", server.getBaseUrl());
        c.addProperty("mp_socket_url", "http://localhost:" + port + "/");
        ConfigManager.getInstance().applyServerConfig(c);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
    }

    @After
    public void stop() {
        EventBus.getInstance().clearListeners(true);
        sockets.stop();
        server.stop();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Moves the app's clock along with real time until the condition holds. */
    private void waitFor(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle(50);
        }
    }

    /** The user solves enough logos, taps the unlocked multiplayer button and signs in as a guest. */
    private MultiplayerFragments openLobby() throws InterruptedException {
        User.getInstance().getSpStats().addLogosSolved(ConfigManager.getInstance().getMpUnlockAt());
        idle(1100);
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        ((com.telvevel.logocore.views.MainFragment) main).updateMultiplayerButton();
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
        waitFor("socket", 10, () -> EventBus.getInstance().getSession() != null && EventBus.getInstance().getSession().connected());
        return lobby;
    }

    private MPLogoFragment game() {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(MPLogoFragment.class.getSimpleName());
        return f instanceof MPLogoFragment && f.isAdded() ? (MPLogoFragment) f : null;
    }

    @Test
    public void randomMatchIsPlayedRoundByRoundToItsResult() throws Exception {
        MultiplayerFragments lobby = openLobby();
        lobby.requireView().findViewById(R.id.mp_lobby_random).performClick();
        idle(100);
        assertNotNull(lobby.getChildFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName()));
        waitFor("the game", 30, () -> game() != null);
        MPLogoFragment game = game();
        FragmentManager dialogs = game.getChildFragmentManager();
        for (int round = 0; round < GameSocketServer.ROUNDS; round++) {
            waitFor("round " + round, 40, () -> game.adapter != null && game.adapter.getItemCount() == 4
                    && ((RecyclerView) game.requireView().findViewById(ResourceIdsPrimary.recycler_view)).findViewHolderForAdapterPosition(0) != null);
            RecyclerView answers = game.requireView().findViewById(ResourceIdsPrimary.recycler_view);
            answers.findViewHolderForAdapterPosition(0).itemView.performClick();
            System.out.println("answered round " + round);
        }
        waitFor("the result", 60, () -> dialogs.findFragmentByTag(MPResultDialog.class.getSimpleName()) != null);
    }
}
