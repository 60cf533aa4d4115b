package lib.shared.rating;

/**
 * The rating prompt as the multiplayer settings reach it; common.core.rating.RateUsManager
 * implements it.
 */
public interface RatingHelper {

    boolean canShowRateUs();

    void showRateUs(String source);

    interface RatingHost {
        RatingHelper getRateUsManager();
    }
}
