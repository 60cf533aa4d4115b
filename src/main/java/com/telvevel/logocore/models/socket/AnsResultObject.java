package com.telvevel.logocore.models.socket;

/**
 * The server's verdict on the user's answer; points is the user's total score.
 */
public class AnsResultObject {
    private boolean correct;
    private int points;
    private int correctAnswer;

    public boolean correctResult() {
        return correct;
    }

    public int getPoints() {
        return points;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }
}
