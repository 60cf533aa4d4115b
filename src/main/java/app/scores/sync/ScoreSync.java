package app.scores.sync;

/**
 * Takes the player's solved-logo count; common.core.rating.RateUsManager implements it and may
 * prompt for a rating on it.
 */
public interface ScoreSync {

    void setSolvedCount(int solvedCount);

    interface Host {
        ScoreSync getScoreSync();
    }
}
