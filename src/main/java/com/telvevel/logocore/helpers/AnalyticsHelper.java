package com.telvevel.logocore.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.utils.ViewUtils;

import java.util.List;

import tourguide.Overlay;
import tourguide.Pointer;
import tourguide.TourGuide;

/**
 * The first-time tutorial: points at one target per screen (a view, or a list row) and, on the
 * logo screen, walks a listener through numbered steps. A tutorial is over for good once it is
 * completed, or once the milestone of its name is tracked (the first solved logo tracks
 * "tutorial"). A screen tutorial that was shown counts as done once the screen hides it.
 */
public class AnalyticsHelper {

    private static final String PREFS = "tutorials";

    public interface TutorialListener {
        /** state false: the tutorial cannot run here. */
        void onTutorialReady(AnalyticsHelper manager, boolean state);

        /** Sets up getShowcase() for getCurrentStep() and plays it on the step's target. */
        void onTutorialStep(AnalyticsHelper manager);

        View getTutorialTarget(AnalyticsHelper manager);
    }

    private Fragment fragment;
    private final String name;
    private TutorialListener listener;
    private String tutorialKey;
    private String screenName;
    private View targetView;
    private AbsListView listTarget;
    private int offset;
    private int delay;
    private int currentStep = 1;
    private int stepCount = 1;
    private boolean running;
    private boolean showing;
    private TourGuide showcase;

    public AnalyticsHelper(Fragment fragment, String name) {
        this(fragment, name, null);
    }

    public AnalyticsHelper(Fragment fragment, String name, TutorialListener listener) {
        this.fragment = fragment;
        this.name = name;
        this.listener = listener;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Context context() {
        return AppInfo.AppContext.getContext();
    }

    private String key() {
        return tutorialKey != null ? tutorialKey : screenName != null ? screenName : name;
    }

    private boolean isComplete() {
        SharedPreferences prefs = prefs(context());
        return prefs.getBoolean(name, false) || prefs.getBoolean(key(), false);
    }

    // ---- static -------------------------------------------------------------------------------

    public static void logEvent(Activity activity, String eventName) {
        if (activity != null) {
            ShareTracking.AnalyticsLogger.logEvent(activity, eventName);
        }
    }

    /**
     * Marks the milestone reached (which ends the tutorial of that name) and logs it once.
     */
    public static void trackMilestone(Activity activity, String milestone) {
        if (activity == null || prefs(activity).getBoolean(milestone, false)) {
            return;
        }
        prefs(activity).edit().putBoolean(milestone, true).apply();
        ShareTracking.AnalyticsLogger.logEvent(activity, milestone + "_complete");
    }

    /**
     * Forgets every finished tutorial, so each shows again.
     */
    public static void resetAll(Context context) {
        prefs(context).edit().clear().apply();
    }

    // ---- set-up -------------------------------------------------------------------------------

    public void init() {
        start();
    }

    public void start() {
        running = !isComplete();
    }

    /**
     * Tells the listener whether the tutorial can run on this screen.
     */
    public void prepare() {
        start();
        if (listener != null) {
            listener.onTutorialReady(this, running && fragment != null && fragment.getActivity() != null);
        }
    }

    public void reset() {
        dismiss();
        currentStep = 1;
        start();
    }

    public void setTutorialKey(String tutorialKey) {
        this.tutorialKey = tutorialKey;
        start();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        start();
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setListTarget(AbsListView listTarget) {
        this.listTarget = listTarget;
    }

    public void attachTo(AbsListView listTarget) {
        setListTarget(listTarget);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * One step per target, e.g. the keys that spell the answer.
     */
    public void setTargets(List<?> targets) {
        stepCount = Math.max(1, targets == null ? 0 : targets.size());
    }

    // ---- running ------------------------------------------------------------------------------

    public boolean isRunning() {
        return running;
    }

    public boolean isShowing() {
        return showing;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public int getStepCount() {
        return stepCount;
    }

    /**
     * The overlay of the current step; a new one after each step.
     */
    public TourGuide getShowcase() {
        if (showcase == null) {
            showcase = TourGuide.init(fragment != null ? fragment.getActivity() : null);
        }
        return showcase;
    }

    public void show() {
        if (!running || fragment == null || fragment.getActivity() == null) {
            return;
        }
        showing = true;
        if (screenName != null) {
            ShareTracking.AnalyticsLogger.logEvent(fragment.getActivity(), "tutorial_shown", "screen", screenName);
        }
        if (listener != null) {
            listener.onTutorialStep(this);
        } else if (listTarget != null) {
            ViewUtils.runAfterLayout(listTarget, () -> playOn(listTarget.getChildAt(offset - listTarget.getFirstVisiblePosition())));
        } else if (targetView != null) {
            targetView.postDelayed(() -> playOn(targetView), delay);
        }
    }

    private void playOn(View target) {
        if (!showing || target == null || fragment == null || fragment.getActivity() == null) {
            return;
        }
        int size = target.getHeight();
        getShowcase()
                .motionType(TourGuide.MotionType.ClickOnly)
                .setPointer(new Pointer().setSize(size, size))
                .setOverlay(new Overlay().setStyle(Overlay.Style.Rectangle))
                .playOn(target);
    }

    public void nextStep() {
        if (currentStep < stepCount) {
            currentStep++;
            dismiss();
            showing = true;
            if (listener != null) {
                listener.onTutorialStep(this);
            }
        }
    }

    /**
     * Ends the tutorial for good.
     */
    public void complete() {
        running = false;
        prefs(context()).edit().putBoolean(key(), true).apply();
    }

    /**
     * Takes the overlay down; the tutorial may show again.
     */
    public void dismiss() {
        showing = false;
        if (showcase != null) {
            showcase.cleanUp();
            showcase = null;
        }
    }

    /**
     * Takes the overlay down as the screen goes; a screen tutorial that was shown is then done.
     */
    public void hide() {
        if (showing && listener == null) {
            complete();
        }
        dismiss();
    }

    public void release() {
        dismiss();
        listener = null;
        fragment = null;
        targetView = null;
        listTarget = null;
    }
}
