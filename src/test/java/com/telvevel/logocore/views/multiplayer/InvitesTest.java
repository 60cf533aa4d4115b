/*
 * Tests friend matches over real sockets: each test starts a local HTTP game server and a socket
 * server on a free port, points the app's config at both and builds MainActivity, while a second
 * socket.io client plays the friend. The friend's listeners record the match id from its challenge
 * and a running list of events it heard; the tests wait on those and on the app's fragments, since
 * socket events arrive on other threads. Scenarios cover accepting an invite, a rematch the friend
 * declines, a cancel before the start, the shareable challenge link, a failing invite request
 * after login, and an invite that arrives while the app is in the background. Teardown closes the
 * friend, the login, the screen and then the servers.
 */
package com.telvevel.logocore.views.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.telvevel.logocore.views.multiplayer.LobbySteps.idle;
import static com.telvevel.logocore.views.multiplayer.LobbySteps.openLobby;
import static com.telvevel.logocore.views.multiplayer.LobbySteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.socket.EventBus;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.multiplayer.invite.InvitationDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchInviteDialog;
import com.telvevel.logocore.views.multiplayer.invite.MPResultDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchResultDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerTutorialDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchWaitFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.resource.ids.AppIds;
import app.resource.ids.ResourceIdsPrimary;
import gameserver.GameServer;
import gameserver.GameSocketServer;
import io.socket.client.IO;
import io.socket.client.Socket;

/** Friend matches: the other player is a second socket client of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest {
    /**
     * The HTTP side of the game server, started with port 0; the app finds it through getBaseUrl.
     */
    private GameServer server;
    private GameSocketServer sockets;
    /**
     * The address both the app and the friend connect to.
     */
    private String socketUrl;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Socket friend;
    /**
     * Written on the socket thread when the friend gets a challenge and read by waitFor on the
     * test thread, hence the atomic reference.
     */
    private final AtomicReference<String> friendMatch = new AtomicReference<>();
    /**
     * Event names the friend has heard, each followed by a space and appended in arrival order; it
     * is never cleared within a test, so contains tells whether an event came at any time, e.g.
     * "settings playersLoaded roundStarted ".
     */
    private final AtomicReference<String> friendHeard = new AtomicReference<>("");

    @Before
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = GameServer.start(0);
        int port;
        // A free port is found by opening a ServerSocket on port 0, reading the port it got and
        // closing it at once, before the socket server takes that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        sockets = new GameSocketServer("localhost", port, 11);
        sockets.start();
        socketUrl = "http://localhost:" + port + "/";
        JsonObject c = new JsonObject();
        c.addProperty("api_base_url", server.getBaseUrl());
        c.addProperty("mp_socket_url", socketUrl);
        // Applied before the activity is built so the app starts with the local addresses.
        ConfigManager.getInstance().applyServerConfig(c);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(500);
    }

    @After
    public void stop() {
        if (friend != null) {
            friend.disconnect();
        }
        // Clears any login made through the Facebook SDK, and drops the subscription the login
        // test added with this test as owner.
        LoginManager.getInstance().logOut();
        com.telvevel.logocore.utils.EventBus.unsubscribe(this);
        // a screen left alive would still follow the Facebook token and sign in along with the next test's screen
        controller.pause().stop().destroy();
        // This is the socket EventBus, a separate class from the utils one unsubscribed above.
        EventBus.getInstance().clearListeners(true);
        sockets.stop();
        server.stop();
    }

    /** The friend, a second player on the stand-in server. */
    private void connectFriend() throws Exception {
        IO.Options options = new IO.Options();
        // The query tells the server who the friend is: id, display name, country and level.
        options.query = "id=friend-1&name=Mia&country=DE&level=3";
        // forceNew gives the friend a connection of its own instead of reusing one to the same
        // address.
        options.forceNew = true;
        // straight to websocket: what the friend sends while polling upgrades to websocket can be lost
        options.transports = new String[]{"websocket"};
        friend = IO.socket(socketUrl, options);
        // Only the match id of the latest challenge is kept.
        friend.on("challenge", args -> friendMatch.set(((JSONObject) args[0]).optString("matchId")));
        for (String event : new String[]{"settings", "playersLoaded", "matchCancelled", "matchRejected", "roundStarted", "matchInvite"}) {
            friend.on(event, args -> friendHeard.set(friendHeard.get() + event + " "));
        }
        friend.connect();
        // the server's settings follow the friend's sign-up there; what the friend sends before that is not heard
        waitFor("the friend", 10, () -> friendHeard.get().contains("settings"));
    }

    private void friendInvitesUser() throws Exception {
        // The challenge invites the app's user as the only other player in a match of size 2; the
        // wait then holds until the friend hears a challenge carrying the match id.
        friend.emit("sendChallenge", new JSONObject().put("players", new JSONArray(Collections.singletonList(User.getInstance().getId()))).put("size", 2));
        waitFor("the friend's match", 10, () -> friendMatch.get() != null);
    }

    private InvitationDialog invitation(MultiplayerFragments lobby) throws InterruptedException {
        // The invitation appears in the lobby's child fragment manager, tagged with its class's
        // simple name.
        waitFor("the invitation", 10, () -> lobby.getChildFragmentManager().findFragmentByTag(InvitationDialog.class.getSimpleName()) != null);
        InvitationDialog dialog = (InvitationDialog) lobby.getChildFragmentManager().findFragmentByTag(InvitationDialog.class.getSimpleName());
        // A short idle after it appears lets the dialog's view be built before callers read it.
        idle(100);
        return dialog;
    }

    /** The user accepts the friend's invite; the match starts once both have loaded it. */
    private MPLogoFragment acceptInvite(MultiplayerFragments lobby) throws Exception {
        friendInvitesUser();
        InvitationDialog dialog = invitation(lobby);
        // The invitation's message must name the friend.
        assertTrue(((TextView) dialog.requireView().findViewById(R.id.mp_dialog_message)).getText().toString().contains("Mia"));
        dialog.requireView().findViewById(R.id.mp_dialog_positive).performClick();
        idle(100);
        waitFor("players loaded", 10, () -> friendHeard.get().contains("playersLoaded"));
        // Once the friend hears playersLoaded it reports full loading, after which the match
        // screen is waited for.
        friend.emit("loadingProgress", new JSONObject().put("progress", 100));
        // Allows 30 here against 10 elsewhere, for the longer step of starting the match.
        waitFor("the game", 30, () -> activity.getSupportFragmentManager().findFragmentByTag(MPLogoFragment.class.getSimpleName()) != null);
        // The match screen is added to the activity's own fragment manager, not to the lobby's.
        return (MPLogoFragment) activity.getSupportFragmentManager().findFragmentByTag(MPLogoFragment.class.getSimpleName());
    }

    @Test
    public void anAcceptedInviteOpensTheMatchWithTheFriend() throws Exception {
        MultiplayerFragments lobby = openLobby(activity);
        connectFriend();
        acceptInvite(lobby);
        // The friend must have heard that the round started.
        assertTrue(friendHeard.get().contains("roundStarted"));
    }

    @Test
    public void rematchFromTheHistoryChallengesTheSameFriendWhoMayDeclineIt() throws Exception {
        MultiplayerFragments lobby = openLobby(activity);
        connectFriend();
        MPLogoFragment game = acceptInvite(lobby);
        idle(3000);
        // Three seconds into the round, a back key on the game brings up a dialog whose positive
        // button leads to the result dialog, which is closed the same way.
        game.onKey(game.requireView(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        ((DialogFragment) game.getChildFragmentManager().findFragmentByTag(MultiplayerTutorialDialog.class.getSimpleName()))
                .requireView().findViewById(R.id.mp_dialog_positive).performClick();
        waitFor("the result", 10, () -> game.getChildFragmentManager().findFragmentByTag(MPResultDialog.class.getSimpleName()) != null);
        ((DialogFragment) game.getChildFragmentManager().findFragmentByTag(MPResultDialog.class.getSimpleName()))
                .requireView().findViewById(R.id.mp_dialog_positive).performClick();
        idle(500);
        // The lobby is left and opened again, and the finished match must then show in its list.
        lobby.requireView().findViewById(R.id.mp_lobby_exit).performClick();
        idle(500);
        MultiplayerFragments again = openLobby(activity);
        RecyclerView list = again.requireView().findViewById(R.id.mp_lobby_list);
        // The match is expected as the list's second row, whose holder must be bound before it can
        // be tapped.
        waitFor("the match list", 10, () -> list.getAdapter().getItemCount() >= 2 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(200);
        MatchResultDialog history = (MatchResultDialog) again.getChildFragmentManager().findFragmentByTag(MatchResultDialog.class.getSimpleName());
        RecyclerView matches = history.requireView().findViewById(AppIds.matches_list);
        // The history dialog loads the matches with this friend; exactly one must arrive.
        waitFor("the matches with Mia", 10, () -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 1);
        history.requireView().findViewById(AppIds.rematch_button).performClick();
        idle(300);
        // Rematch shows the wait screen in the new lobby's child fragment manager, and the friend
        // must hear matchInvite.
        assertNotNull(again.getChildFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName()));
        waitFor("the friend's invite", 10, () -> friendHeard.get().contains("matchInvite"));
        // once the server answers, the wait screen challenges the friend a second time; the friend declines after that
        long settled = System.currentTimeMillis() + 2000;
        // waitFor serves here only as a two-second wall-clock pause.
        waitFor("the second challenge", 10, () -> System.currentTimeMillis() > settled);
        // A cancelMatch from the friend at this point must show the rejected title on the wait
        // screen.
        friend.emit("cancelMatch", new JSONObject());
        MatchWaitFragment wait = (MatchWaitFragment) again.getChildFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName());
        TextView title = wait.requireView().findViewById(ResourceIdsPrimary.match_status_title);
        waitFor("the refusal", 10, () -> activity.getString(R.string.player_rejected_title).equals(title.getText().toString()));
    }

    @Test
    public void aFriendCancellingBeforeTheStartShowsTheMatchCancelled() throws Exception {
        MultiplayerFragments lobby = openLobby(activity);
        connectFriend();
        friendInvitesUser();
        invitation(lobby).requireView().findViewById(R.id.mp_dialog_positive).performClick();
        waitFor("players loaded", 10, () -> friendHeard.get().contains("playersLoaded"));
        // The friend cancels after the user accepted but before it reports any loading progress.
        friend.emit("cancelMatch", new JSONObject());
        MatchWaitFragment wait = (MatchWaitFragment) lobby.getChildFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName());
        TextView title = wait.requireView().findViewById(ResourceIdsPrimary.match_status_title);
        waitFor("the cancel notice", 10, () -> title.getVisibility() == android.view.View.VISIBLE
                && activity.getString(R.string.match_cancelled_title).equals(title.getText().toString()));
        // A real second plus an idle gives late socket events time to land, and the match screen
        // must still not exist.
        Thread.sleep(1000);
        idle(500);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(MPLogoFragment.class.getSimpleName()));
    }

    @Test
    public void theChallengeLinkIsCopiedOrSharedAndAFriendJoiningThroughItIsAnnounced() throws Exception {
        MultiplayerFragments lobby = openLobby(activity);
        lobby.requireView().findViewById(R.id.mp_lobby_invite).performClick();
        idle(300);
        MatchInviteDialog invite = (MatchInviteDialog) lobby.getChildFragmentManager().findFragmentByTag(MatchInviteDialog.class.getSimpleName());
        TextView link = invite.requireView().findViewById(ResourceIdsPrimary.invite_link);
        // The link fills in asynchronously and must start with the app's match scheme.
        waitFor("the link", 10, () -> link.getText().toString().startsWith("logoquiz://match/"));
        invite.requireView().findViewById(ResourceIdsPrimary.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put exactly the shown link on the clipboard, as the first item of the primary
        // clip.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(link.getText().toString(), copied);
        // This button starts an activity aimed at one fixed package, whose text must end with a
        // newline and the link.
        invite.requireView().findViewById(ResourceIdsPrimary.whatsapp).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + copied));
        // This view starts a system chooser wrapping an intent whose text ends the same way.
        invite.requireView().findViewById(ResourceIdsPrimary.busyEllipsisText).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + copied));
        connectFriend();
        // The match id is the part after the last slash, so a link ending in /abc gives abc; the
        // friend joining with it must bring up the invitation with the friend's name.
        friend.emit("joinMatch", new JSONObject().put("matchId", copied.substring(copied.lastIndexOf('/') + 1)));
        InvitationDialog joined = invitation(lobby);
        assertTrue(((TextView) joined.requireView().findViewById(R.id.mp_dialog_message)).getText().toString().contains("Mia"));
    }

    @Test
    public void friendsThatFailToLoadShowTheirErrorInPlaceOfTheSpinner() throws Exception {
        // the login's sync brings the server's user back; the lobby is opened once that has landed
        int[] syncs = {0};
        com.telvevel.logocore.utils.EventBus.subscribe(this, EventType.class, e -> syncs[0] += e == EventType.USER_SYNC_COMPLETED ? 1 : 0);
        activity.findViewById(ResourceIdsPrimary.login_button_primary).performClick();
        // The lobby is opened only after exactly one sync has completed.
        waitFor("the login's sync", 10, () -> syncs[0] == 1);
        MultiplayerFragments lobby = openLobby(activity);
        // An expired token is stored after the lobby is open, so the invite dialog's request
        // fails.
        GamePrefs.setAuthToken("expired");
        lobby.requireView().findViewById(R.id.mp_lobby_invite).performClick();
        idle(300);
        View invite = lobby.getChildFragmentManager().findFragmentByTag(MatchInviteDialog.class.getSimpleName()).requireView();
        waitFor("the error", 10, () -> invite.findViewById(ResourceIdsPrimary.error_text).getVisibility() == View.VISIBLE);
        // The progress bar must be hidden once the error shows.
        assertEquals(View.GONE, invite.findViewById(ResourceIdsPrimary.progress_bar).getVisibility());
    }

    @Test
    public void anInviteInTheBackgroundIsANotificationThatOpensTheMatch() throws Exception {
        MultiplayerFragments lobby = openLobby(activity);
        connectFriend();
        // A process entry with cached importance makes the app appear to be in the background to
        // ActivityManager queries.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
        friendInvitesUser();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the app in the background the invite must arrive as a notification.
        waitFor("the notification", 10, () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's PendingIntent is read back as the intent it would send.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // The same entry is switched to foreground before the tap is delivered, so the app handles
        // the intent as visible.
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // newIntent hands the tapped intent to the running activity the way a notification tap
        // would.
        controller.newIntent(tapped);
        idle(1000);
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(MultiplayerFragments.TAG);
        // If the intent put a new lobby fragment in place, that one is watched; otherwise the old
        // lobby is.
        MultiplayerFragments now = shown instanceof MultiplayerFragments ? (MultiplayerFragments) shown : lobby;
        // Either the invitation or the wait screen is accepted as the outcome of opening the
        // notification.
        waitFor("the invite from the notification", 10, () ->
                now.getChildFragmentManager().findFragmentByTag(InvitationDialog.class.getSimpleName()) != null
                        || now.getChildFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName()) != null);
    }
}
