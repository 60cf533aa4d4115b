/*
 * Runs the app's server synchronisation end to end under Robolectric. setUp resets the User and
 * GameData singletons, logs out, starts a fresh GameServer and points the config's api_base_url at
 * it, so each test begins signed out with empty local state. Each test then launches MainActivity
 * through start() and polls with waitUntil until the server's effect shows in the game's models,
 * views or the server's own event counts. Several tests count completed user syncs through
 * EventBus subscriptions keyed on this test object. tearDown unsubscribes those listeners,
 * destroys every activity start() recorded, stops the server and writes shared config keys back to
 * their defaults for later tests.
 */
package com.telvevel.logocore.helpers.sync;

import static com.telvevel.logocore.views.PlaySteps.shownInPlay;
import static com.telvevel.logocore.views.PlaySteps.tapFirstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.AppContext;
import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.LogoSingleHints;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.sync.GameData;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.logo.LogoViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.resource.ids.ResourceIdsPrimary;
import gameserver.GameServer;

/**
 * The game's server jobs as a player meets them from the start, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    /**
     * Replaced during the offline test after the first instance is stopped, so tearDown always
     * stops whichever server is current.
     */
    private GameServer server;
    /**
     * Every controller start() created, kept so tearDown can destroy activities still alive even
     * when a test fails partway.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // With frames paused, time and layout only advance when the test idles the main looper, so
        // waitUntil and idle set the pace.
        ShadowChoreographer.setPaused(true);
        // Reload the singletons and drop any login before the server starts, so no state carries
        // over from an earlier test.
        User.reload();
        GameData.reload();
        LoginManager.getInstance().logOut();
        server = GameServer.start(0);
        // Only the given keys are applied; multiple_choice_mode stays off here unless a test turns
        // it on, as the like test does.
        JsonObject config = new JsonObject();
        config.addProperty("api_base_url", server.getBaseUrl());
        config.addProperty("multiple_choice_mode", false);
        ConfigManager.getInstance().applyServerConfig(config);
    }

    @After
    public void tearDown() {
        // Drops any EventBus listener a test registered with this object as its key, so later
        // tests are not counted against it.
        EventBus.unsubscribe(this);
        for (ActivityController<MainActivity> controller : started) {
            // The clearing test destroys its first device itself, so activities already destroyed
            // are skipped here.
            if (!controller.get().isDestroyed())
                controller.pause().stop().destroy();
        }
        server.stop();
        // ConfigManager outlives the test, so the keys tests change are written back to their
        // defaults.
        JsonObject defaults = new JsonObject();
        defaults.addProperty("multiple_choice_mode", false);
        defaults.addProperty("multiplayer_mode_v3", true);
        ConfigManager.getInstance().applyServerConfig(defaults);
    }

    /**
     * Polls at most 400 rounds: each sleeps 10 ms of real time so background work can progress,
     * then advances the main looper by 20 ms, about 4 s of real time and 8 s of looper time in
     * all. It returns silently on timeout, so callers assert the condition afterwards.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * setup() creates, starts and resumes the activity; the controller is recorded before it is
     * returned so tearDown can find it.
     */
    private ActivityController<MainActivity> start() {
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        return started.get(started.size() - 1);
    }

    @Test
    public void aPackTheServerAddsAppearsAfterContentSync() throws Exception {
        // The pack and its single logo are registered before the app starts, so they can only
        // reach the game through its content sync.
        server.addPack(JsonParser.parseString("{\"pid\":77,\"tid\":1,\"name\":\"Server Pack\",\"name_en\":\"Server Pack\","
                        + "\"image\":\"assets://images/pack_shapes_1.png\",\"enabled\":\"y\",\"unlock_at\":0,\"position\":9}").getAsJsonObject(),
                JsonParser.parseString("[{\"lid\":770,\"pid\":77,\"cid\":1,\"name\":\"Blue Square\",\"image\":\"assets://images/blue_square.png\"}]").getAsJsonArray());

        start();
        // Waits until pack 77 exists locally, then checks that it is listed under type 1 with its
        // name and carries exactly one logo.
        waitUntil(() -> Game.packs.getPack(77) != null);

        boolean listed = false;
        for (Pack pack : Game.packs.getPacksListByType(1)) {
            // The flag is OR-ed across all packs of type 1, so the pack's place in the list does
            // not matter.
            listed |= pack.getPid() == 77 && pack.getName().equals("Server Pack");
        }
        assertTrue(listed);
        assertEquals(1, Game.logosViewModel.getLogosByPid(77).size());
    }

    @Test
    public void theServersConfigReachesTheMainMenu() throws Exception {
        // Shown by default; the server's config hides it once it has loaded.
        server.setConfig("multiplayer_mode_v3", new JsonPrimitive(false));
        // The button starts visible and is hidden only once the server config has arrived, so the
        // test waits for GONE rather than reading it at once.
        MainActivity activity = start().get();
        View multiplayer = activity.findViewById(ResourceIdsPrimary.multiplayer_button);
        waitUntil(() -> multiplayer.getVisibility() == View.GONE);
        assertEquals(View.GONE, multiplayer.getVisibility());
    }

    @Test
    public void solvedLogosAndHintsComeBackAfterClearingLocalData() throws Exception {
        // A one-element array so the lambda can change the count; only USER_SYNC_COMPLETED events
        // add to it.
        int[] syncs = {0};
        EventBus.subscribe(this, EventType.class, e -> syncs[0] += e == EventType.USER_SYNC_COMPLETED ? 1 : 0);
        ActivityController<MainActivity> device = start();
        // Logging in starts the first user sync; the count reaching 1 marks it done.
        device.get().findViewById(ResourceIdsPrimary.login_button_primary).performClick();
        waitUntil(() -> syncs[0] == 1);
        assertTrue(ConnectivityHelper.isLoggedIn());

        // A hint, then the answer typed on the logo screen: the sync that the solve starts sends it.
        Logo logo = Game.logosViewModel.getLogosByPid(1).get(0);
        // The test needs a hint here; it is later expected back as one hint recorded for this
        // logo.
        assertNotNull(new LogoSingleHints(logo, 0, 0).getNext());
        // Two taps after the pack type: the first pack row, then the first logo row, which leaves
        // the pager at the first logo.
        RecyclerView pager = openLogoPager(device.get(), 2);
        ((LogoViewHolder) pager.findViewHolderForAdapterPosition(0)).onAnswerEntered(logo.getName());
        // Read right after the solve, this is the balance the following sync should leave on the
        // server.
        int hintsLeft = User.getInstance().getHints();
        waitUntil(() -> syncs[0] == 2);
        assertEquals(2, syncs[0]);
        // No pending changes left means the solve and the hint were both sent.
        assertEquals(0, AppContext.getInstance().getPendingChangesCount());

        // The first device is torn down and its data wiped, as a reinstall would do, before a
        // second activity starts.
        device.pause().stop().destroy();
        clearLocalData();
        MainActivity other = start().get();
        // Confirms the solve really is gone locally, so the later check can only pass through the
        // server.
        assertFalse(Game.answers.isLogoSolved(logo.getLid()));
        other.findViewById(ResourceIdsPrimary.login_button_primary).performClick();
        waitUntil(() -> Game.answers.isLogoSolved(logo.getLid()));

        assertTrue(Game.answers.isLogoSolved(logo.getLid()));
        // The hint count restored for the logo comes from the server's copy of the game data.
        assertEquals(1, GameData.getInstance().getKBGameData().getLogoData(logo.getLid()).hints);
        // The server's balance, plus the first-login reward this cleared device earns again.
        assertEquals(hintsLeft + 50, User.getInstance().getHints());
    }

    @Test
    public void aLikeIsSentWithTheNextEventsSync() throws Exception {
        // Multiple choice is turned on before the activity starts, so the pages take selected
        // answers and show like and continue buttons.
        JsonObject config = new JsonObject();
        config.addProperty("multiple_choice_mode", true);
        ConfigManager.getInstance().applyServerConfig(config);
        MainActivity activity = start().get();
        idle(activity, 1500);
        RecyclerView pager = openLogoPager(activity, 1);
        // Read before the loop so every remaining page of the pack is answered.
        int pages = pager.getAdapter().getItemCount();
        LogoViewHolder first = (LogoViewHolder) pager.findViewHolderForAdapterPosition(0);
        first.onAnswerSelected("none of these");
        idle(activity, 500);
        first.rootView.findViewById(R.id.like_button).performClick();
        idle(activity, 1500);
        // The server counts events by id as text, so the logo id is converted to match.
        String liked = String.valueOf(first.logo.getLid());

        // The next question, or at the latest the pack's last answer, syncs the events.
        for (int page = 1; page < pages; page++) {
            // Each later page is answered and continued, giving the app the point at which it
            // syncs its events.
            LogoViewHolder holder = (LogoViewHolder) pager.findViewHolderForAdapterPosition(page);
            holder.onAnswerSelected("none of these");
            idle(activity, 500);
            holder.rootView.findViewById(R.id.continue_button).performClick();
            idle(activity, 1500);
        }
        // Exactly one like on the server for this logo, then an empty local liked list, shows that
        // the like was sent once and then removed from the local queue.
        waitUntil(() -> server.getEventCount("like", liked) == 1);
        assertEquals(1, server.getEventCount("like", liked));
        waitUntil(() -> GamePrefs.getLikedLogosArray().length() == 0);
        assertEquals(0, GamePrefs.getLikedLogosArray().length());
    }

    /** Time passes and the window is laid out, as frames would do. */
    @Test
    public void withTheServerStoppedTheGamePlaysOfflineAndKeepsItsEventsForLater() throws Exception {
        // The server is stopped before the app starts, so the forced sync and the login both fail.
        server.stop();
        // A like is queued locally while no server can be reached.
        GamePrefs.addLikedLogo(3);
        MainActivity activity = start().get();
        activity.getSynchronizer().forceSync();
        activity.findViewById(ResourceIdsPrimary.login_button_primary).performClick();
        // The failed login is reported with a toast, which the test waits for.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Could not reach the server. Please check your connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(ConnectivityHelper.isLoggedIn());
        // Play still opens without a server.
        activity.findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(activity, 1500);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PlayFragment"));

        // A new server may have a different base URL, so the config is applied again before the
        // forced sync.
        server = GameServer.start(0);
        JsonObject config = new JsonObject();
        config.addProperty("api_base_url", server.getBaseUrl());
        ConfigManager.getInstance().applyServerConfig(config);
        // The forced sync on the new server delivers the like queued while offline.
        activity.getSynchronizer().forceSync();
        waitUntil(() -> server.getEventCount("like", "3") == 1);
        assertEquals(1, server.getEventCount("like", "3"));
    }

    @Test
    public void atMostThreeUserSyncsRunInFiveMinutesUnlessForced() throws Exception {
        int[] syncs = {0};
        EventBus.subscribe(this, EventType.class, e -> syncs[0] += e == EventType.USER_SYNC_COMPLETED ? 1 : 0);
        MainActivity activity = start().get();
        activity.findViewById(ResourceIdsPrimary.login_button_primary).performClick();
        waitUntil(() -> syncs[0] == 1);
        SyncManager syncManager = activity.getSyncManager();
        // Each round marks a change as pending and asks for a sync, then waits for its completion,
        // giving three syncs with the login one.
        for (int i = 2; i <= 3; i++) {
            AppContext.getInstance().setSyncRequired(true);
            syncManager.sync();
            int expected = i;
            waitUntil(() -> syncs[0] == expected);
        }
        assertEquals(3, syncs[0]);

        // A fourth plain sync is held back: its change is still pending right after the call.
        AppContext.getInstance().setSyncRequired(true);
        syncManager.sync();
        assertEquals(1, AppContext.getInstance().getPendingChangesCount());
        // This call goes ahead regardless: the pending count drops to 0 at once and a fourth
        // completion follows.
        syncManager.syncIfAllowed(true, false);
        assertEquals(0, AppContext.getInstance().getPendingChangesCount());
        waitUntil(() -> syncs[0] == 4);
        assertEquals(4, syncs[0]);
    }

    /** Main menu -> play -> the first pack type, then the first row of each screen after it (pack, logo), taps times. */
    private static RecyclerView openLogoPager(MainActivity activity, int taps) {
        // Each step idles 1500 ms so the fragment transaction and the list refresh it posts both
        // finish.
        activity.findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(activity, 1500);
        tapFirstRow(activity, true);
        idle(activity, 1500);
        for (int i = 0; i < taps; i++) {
            tapFirstRow(activity, false);
            idle(activity, 1500);
        }
        // The pager is looked up in the screen the play fragment shows after the last tap.
        return shownInPlay(activity).requireView().findViewById(R.id.logo_pager);
    }

    /**
     * Advances the main looper, then measures and lays out the window at 1080 by 1920, since
     * paused frames never lay views out and RecyclerView only creates view holders during layout.
     */
    private static void idle(MainActivity activity, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * What clearing the app's data leaves: no preferences, no Facebook token.
     */
    private static void clearLocalData() {
        // Every preferences file found on disk is cleared through the SharedPreferences API, which
        // also empties the in-memory copies that deleting files would leave.
        Context context = RuntimeEnvironment.getApplication();
        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        // listFiles returns null when the directory does not exist, which counts as no files.
        for (File file : files == null ? new File[0] : files) {
            // commit writes synchronously, so the data is gone before the singletons reload.
            context.getSharedPreferences(file.getName().replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
        }
        // Reload the singletons from the cleared preferences and drop the Facebook login, so the
        // next start behaves like a first start.
        User.reload();
        GameData.reload();
        LoginManager.getInstance().logOut();
    }
}
