/*
 * Holds one pack's multiple-choice record. create starts it at one attempt with a fresh current
 * attempt, and setScore keeps the last and best scores together.
 */
package com.telvevel.logocore.models.sync;

/**
 * A pack's multiple-choice record: attempts made, the current attempt, the last completion time
 * (epoch seconds) and the best and last scores (correct answers).
 */
public class MCPackData {
    private int id;
    private int attempts;
    private long completedAt;
    private int bestScore;
    private int lastScore;
    private CurrentAttempt currentAttempt;

    public static MCPackData create(int pid) {
        MCPackData data = new MCPackData();
        data.id = pid;
        // Starting at 1 makes the retake count (attempts - 1) start at 0.
        data.attempts = 1;
        data.currentAttempt = new CurrentAttempt(pid);
        return data;
    }

    public int getId() {
        return id;
    }

    public CurrentAttempt getCurrentAttempt() {
        return currentAttempt;
    }

    public void incrementAttempts() {
        attempts++;
    }

    public int getAttempts() {
        return attempts;
    }

    public long getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(long completedAt) {
        this.completedAt = completedAt;
    }

    public int getBestScore() {
        return bestScore;
    }

    public int getLastScore() {
        return lastScore;
    }

    public void setScore(int score) {
        lastScore = score;
        // Example: with best 7, setScore(5) gives last 5 and best 7; setScore(9) then gives last 9
        // and best 9.
        bestScore = Math.max(bestScore, score);
    }
}
