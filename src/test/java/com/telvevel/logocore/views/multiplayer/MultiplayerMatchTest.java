/*
 * These tests drive the app's multiplayer screens under Robolectric against a local game server
 * and a socket game server started before each test, with the app's config pointed at both. Each
 * test reaches the lobby through LobbySteps.openLobby, then clicks views and waits with waitFor.
 * waitFor advances the paused main looper along with real time, so replies the servers send from
 * their own threads get handled in the app. game, startRandomMatch and surrender are steps shared
 * by several tests. One test only checks the order MatchListUtils.sortMatches gives to matches
 * parsed from JSON.
 */
package com.telvevel.logocore.views.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telvevel.logocore.views.multiplayer.LobbySteps.idle;
import static com.telvevel.logocore.views.multiplayer.LobbySteps.openLobby;
import static com.telvevel.logocore.views.multiplayer.LobbySteps.waitFor;

import android.view.KeyEvent;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvevel.logocore.helpers.multiplayer.MatchListUtils;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.socket.EventBus;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.socket.GameObject;
import com.telvevel.logocore.models.socket.LogoObject;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.multiplayer.invite.MPResultDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchResultDialog;
import com.telvevel.logocore.views.multiplayer.invite.MessageDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerSettingsDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerTutorialDialog;
import com.telvevel.logocore.helpers.AppContext;
import org.robolectric.shadows.ShadowToast;
import com.telvevel.logocore.views.multiplayer.invite.MatchWaitFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.ServerSocket;
import java.util.ArrayList;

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
        // With the choreographer paused, frame callbacks run only as idle moves the looper clock,
        // so drawing and animations follow the same clock the tests control.
        ShadowChoreographer.setPaused(true);
        server = GameServer.start(0);
        // A ServerSocket on port 0 gets a free port from the system; it closes at the end of the
        // try block, so the socket server can bind that port next.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        sockets = new GameSocketServer("localhost", port, 7, 2);
        sockets.start();
        // The config is applied before the activity is built: api_base_url is the game server's
        // base URL and mp_socket_url is the socket server on the port picked above.
        JsonObject c = new JsonObject();
        c.addProperty("api_base_url", server.getBaseUrl());
        c.addProperty("mp_socket_url", "http://localhost:" + port + "/");
        ConfigManager.getInstance().applyServerConfig(c);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the startup work the activity posted to the main looper run before a test begins.
        idle(500);
    }

    @After
    public void stop() {
        // Listeners are cleared before the servers stop, including the settings listener openLobby
        // registers under the key LobbySteps.
        EventBus.getInstance().clearListeners(true);
        sockets.stop();
        server.stop();
    }

    /**
     * Returns null unless the fragment is found and still added, so a removed game screen counts
     * as gone and waits on game() != null end only once it is attached.
     */
    private MPLogoFragment game() {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(MPLogoFragment.class.getSimpleName());
        return f instanceof MPLogoFragment && f.isAdded() ? (MPLogoFragment) f : null;
    }

    /** Random match from the lobby, until its game screen shows the first round. */
    private MPLogoFragment startRandomMatch(MultiplayerFragments lobby) throws InterruptedException {
        // The wait fragment must show within 100 ms of the tap; the match itself may take up to 30
        // s, and round 1 up to another 20 s.
        lobby.requireView().findViewById(R.id.mp_lobby_random).performClick();
        idle(100);
        assertNotNull(lobby.getChildFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName()));
        waitFor("the game", 30, () -> game() != null);
        MPLogoFragment game = game();
        TextView counter = game.requireView().findViewById(ResourceIdsPrimary.round_counter);
        waitFor("round 1", 20, () -> counter.getText().toString().startsWith("1/"));
        return game;
    }

    /** Back in a game opens the surrender question; surrendering ends the match with its result. */
    private MPResultDialog surrender(MPLogoFragment game) throws InterruptedException {
        // onKey is called directly with a back key release, which must add the surrender question
        // to the game's child fragment manager within 100 ms.
        game.onKey(game.requireView(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        MultiplayerTutorialDialog question = (MultiplayerTutorialDialog) game.getChildFragmentManager()
                .findFragmentByTag(MultiplayerTutorialDialog.class.getSimpleName());
        // Confirming the question surrenders; the result dialog then has up to 10 s to appear in
        // the same child manager.
        question.requireView().findViewById(R.id.mp_dialog_positive).performClick();
        waitFor("the result", 10, () -> game.getChildFragmentManager().findFragmentByTag(MPResultDialog.class.getSimpleName()) != null);
        return (MPResultDialog) game.getChildFragmentManager().findFragmentByTag(MPResultDialog.class.getSimpleName());
    }

    @Test
    public void randomMatchIsPlayedRoundByRoundToItsResult() throws Exception {
        MPLogoFragment game = startRandomMatch(openLobby(activity));
        FragmentManager dialogs = game.getChildFragmentManager();
        RecyclerView answers = game.requireView().findViewById(ResourceIdsPrimary.recycler_view);
        TextView counter = game.requireView().findViewById(ResourceIdsPrimary.round_counter);
        // A one-element array, because the lambda below may only capture effectively final locals
        // yet must record a finding across rounds.
        boolean[] opponentShown = {false};
        for (int round = 1; round <= GameSocketServer.ROUNDS; round++) {
            String shown = round + "/" + GameSocketServer.ROUNDS;
            // Each round waits for its exact counter text, for example "2/" followed by ROUNDS in
            // round 2, and for row 0 to be bound, because tapping an unbound row would throw.
            waitFor("round " + round, 40, () -> shown.equals(counter.getText().toString())
                    && answers.findViewHolderForAdapterPosition(0) != null);
            // Row 0 is tapped whatever its answer; the test checks the flow of rounds, not
            // correctness.
            answers.findViewHolderForAdapterPosition(0).itemView.performClick();
            // the opponent's pick is marked on its row once both have answered
            waitFor("the round's end", 40, () -> {
                // Only the first four rows are checked, and only those currently bound, since
                // findViewHolderForAdapterPosition gives null for rows not laid out.
                for (int i = 0; i < 4; i++) {
                    RecyclerView.ViewHolder row = answers.findViewHolderForAdapterPosition(i);
                    opponentShown[0] |= row != null && row.itemView.findViewById(R.id.mp_answer_opponent).getVisibility() == View.VISIBLE;
                }
                // The last round has no next counter, so the round also counts as ended once the
                // result dialog appears.
                return !shown.equals(counter.getText().toString()) || dialogs.findFragmentByTag(MPResultDialog.class.getSimpleName()) != null;
            });
        }
        waitFor("the result", 60, () -> dialogs.findFragmentByTag(MPResultDialog.class.getSimpleName()) != null);
        assertTrue(opponentShown[0]);
        // the result repeats the scores the rounds showed, as the server awarded them
        String mine = ((TextView) game.requireView().findViewById(ResourceIdsPrimary.my_score_text)).getText().toString();
        String theirs = ((TextView) game.requireView().findViewById(ResourceIdsPrimary.opponent_score_text)).getText().toString();
        MPResultDialog result = (MPResultDialog) dialogs.findFragmentByTag(MPResultDialog.class.getSimpleName());
        String message = ((TextView) result.requireView().findViewById(R.id.mp_dialog_message)).getText().toString();
        // With scores 120 and 80 the message must begin "You 120 - 80 "; the text after that is
        // not checked.
        assertTrue(message + " / " + mine + " " + theirs, message.startsWith("You " + mine + " - " + theirs + " "));
    }

    @Test
    public void anUnansweredRoundTimesOutToTheNextWithoutPointsAndAnAnswerBeforeTheNextCountdownCountsFromItsStart() throws Exception {
        MPLogoFragment game = startRandomMatch(openLobby(activity));
        TextView counter = game.requireView().findViewById(ResourceIdsPrimary.round_counter);
        TextView time = game.requireView().findViewById(ResourceIdsPrimary.time_label);
        boolean[] ranOut = {false};
        waitFor("round 2", 30, () -> {
            // Whether the time label ever read "00s" is collected on every poll until round 2
            // shows, so a brief zero is not missed.
            ranOut[0] |= "00s".equals(time.getText().toString());
            return counter.getText().toString().startsWith("2/");
        });
        assertTrue("the countdown ran out before the server moved on", ranOut[0]);
        TextView myScore = game.requireView().findViewById(ResourceIdsPrimary.my_score_text);
        // No answer was given in round 1, so the score must still be zero after its timeout.
        assertEquals("0", myScore.getText().toString());

        // Round 2's right answer, tapped as soon as its rows show, before its countdown starts: full points.
        LogoObject logo = ((GameObject) game.requireArguments().getSerializable("game_object")).getLogos().get(1);
        // The right answer is the first one whose lowercase form, with spaces turned into
        // underscores, appears in the image URL, for example "Blue Bird" giving "blue_bird"; if
        // none matches, get throws and the test fails.
        int right = 0;
        while (!logo.getQuestionImageUrl().contains(logo.getAnswers().get(right).toLowerCase().replace(' ', '_')))
            right++;
        // Copied to a final local because right changes in the loop and the lambda below cannot
        // capture it.
        int position = right;
        RecyclerView answers = game.requireView().findViewById(ResourceIdsPrimary.recycler_view);
        // The row must show round 2's answer text, so the tap cannot land on a row still bound to
        // round 1.
        waitFor("round 2's answers", 10, () -> answers.findViewHolderForAdapterPosition(position) != null
                && logo.getAnswers().get(position).equals(((TextView) answers.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.mp_answer_text)).getText().toString()));
        answers.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Waits for any score, then expects exactly MAX_SCORE, the full points for an answer
        // before the countdown.
        waitFor("the points", 10, () -> !"0".equals(myScore.getText().toString()));
        assertEquals(String.valueOf(GameSocketServer.MAX_SCORE), myScore.getText().toString());
    }

    @Test
    public void surrenderEndsTheMatchAsTheUsersLossAndARoundTimeoutWaitsOnlyUntilTheNextRound() throws Exception {
        MPLogoFragment game = startRandomMatch(openLobby(activity));
        // The timeout is triggered directly in round 1; the client must still wait for the server
        // to move on to round 2 before surrendering.
        game.onRoundTimeout();
        TextView counter = game.requireView().findViewById(ResourceIdsPrimary.round_counter);
        waitFor("round 2", 40, () -> counter.getText().toString().startsWith("2/"));
        MPResultDialog result = surrender(game);
        assertEquals(activity.getString(R.string.mp_result_lost),
                ((TextView) result.requireView().findViewById(R.id.mp_dialog_title)).getText().toString());
    }

    @Test
    public void playableMatchesInProgressComeFirstAndNewestFirst() {
        ArrayList<OpponentMatch> matches = new ArrayList<>();
        // b and a are playable and in progress; c is newest by createdAt yet must come last, so
        // playability ranks above age.
        for (String match : new String[]{"{id:b,group:Progress,playable:true,createdAt:200}",
                "{id:a,group:Progress,playable:true,createdAt:100}", "{id:c,group:Progress,createdAt:300}"}) {
            matches.add(new Gson().fromJson(match, OpponentMatch.class));
        }
        MatchListUtils.sortMatches(matches);
        assertEquals("b", matches.get(0).getId());
        assertEquals("a", matches.get(1).getId());
        assertEquals("c", matches.get(2).getId());
    }

    @Test
    public void aFinishedMatchOpensTheHistoryWithItsOpponent() throws Exception {
        MultiplayerFragments lobby = openLobby(activity);
        // The result dialog's positive button closes the finished match, after which game() must
        // be null.
        surrender(startRandomMatch(lobby)).requireView().findViewById(R.id.mp_dialog_positive).performClick();
        idle(500);
        assertNull(game());
        lobby.requireView().findViewById(R.id.mp_lobby_exit).performClick();
        idle(500);
        // Reopening the lobby fetches the match list again; openLobby registers its listener again
        // under the same key, and the existing session already counts as signed up.
        MultiplayerFragments again = openLobby(activity);
        RecyclerView list = again.requireView().findViewById(R.id.mp_lobby_list);
        // Waits for at least two items with position 1 bound before tapping it, since an unbound
        // row would throw.
        waitFor("the match list", 10, () -> list.getAdapter().getItemCount() >= 2 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(200);
        MatchResultDialog history = (MatchResultDialog) again.getChildFragmentManager().findFragmentByTag(MatchResultDialog.class.getSimpleName());
        assertNotNull(history);
        // The history dialog is added right after the tap, but its view may come later, so that is
        // waited for separately.
        waitFor("the history", 10, () -> history.getView() != null);
    }

    @Test
    public void closingARandomSearchCancelsIt() throws Exception {
        MultiplayerFragments lobby = openLobby(activity);
        lobby.requireView().findViewById(R.id.mp_lobby_random).performClick();
        // Gives the search 1 s to show its wait fragment before closing it.
        idle(1000);
        MatchWaitFragment wait = (MatchWaitFragment) lobby.getChildFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName());
        wait.requireView().findViewById(ResourceIdsPrimary.close_match).performClick();
        idle(500);
        assertNull(lobby.getChildFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName()));
        assertEquals(User.MPUserState.IDLE, User.getInstance().getMpUserState());
        // Real time passes here because the socket server runs on its own clock; the idle after it
        // handles anything it sent, such as a matched opponent, which must not start a game.
        Thread.sleep(3000);
        idle(500);
        assertNull("no dummy opponent is matched after the search was closed", game());
    }

    @Test
    public void settingsToggleTheSound() throws Exception {
        MultiplayerFragments lobby = openLobby(activity);
        lobby.requireView().findViewById(R.id.mp_lobby_settings).performClick();
        idle(300);
        MultiplayerSettingsDialog settings = (MultiplayerSettingsDialog) lobby.getChildFragmentManager()
                .findFragmentByTag(MultiplayerSettingsDialog.class.getSimpleName());
        boolean sound = AppContext.getInstance().isSoundEnabled();
        settings.requireView().findViewById(app.resource.ids.AppIds.sound_toggle_list_item).performClick();
        // No idle between the click and the check, so the setting must change during the click
        // itself.
        assertEquals(!sound, AppContext.getInstance().isSoundEnabled());
    }

    @Test
    public void serverMessagesShowInTheLobbyAndAsAToastElsewhere() throws Exception {
        MultiplayerFragments lobby = openLobby(activity);
        // While the lobby shows, this message must appear as a MessageDialog in the lobby's child
        // manager.
        sockets.sendServerMessage(User.getInstance().getId(), 1001, "Notice", "Server restarts soon", "");
        waitFor("the message", 10, () -> lobby.getChildFragmentManager().findFragmentByTag(MessageDialog.class.getSimpleName()) != null);
        lobby.requireView().findViewById(R.id.mp_lobby_exit).performClick();
        idle(500);
        // After leaving the lobby, the same kind of message must instead show as a toast carrying
        // its text.
        sockets.sendServerMessage(User.getInstance().getId(), 1021, "Notice", "Back in a minute", "");
        waitFor("the toast", 10, () -> "Back in a minute".equals(ShadowToast.getTextOfLatestToast()));
    }
}
