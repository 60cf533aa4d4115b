package app.rating.core;

import app.scores.sync.ScoreSync;

/**
 * The rating prompt as the logo page reaches it; common.core.rating.RateUsManager implements it.
 */
public interface RateUsHelper extends ScoreSync {

    boolean isRated();

    boolean shouldShow();

    void showDialog();

    interface Provider {
        RateUsHelper getRateUsHelper();
    }
}
