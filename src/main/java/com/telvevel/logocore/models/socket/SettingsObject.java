/*
 * Match timing settings from the server; every getter returns the stored value unchanged.
 */
package com.telvevel.logocore.models.socket;

/**
 * The server's match settings, times in seconds, and its clock.
 */
public class SettingsObject {
    private int roundTime;
    private int transition;
    private int answerDisplay;
    private int maxScore;
    /**
     * A long, because a millisecond clock is far past the int range.
     */
    private long serverTimeInMillis;

    public int getRoundTime() {
        return roundTime;
    }

    public int getRoundTransitionTime() {
        return transition;
    }

    public int getAnswerDisplayTime() {
        return answerDisplay;
    }

    public int getRoundMaxScore() {
        return maxScore;
    }

    public long getServerTimeInMillis() {
        return serverTimeInMillis;
    }
}
