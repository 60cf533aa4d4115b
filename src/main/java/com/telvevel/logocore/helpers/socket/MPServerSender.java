/*
 * Builds each socket request as an event name plus a map of named fields and hands it to the event
 * bus through send, which every public method here calls. Each public method only names the event
 * and its fields, so the event names and keys the server expects live in this one place.
 */
package com.telvevel.logocore.helpers.socket;

import java.util.HashMap;
import java.util.List;

/**
 * Requests the app sends to the game's server over the socket session.
 */
public class MPServerSender {

    /**
     * Reads keysAndValues as alternating key and value pairs, so sendChallenge(ids, 4) gives
     * {players=ids, size=4}. The i + 1 bound drops a trailing key that has no value, a repeated
     * key keeps its last value, and a key that is not a String throws ClassCastException.
     */
    private static void send(String event, Object... keysAndValues) {
        HashMap<String, Object> data = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // With no pairs the event still goes out, carrying an empty map, as it does for
        // findRandomMatch.
        EventBus.getInstance().emit(event, data);
    }

    public static void findRandomMatch() {
        send("findRandomMatch");
    }

    public static void requestInviteLink() {
        send("requestInviteLink");
    }

    public static void requestChallenge() {
        send("requestChallenge");
    }

    public static void sendChallenge(List<String> playerIds, int size) {
        send("sendChallenge", "players", playerIds, "size", size);
    }

    public static void joinMatch(String matchId) {
        send("joinMatch", "matchId", matchId);
    }

    public static void acceptMatchInvite(String matchId, String createdBy) {
        send("acceptMatchInvite", "matchId", matchId, "createdBy", createdBy);
    }

    public static void startMatch() {
        send("startMatch");
    }

    public static void cancelMatch() {
        send("cancelMatch");
    }

    public static void sendLoadingProgress(int progress) {
        // The event is named "loadingProgress", not after this method.
        send("loadingProgress", "progress", progress);
    }

    public static void sendAnswer(int round, int answer, double solveTime) {
        send("answer", "round", round, "answer", answer, "solveTime", solveTime);
    }

    public static void surrender() {
        send("surrender");
    }

    public static void rejoinGame() {
        send("rejoinGame");
    }

    public static void rejoinMatchmaking() {
        send("rejoinMatchmaking");
    }

    public static void sendMessengerShare() {
        send("messengerShare");
    }
}
