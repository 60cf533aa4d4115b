/*
 * Keeps the match event from the latest tapped multiplayer notification intent in one shared
 * instance, so that a screen can read it later. storeIntent reads the type and data extras, drops
 * whatever was held before, and sets only the field that matches the type. Readers use the getters
 * or isDataPresent, then call clear once they have handled the event. Every instance method is
 * synchronized on the single instance, so a store and a read on different threads cannot
 * interleave.
 */
package com.telvevel.logocore.models;

import android.content.Intent;

import com.telvevel.logocore.models.socket.MatchCancelObject;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.models.socket.MatchInviteObject;

/**
 * Holds the match event of a tapped multiplayer notification until the app can handle it.
 */
public class IntentCache {
    /**
     * storeIntent keeps something only when an intent has both extras. The type picks the field to
     * fill and the data is the serialized event object.
     */
    public static final String EXTRA_TYPE = "mp_notification_type";
    public static final String EXTRA_DATA = "mp_notification_data";
    /**
     * These are the only type values storeIntent accepts. Invites and opponent-joined events both
     * carry a MatchInviteObject but are kept in separate fields.
     */
    public static final String TYPE_MATCH_INVITE = "match_invite";
    public static final String TYPE_OPPONENT_JOINED = "opponent_joined";
    public static final String TYPE_MATCH_FINISHED = "match_finished";
    public static final String TYPE_MATCH_CANCELLED = "match_cancelled";

    public interface IntentCacheListener {
        void onIntentCached(boolean success);
    }

    /**
     * The instance is created when the class loads, so getInstance needs no null check or lock.
     */
    private static final IntentCache instance = new IntentCache();

    /**
     * This flag is passed in with the last stored event and stays false after clear.
     */
    private boolean fromNewIntent;
    private MatchInviteObject matchInvite;
    private MatchInviteObject opponentJoined;
    private MatchFinishedObject matchFinished;
    private MatchCancelObject matchCancel;

    public static IntentCache getInstance() {
        return instance;
    }

    /**
     * Keeps the event a notification's intent carries; the listener learns whether there was one.
     */
    public synchronized void storeIntent(Intent intent, boolean fromNewIntent, IntentCacheListener listener) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        Object data = intent.getSerializableExtra(EXTRA_DATA);
        // If either extra is missing, the cache keeps what it held and the listener is told false.
        boolean stored = type != null && data != null;
        if (stored) {
            // Clearing first keeps at most one event field set. For example, an invite stored
            // after a finished match replaces it.
            clear();
            this.fromNewIntent = fromNewIntent;
            switch (type) {
                case TYPE_MATCH_INVITE:
                    matchInvite = (MatchInviteObject) data;
                    break;
                case TYPE_OPPONENT_JOINED:
                    opponentJoined = (MatchInviteObject) data;
                    break;
                case TYPE_MATCH_FINISHED:
                    matchFinished = (MatchFinishedObject) data;
                    break;
                case TYPE_MATCH_CANCELLED:
                    matchCancel = (MatchCancelObject) data;
                    break;
                // An unknown type has already cleared the cache above, so the earlier event is
                // gone and false is reported.
                default:
                    stored = false;
            }
        }
        // The listener is optional. If a cast above throws, the listener is not reached.
        if (listener != null) {
            listener.onIntentCached(stored);
        }
    }

    public synchronized boolean isFromNewIntent() {
        return fromNewIntent;
    }

    public synchronized MatchInviteObject getMatchInviteNotification() {
        return matchInvite;
    }

    public synchronized MatchInviteObject getOpponentJoinedNotification() {
        return opponentJoined;
    }

    public synchronized MatchFinishedObject getMatchFinishedNotification() {
        return matchFinished;
    }

    public synchronized MatchCancelObject getMatchCancelNotification() {
        return matchCancel;
    }

    /**
     * Only the four event fields count here. The fromNewIntent flag alone does not make data
     * present.
     */
    public synchronized boolean isDataPresent() {
        return matchInvite != null || opponentJoined != null || matchFinished != null || matchCancel != null;
    }

    public synchronized void clear() {
        fromNewIntent = false;
        matchInvite = null;
        opponentJoined = null;
        matchFinished = null;
        matchCancel = null;
    }
}
