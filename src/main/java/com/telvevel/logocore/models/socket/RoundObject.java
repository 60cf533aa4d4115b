package com.telvevel.logocore.models.socket;

import java.io.Serializable;

/**
 * Start of a round. round is zero-based; time is the seconds already spent on it when the round
 * is resumed.
 */
public class RoundObject implements Serializable {
    private int round;
    private double time;

    public int getRound() {
        return round;
    }

    public double getTime() {
        return time;
    }
}
