/*
 * Keeps one socket.io session with the multiplayer server and fans its events out to listeners
 * kept under tags. connect builds the session from the stored auth token and the user's profile
 * and binds every server event once per socket. Each event's first argument is parsed with Gson
 * into its payload class and delivered to a snapshot of one listener map. Tasks given to
 * runWhenConnected wait in pendingTasks until the socket's connect event, and emit sends objects
 * as JSON. The listener maps, the session and the task list are guarded by the instance lock,
 * while deliveries run outside it on the thread the socket calls back on; disconnect is the one
 * event posted to the main thread.
 */
package com.telvevel.logocore.helpers.socket;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telvevel.logocore.models.Error;
import com.telvevel.logocore.models.ServerMessage;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.socket.AnsResultObject;
import com.telvevel.logocore.models.socket.ChallengeRequestObject;
import com.telvevel.logocore.models.socket.LoadingObject;
import com.telvevel.logocore.models.socket.MatchCancelObject;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.models.socket.MatchJoinedObject;
import com.telvevel.logocore.models.socket.MatchNotJoinedObject;
import com.telvevel.logocore.models.socket.OppAnsObject;
import com.telvevel.logocore.models.socket.OpponentBusyObject;
import com.telvevel.logocore.models.socket.OpponentJoinedObject;
import com.telvevel.logocore.models.socket.RoundObject;
import com.telvevel.logocore.models.socket.SettingsObject;
import com.telvevel.logocore.models.socket.StatusObject;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The socket session with the game's server. Each server event is parsed into its payload and
 * handed to the listeners registered, under a tag, for that kind of event.
 */
public class EventBus {
    public static final String TAG = "SocketEventBus";

    /**
     * Every event a listener can receive; each kind of listener overrides the ones it handles.
     */
    public interface SocketListener {
        /**
         * Every method has an empty default, so a listener handles only what it overrides, and an
         * event of its map that it does not override is dropped.
         */
        default void onPlayersLoaded(MatchJoinedObject joined) {}
        default void onLoadingDone(LoadingObject loading) {}
        default void onMatchNotJoined(MatchNotJoinedObject notJoined) {}
        /**
         * The bus calls the Object... methods with no arguments, since their events are bound with
         * Object.class and carry no parsed payload.
         */
        default void onResumeRequested(Object... data) {}
        default void onRoundStarted(RoundObject round) {}
        default void onNextRound(RoundObject round) {}
        default void onRoundTimeout(Object... data) {}
        default void onAnswerResult(AnsResultObject result) {}
        default void onOpponentAnswer(OppAnsObject answer) {}
        default void onOpponentFinished(MatchFinishedObject finished) {}
        default void onChallengeReceived(ChallengeRequestObject challenge) {}
        default void onChallengeReady(ChallengeRequestObject challenge) {}
        default void onChallengeRequest(ChallengeRequestObject challenge) {}
        default void onPlayerStatus(StatusObject status) {}
        default void onOpponentBusy(OpponentBusyObject busy) {}
        default void onMatchInvite(MatchInviteObject invite) {}
        default void onOpponentJoined(OpponentJoinedObject joined) {}
        default void onMatchCancelled(MatchCancelObject cancel) {}
        default void onMatchRejected(MatchCancelObject cancel) {}
        default void onMatchFinished(MatchFinishedObject finished) {}
        default void onServerMessage(ServerMessage message) {}
        default void onRefreshEvent(Object... data) {}
        default void onPendingNotifications(Object... data) {}
        default void onError(Error error) {}
        default void applySettings(SettingsObject settings) {}
        /**
         * Delivered only to the connection listeners, on the main thread.
         */
        default void onUserDisconnected() {}
        default void onEmpty(Object... data) {}
        default void onEmptyEvent(Object... data) {}
        default void onIgnoredEvent(Object... data) {}
        default void onUnhandledEvent(Object... data) {}
    }

    /** Connection events. */
    public interface Listener extends SocketListener {}
    /** Rounds and answers of the game being played. */
    public interface RoundEventListener extends SocketListener {}
    /** Players, loading and join failures of the match being set up. */
    public interface MatchEventListener extends SocketListener {}
    /** Matches created on request, with their invite links. */
    public interface ChallengeEventListener extends SocketListener {}
    /** Online status of invited players. */
    public interface StatusEventListener extends SocketListener {}
    /**
     * Receives "mpError" events parsed into Error.
     */
    public interface ErrorEventListener extends SocketListener {}
    /**
     * Receives "settings" events parsed into SettingsObject.
     */
    public interface SettingsEventListener extends SocketListener {}
    /** Invites, joins, cancels and results of the user's matches. */
    public interface OpponentEventListener extends SocketListener {}
    /** Server messages, refresh requests and pending notifications. */
    public interface SystemEventListener extends SocketListener {}

    /**
     * Maps one event to the one listener method it calls, so on and dispatch stay generic over the
     * payload type.
     */
    private interface Delivery<T> {
        void deliver(SocketListener listener, T payload);
    }

    /**
     * Created when the class loads; the private constructor leaves this as the only instance.
     */
    private static final EventBus instance = new EventBus();
    private final Gson gson = new Gson();

    /**
     * Each map is keyed by tag, so adding under a tag already in use replaces that listener;
     * LinkedHashMap keeps delivery in the order the tags were first added.
     */
    private final Map<String, Listener> listeners = new LinkedHashMap<>();
    private final Map<String, RoundEventListener> roundListeners = new LinkedHashMap<>();
    private final Map<String, MatchEventListener> matchListeners = new LinkedHashMap<>();
    private final Map<String, ChallengeEventListener> challengeListeners = new LinkedHashMap<>();
    private final Map<String, StatusEventListener> statusListeners = new LinkedHashMap<>();
    private final Map<String, ErrorEventListener> errorListeners = new LinkedHashMap<>();
    private final Map<String, SettingsEventListener> settingsListeners = new LinkedHashMap<>();
    private final Map<String, OpponentEventListener> opponentListeners = new LinkedHashMap<>();
    private final Map<String, SystemEventListener> systemListeners = new LinkedHashMap<>();

    /**
     * Null until connect succeeds, and again after clearListeners(true) or a token change.
     */
    private Socket session;
    /**
     * The token the current session was opened with; connect compares it with the stored one to
     * detect a change of user.
     */
    private String sessionToken;
    /**
     * Emptied each time the socket connects and when clearListeners closes the session.
     */
    private final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public Socket getSession() {
        return session;
    }

    /**
     * Opens the session if there is none, as the current user; a session of another user (before
     * a login) is replaced. Emits made before it connects are sent once it does.
     */
    synchronized Socket connect() {
        // The method is synchronized, so the call from runWhenConnected, made inside a
        // synchronized block, re-enters the same lock.
        User user = User.getInstance();
        String token = orEmpty(GamePrefs.getAuthToken());
        // A session opened before a token was stored compares unequal once one is, so it is closed
        // and rebuilt with the new identity.
        if (session != null && !token.equals(sessionToken)) {
            // off() comes before disconnect, so the old socket's disconnect event no longer
            // reaches its handler and no onUserDisconnected is posted for it.
            session.off();
            session.disconnect();
            session = null;
        }
        if (session != null) {
            return session;
        }
        // Set before the socket is built; if IO.socket throws, session stays null and the next
        // call tries again with the same token.
        sessionToken = token;
        // The profile travels as query parameters of the handshake. Null strings become empty, the
        // level becomes decimal text, and getEncodedQuery returns the percent-encoded
        // "token=...&id=..." string.
        String query = new Uri.Builder()
                .appendQueryParameter("token", token)
                .appendQueryParameter("id", orEmpty(user.getId()))
                .appendQueryParameter("name", orEmpty(user.getName()))
                .appendQueryParameter("picture", orEmpty(user.getPicture()))
                .appendQueryParameter("country", orEmpty(user.getCountry()))
                .appendQueryParameter("level", String.valueOf(user.getLevel()))
                .build().getEncodedQuery();
        IO.Options options = new IO.Options();
        // Makes IO.socket create a new Manager rather than reuse a cached one for the same URL, so
        // a replacement session does not share the old connection.
        options.forceNew = true;
        options.query = query;
        try {
            session = IO.socket(ConfigManager.getInstance().getMpSocketUrl(), options);
        } catch (URISyntaxException e) {
            Logger.error(TAG, "Bad socket address: " + e.getMessage());
            // Callers treat null as nothing to do: runWhenConnected drops its task and emit sends
            // nothing.
            return null;
        }
        // Handlers are bound before connect, so no event of the first exchange arrives unhandled.
        bindEvents(session);
        session.connect();
        return session;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private void bindEvents(Socket socket) {
        // Flushes the tasks queued while the socket was connecting; this handler also fires on
        // every later reconnect.
        socket.on(Socket.EVENT_CONNECT, args -> runPendingTasks());
        // Only connection listeners hear of a disconnect. The payload is null, and posting to the
        // main looper puts their callback on the UI thread.
        socket.on(Socket.EVENT_DISCONNECT, args -> new Handler(Looper.getMainLooper()).post(
                () -> dispatch(null, listeners, (l, p) -> l.onUserDisconnected())));
        on(socket, "settings", SettingsObject.class, (l, p) -> l.applySettings(p), settingsListeners);
        on(socket, "playersLoaded", MatchJoinedObject.class, (l, p) -> l.onPlayersLoaded(p), matchListeners);
        on(socket, "loading", LoadingObject.class, (l, p) -> l.onLoadingDone(p), matchListeners);
        on(socket, "matchNotJoined", MatchNotJoinedObject.class, (l, p) -> l.onMatchNotJoined(p), matchListeners);
        // With Object.class no parsing happens: the payload stays null and the event's arguments
        // are ignored.
        on(socket, "resumeRequested", Object.class, (l, p) -> l.onResumeRequested(), matchListeners);
        on(socket, "roundStarted", RoundObject.class, (l, p) -> l.onRoundStarted(p), roundListeners);
        on(socket, "nextRound", RoundObject.class, (l, p) -> l.onNextRound(p), roundListeners);
        on(socket, "roundTimeout", Object.class, (l, p) -> l.onRoundTimeout(), roundListeners);
        on(socket, "answerResult", AnsResultObject.class, (l, p) -> l.onAnswerResult(p), roundListeners);
        on(socket, "opponentAnswer", OppAnsObject.class, (l, p) -> l.onOpponentAnswer(p), roundListeners);
        // gameOver goes to round listeners as onOpponentFinished, while matchFinished goes to
        // opponent listeners as onMatchFinished; both parse into MatchFinishedObject.
        on(socket, "gameOver", MatchFinishedObject.class, (l, p) -> l.onOpponentFinished(p), roundListeners);
        // One challenge event calls both methods on each challenge listener, onChallengeReceived
        // first.
        on(socket, "challenge", ChallengeRequestObject.class, (l, p) -> {
            l.onChallengeReceived(p);
            l.onChallengeReady(p);
        }, challengeListeners);
        on(socket, "playerStatus", StatusObject.class, (l, p) -> l.onPlayerStatus(p), statusListeners);
        on(socket, "opponentBusy", OpponentBusyObject.class, (l, p) -> l.onOpponentBusy(p), statusListeners);
        on(socket, "matchInvite", MatchInviteObject.class, (l, p) -> l.onMatchInvite(p), opponentListeners);
        on(socket, "opponentJoined", OpponentJoinedObject.class, (l, p) -> l.onOpponentJoined(p), opponentListeners);
        on(socket, "matchCancelled", MatchCancelObject.class, (l, p) -> l.onMatchCancelled(p), opponentListeners);
        on(socket, "matchRejected", MatchCancelObject.class, (l, p) -> l.onMatchRejected(p), opponentListeners);
        on(socket, "matchFinished", MatchFinishedObject.class, (l, p) -> l.onMatchFinished(p), opponentListeners);
        on(socket, "serverMessage", ServerMessage.class, (l, p) -> l.onServerMessage(p), systemListeners);
        on(socket, "refresh", Object.class, (l, p) -> l.onRefreshEvent(), systemListeners);
        on(socket, "pendingNotifications", Object.class, (l, p) -> l.onPendingNotifications(), systemListeners);
        on(socket, "mpError", Error.class, (l, p) -> l.onError(p), errorListeners);
    }

    private <T> void on(Socket socket, String event, Class<T> type, Delivery<T> delivery,
                        Map<String, ? extends SocketListener> targets) {
        socket.on(event, args -> {
            T payload = null;
            // Only the first argument is read. Its toString yields JSON text that Gson maps onto
            // the class, and with no argument or a null one the listeners still run, with a null
            // payload.
            if (type != Object.class && args.length > 0 && args[0] != null) {
                payload = gson.fromJson(args[0].toString(), type);
            }
            Logger.info(TAG, "Received " + event);
            dispatch(payload, targets, delivery);
        });
    }

    private <T> void dispatch(T payload, Map<String, ? extends SocketListener> targets, Delivery<T> delivery) {
        ArrayList<SocketListener> receivers;
        synchronized (this) {
            // The snapshot is taken under the lock, so listeners may add or remove themselves
            // while being called. The LinkedHashSet makes an object registered under two tags
            // receive the event once, in first-tag order.
            receivers = new ArrayList<>(new LinkedHashSet<>(targets.values()));
        }
        for (SocketListener listener : receivers) {
            delivery.deliver(listener, payload);
        }
    }

    private void runPendingTasks() {
        ArrayList<Runnable> tasks;
        synchronized (this) {
            // The queue is copied and cleared under the lock and run outside it, so each queued
            // task runs once and no task runs while the lock is held.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * Runs the task on the activity's UI thread once the session is connected, opening the
     * session if needed.
     */
    public void runWhenConnected(Activity activity, Runnable task) {
        if (activity == null) {
            return;
        }
        // Every task reaches the UI thread, whether it runs now or waits in the queue.
        Runnable onUi = () -> activity.runOnUiThread(task);
        synchronized (this) {
            // The connected check and the queueing happen under the same lock that runPendingTasks
            // drains under, so a task is never added to a list while it is being copied.
            Socket socket = connect();
            if (socket == null) {
                // When the socket address is bad, the task is dropped.
                return;
            }
            if (!socket.connected()) {
                pendingTasks.add(onUi);
                return;
            }
        }
        // Runs outside the lock; runOnUiThread runs the task inline when the caller is already on
        // the UI thread and posts it otherwise.
        onUi.run();
    }

    public void runTask(Activity activity, Runnable task) {
        runWhenConnected(activity, task);
    }

    /**
     * With the flag set the task waits for the session like runTask; otherwise it runs at once on
     * the UI thread.
     */
    public void runTaskWithFlag(Activity activity, boolean whenConnected, Runnable task) {
        if (whenConnected) {
            runWhenConnected(activity, task);
        } else if (activity != null) {
            // With no activity the task is dropped.
            activity.runOnUiThread(task);
        }
    }

    /**
     * Runs the task on the UI thread once the share screen has handed control back.
     */
    public void afterInviteShared(Activity activity, Runnable task) {
        // Does not touch the session: the task is only moved to the UI thread.
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    /**
     * Sends an event to the server, opening the session if needed.
     */
    void emit(String event, Object data) {
        // Opens the session when none exists, just as runWhenConnected does.
        Socket socket = connect();
        if (socket == null) {
            return;
        }
        try {
            // Null data sends an empty JSON object. Any other object is written by Gson and
            // reparsed into a JSONObject, so data whose JSON is not an object, such as a String,
            // throws JSONException, is logged, and is not sent.
            socket.emit(event, data == null ? new org.json.JSONObject() : new org.json.JSONObject(gson.toJson(data)));
        } catch (org.json.JSONException e) {
            Logger.error(TAG, "Could not send " + event + ": " + e.getMessage());
        }
    }

    /**
     * Drops every listener; with disconnect set the session is closed too.
     */
    public synchronized void clearListeners(boolean disconnect) {
        // The listeners go whether or not the session is closed.
        listeners.clear();
        roundListeners.clear();
        matchListeners.clear();
        challengeListeners.clear();
        statusListeners.clear();
        errorListeners.clear();
        settingsListeners.clear();
        opponentListeners.clear();
        systemListeners.clear();
        if (disconnect && session != null) {
            session.off();
            session.disconnect();
            session = null;
            // Queued tasks are dropped together with the session they were waiting for.
            pendingTasks.clear();
        }
    }

    private synchronized <L> boolean add(Map<String, L> map, String tag, L listener) {
        // Returns true only when the tag was unused, yet the new listener is stored either way.
        // Example: adding round listener a under "game" returns true; adding b under "game" then
        // returns false, and b replaces a.
        return map.put(tag, listener) == null;
    }

    private synchronized <L> boolean isSame(Map<String, L> map, String tag, L listener) {
        // Compares by identity, so a caller can tell whether its own instance still holds the tag
        // before it removes it.
        return map.get(tag) == listener;
    }

    /**
     * Removes by tag alone, whatever listener holds it; an unknown tag changes nothing.
     */
    private synchronized void remove(Map<String, ?> map, String tag) {
        map.remove(tag);
    }

    public boolean addListener(String tag, Listener listener) {
        return add(listeners, tag, listener);
    }

    /**
     * Removes a connection listener, the only kind told about disconnects.
     */
    public void removeListener(String tag) {
        remove(listeners, tag);
    }

    public boolean addRoundListener(String tag, RoundEventListener listener) {
        return add(roundListeners, tag, listener);
    }

    public boolean isSameRoundListener(String tag, RoundEventListener listener) {
        return isSame(roundListeners, tag, listener);
    }

    public void removeRoundListener(String tag) {
        remove(roundListeners, tag);
    }

    public boolean addMatchListener(String tag, MatchEventListener listener) {
        return add(matchListeners, tag, listener);
    }

    public void removeMatchListener(String tag) {
        remove(matchListeners, tag);
    }

    public boolean addChallengeListener(String tag, ChallengeEventListener listener) {
        return add(challengeListeners, tag, listener);
    }

    public boolean isSameChallengeListener(String tag, ChallengeEventListener listener) {
        return isSame(challengeListeners, tag, listener);
    }

    public void removeChallengeListener(String tag) {
        remove(challengeListeners, tag);
    }

    /**
     * The same as addChallengeListener, but without its result.
     */
    public void register(String tag, ChallengeEventListener listener) {
        addChallengeListener(tag, listener);
    }

    public void unregister(String tag) {
        removeChallengeListener(tag);
    }

    public boolean addStatusListener(String tag, StatusEventListener listener) {
        return add(statusListeners, tag, listener);
    }

    public void removeStatusListener(String tag) {
        remove(statusListeners, tag);
    }

    public boolean addErrorListener(String tag, ErrorEventListener listener) {
        return add(errorListeners, tag, listener);
    }

    public boolean isSameErrorListener(String tag, ErrorEventListener listener) {
        return isSame(errorListeners, tag, listener);
    }

    public boolean addSettingsListener(String tag, SettingsEventListener listener) {
        return add(settingsListeners, tag, listener);
    }

    public boolean isSameSettingsListener(String tag, SettingsEventListener listener) {
        return isSame(settingsListeners, tag, listener);
    }

    public boolean addOpponentListener(String tag, OpponentEventListener listener) {
        return add(opponentListeners, tag, listener);
    }

    public boolean isSameOpponentListener(String tag, OpponentEventListener listener) {
        return isSame(opponentListeners, tag, listener);
    }

    public boolean addSystemListener(String tag, SystemEventListener listener) {
        return add(systemListeners, tag, listener);
    }

    public boolean isSameSystemListener(String tag, SystemEventListener listener) {
        return isSame(systemListeners, tag, listener);
    }
}
