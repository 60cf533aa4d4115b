package com.telvevel.logocore.helpers.config;

import android.content.res.Resources;

/**
 * The match settings the game's server sends (times in seconds), with defaults until it has sent
 * them, and the screen height the game screen sizes its answers by.
 */
public class MPConfig {
    private static final MPConfig instance = new MPConfig();

    private int roundTime = 10;
    private int roundTransitionTime = 3;
    private int answerDisplayTime = 2;
    private int roundMaxScore = 20;

    public static MPConfig getInstance() {
        return instance;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public int getRoundTime() {
        return roundTime;
    }

    public void setRoundTime(int roundTime) {
        this.roundTime = roundTime;
    }

    /**
     * Time between the round title and the round's answers.
     */
    public int getRoundDelay() {
        return roundTransitionTime;
    }

    public void setRoundTransitionTime(int roundTransitionTime) {
        this.roundTransitionTime = roundTransitionTime;
    }

    /**
     * Time a round's answer stays on screen before the next round or the result.
     */
    public int getResultDelay() {
        return answerDisplayTime;
    }

    public void setAnswerDisplayTime(int answerDisplayTime) {
        this.answerDisplayTime = answerDisplayTime;
    }

    public int getMaxPoints() {
        return roundMaxScore;
    }

    public void setRoundMaxScore(int roundMaxScore) {
        this.roundMaxScore = roundMaxScore;
    }
}
