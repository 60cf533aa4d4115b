package common.core.rating;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.views.dialogs.DialogLauncher;

import lib.shared.rating.RatingHelper;
import platform.services.rating.RateUs;

/**
 * The rating prompt under all its names: it opens the review dialog (DialogLauncher
 * .showReviewDialog), remembers whether the player rated or declined, and prompts by itself as
 * the solved-logo count grows. The review dialog reports its outcome through onRated,
 * onDeclined and onDismissed.
 */
public class RateUsManager implements RateUs, RatingHelper, app.rating.core.RateUsHelper,
        rating.prompt.helper.RateUsHelper {

    /**
     * After a prompt, the next automatic one waits for this many more solved logos.
     */
    static final int PROMPT_STEP = 25;

    private static final String PREFS = "rate_us";
    private static final String KEY_RATED = "rated";
    private static final String KEY_DECLINED = "declined";
    private static final String KEY_NEXT_PROMPT = "next_prompt_at";

    private final FragmentActivity activity;
    private final SharedPreferences prefs;
    private String source = "unknown";
    private RateUsListener listener;
    private Callback callback;

    public RateUsManager(FragmentActivity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isRated() {
        return prefs.getBoolean(KEY_RATED, false);
    }

    public boolean canShowButton() {
        return !isRated();
    }

    @Override
    public boolean canRate() {
        return canShowButton();
    }

    @Override
    public boolean canShowRateUs() {
        return canShowButton();
    }

    @Override
    public boolean shouldShow() {
        return canShowButton();
    }

    /**
     * The rate button of the correct-answer dialog waits for the configured minimum of solved
     * logos.
     */
    @Override
    public boolean shouldShow(int solvedCount) {
        return canShowButton() && solvedCount >= ConfigManager.getInstance().getLogoSolveRateUsMinLogos();
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    public void setListener(RateUsListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the review dialog unless the player already rated or the activity is going away.
     */
    public void requestRating(String source) {
        this.source = source;
        if (isRated() || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved())
            return;
        ShareTracking.AnalyticsLogger.logEventWithParam(activity, "rate_us_show", "source", source);
        DialogLauncher.showReviewDialog(activity.getSupportFragmentManager(), getReviewUrl());
    }

    @Override
    public void showRateDialog(String source) {
        requestRating(source);
    }

    @Override
    public void showRateUs(String source) {
        requestRating(source);
    }

    @Override
    public void showDialog() {
        requestRating(source);
    }

    @Override
    public void show(Callback callback) {
        this.callback = callback;
        requestRating(source);
    }

    /**
     * Prompts by itself when the count is within the configured range, the player has neither
     * rated nor declined, and PROMPT_STEP logos were solved since the last prompt.
     */
    @Override
    public void setSolvedCount(int solvedCount) {
        ConfigManager config = ConfigManager.getInstance();
        if (isRated() || prefs.getBoolean(KEY_DECLINED, false) || !config.isLogoSolveRateUsEnabled())
            return;
        if (solvedCount < config.getLogoSolveRateUsMinLogos())
            return;
        if (config.getLogoSolveRateUsMaxLogos() > 0 && solvedCount > config.getLogoSolveRateUsMaxLogos())
            return;
        if (solvedCount < prefs.getInt(KEY_NEXT_PROMPT, 0))
            return;
        prefs.edit().putInt(KEY_NEXT_PROMPT, solvedCount + PROMPT_STEP).apply();
        requestRating("solved_count");
    }

    public void onRated() {
        prefs.edit().putBoolean(KEY_RATED, true).apply();
        if (listener != null)
            listener.onRated();
        if (callback != null)
            callback.onRateAccepted();
        callback = null;
    }

    public void onDeclined() {
        prefs.edit().putBoolean(KEY_DECLINED, true).apply();
        if (listener != null)
            listener.onDeclined();
        if (callback != null)
            callback.onRateDeclined();
        callback = null;
    }

    public void onDismissed() {
        if (listener != null)
            listener.onDismissed();
        if (callback != null)
            callback.onRateLater();
        callback = null;
    }

    private String getReviewUrl() {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public interface RateUsListener {
        void onDismissed();

        void onDeclined();

        void onRated();
    }

    public interface RateUsHost {
        RateUsManager getRateUsManager();
    }
}
