package platform.services.rating;

/**
 * The rating prompt as the settings dialog reaches it; common.core.rating.RateUsManager
 * implements it.
 */
public interface RateUs {

    boolean canRate();

    void showRateDialog(String source);

    interface Host {
        RateUs getRateUs();
    }
}
