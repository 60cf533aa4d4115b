package rating.prompt.helper;

/**
 * The rating prompt as the correct-answer dialog reaches it; common.core.rating.RateUsManager
 * implements it.
 */
public interface RateUsHelper {

    boolean shouldShow(int solvedCount);

    void setSource(String source);

    /**
     * Opens the prompt; callback hears its outcome once.
     */
    void show(Callback callback);

    interface Callback {
        void onRateLater();

        void onRateAccepted();

        void onRateDeclined();
    }

    interface Provider {
        RateUsHelper getRateUsHelper();
    }
}
