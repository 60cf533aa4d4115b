package com.telvevel.logocore.models.multiplayer;

import java.util.HashMap;

/**
 * Match events (invites, cancels, results) received for matches other than the one on screen,
 * by match id. A screen that owns the match removes its event; what is left changes the lobby's
 * list.
 */
public class EventCache {
    private static final EventCache instance = new EventCache();

    private final HashMap<String, Object> invites = new HashMap<>();
    private final HashMap<String, Object> cancelled = new HashMap<>();
    private final HashMap<String, Object> finished = new HashMap<>();

    public static EventCache getInstance() {
        return instance;
    }

    public synchronized void addMatchInvite(String matchId, Object invite) {
        invites.put(matchId, invite);
    }

    public synchronized void addCancelledMatch(String matchId, Object cancel) {
        cancelled.put(matchId, cancel);
    }

    public synchronized void addFinishedMatch(String matchId, Object finish) {
        finished.put(matchId, finish);
    }

    public synchronized void removeMatchInvite(String matchId) {
        invites.remove(matchId);
    }

    public synchronized void removeCancelledMatch(String matchId) {
        cancelled.remove(matchId);
    }

    public synchronized void removeFinishedMatch(String matchId) {
        finished.remove(matchId);
    }

    /**
     * Whether an event for the match is still waiting for the lobby.
     */
    public synchronized boolean hasEvent(String matchId) {
        return invites.containsKey(matchId) || cancelled.containsKey(matchId) || finished.containsKey(matchId);
    }

    /**
     * The lobby has reloaded its list, so every event is shown.
     */
    public synchronized void clear() {
        invites.clear();
        cancelled.clear();
        finished.clear();
    }
}
