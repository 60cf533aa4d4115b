package com.telvevel.logocore.models.socket;

/**
 * The opponent's answer to the current round; points is the opponent's total score.
 */
public class OppAnsObject {
    private boolean correct;
    private int answer;
    private int points;

    public boolean correctResult() {
        return correct;
    }

    public int getAnswer() {
        return answer;
    }

    public int getPoints() {
        return points;
    }
}
