/*
 * Shows the current daily logo inside a full-screen dialog, with a live hint count and a countdown
 * to the next daily. onCreateView inflates the views and subscribes to the EventBus for hint
 * changes. It also starts a self-restarting 250 ms timer and places a LogoFragment in the
 * container. Each timer cycle rewrites the countdown text and, once the time left reaches zero,
 * swaps in a fresh LogoFragment. The timer is started in onCreateView and onResume and stopped in
 * onPause and onDestroyView; the null check in startCountDown keeps these calls from creating two
 * timers.
 */
package com.telvevel.logocore.views.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.helpers.AnalyticsHelper;
import com.telvevel.logocore.helpers.social.ads.DialogHost;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.views.LogoFragment;

import app.resource.ids.AppAnims;
import app.resource.ids.AppIds;
import app.resource.ids.AppLayouts;
import app.resource.ids.AppStrings;
import app.resource.ids.AppStyles;

public class DailyPuzzleDialog extends DialogFragment {

    public static final String TAG = DailyPuzzleDialog.class.getSimpleName();
    private Button closeButton;
    private TextView titleView;
    private TextView timerView;
    private TextView hintsCountView;
    /**
     * Null whenever no countdown is running; stopCountDown resets it so a later startCountDown can
     * create a new one.
     */
    CountDownTimer countDownTimer;
    LogoFragment logoPager;
    /**
     * Only set when the activity is a DialogHost.NavigationHost, so it stays null otherwise.
     */
    DialogHost dialogHost;

    public static DailyPuzzleDialog newInstance() {
        return new DailyPuzzleDialog();
    }

    private void refreshHints() {
        // The int is turned into a String first because TextView.setText(int) would treat the
        // number as a string resource id; for example, 3 hints is shown as "3".
        hintsCountView.setText(""+User.getInstance().getHints());
    }

    protected Logo getDailyLogo() {
        return Game.daily_puzzle.getLogo();
    }
    
    public TextView getTitleView() {
        return titleView;
    }
    
    private void onUserEvent(EventType type) {
        // Only these three events change the hint total, so any other EventType is ignored.
        if (type == EventType.HINTS_DEDUCTED || type == EventType.HINTS_EARNED || type == EventType.USER_UPDATED) {
            refreshHints();
        }
    }
    
    public void showLogoPager() {
        // getChildFragmentManager throws if the fragment is not attached, so the call is skipped
        // before attach or after detach.
        if (!isAdded()) return;
        logoPager = LogoFragment.newInstance(getDailyLogo());
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(AppAnims.logo_enter, AppAnims.logo_exit);
        // replace swaps out whatever fragment is in the container, including the one added under a
        // different tag in onCreateView.
        ft.replace(AppIds.container, logoPager, "LogoDailyViewHolder");
        ft.commit();
        // Runs the transaction at once, so logoPager is in place when this method returns.
        getChildFragmentManager().executePendingTransactions();
    }
    
    /**
     * show() throws IllegalStateException when the manager has already saved its state. That case
     * is reported to Crashlytics and returns false instead of crashing.
     */
    public boolean showSafely(FragmentManager manager, String tag) {
        try {
            show(manager, tag);
            return true;
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }
  
    public void startCountDown() {
        if (countDownTimer == null) {
            // Both times are 250 ms, so onTick never does any work. onFinish fires after about 250
            // ms and calls start() again, which makes the timer repeat until it is cancelled.
            countDownTimer = new CountDownTimer(250, 250) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
        
                @Override
                public void onFinish() {
                    // get milliseconds until next daily logo
                    long milliseconds = Game.daily_puzzle.getTimeUntilNextDaily();
                    timerView.setText(Game.daily_puzzle.getTimeTillDailyUnlockText(milliseconds));
                    if (milliseconds <= 0) {
                        // Runs on every cycle in which the remaining time is zero or less,
                        // replacing the logo fragment each time.
                        showLogoPager();
                    }
                    start();
                }
            };
            countDownTimer.start();
        }
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The interstitial check runs even when the dialog is no longer attached.
     * Game.daily_puzzle.update() runs only after an actual dismiss.
     */
    protected void onCloseClicked() {
        if (getDialog() != null && isAdded()) {
            dismissAllowingStateLoss();
            Game.daily_puzzle.update();
        }
        if(ConfigManager.getInstance().isInterstitialAdDailyCloseEnabled()){
            if (dialogHost != null) {
                dialogHost.showInterstitial("daily_challenge");
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate because the dialog style must be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, AppStyles.dialog_theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
    
        // inflate the layout
        View rootView = inflater.inflate(AppLayouts.daily_puzzle_dialog, container, false);
        closeButton = rootView.findViewById(AppIds.closeButton);
        hintsCountView = rootView.findViewById(AppIds.hintsCountView);
        titleView = rootView.findViewById(AppIds.titleView);
        timerView = rootView.findViewById(AppIds.timerView);

        // Paired with the unsubscribe in onDestroyView, so events stop once the view is gone.
        EventBus.subscribe(this, EventType.class, this::onUserEvent);

        refreshHints();

        closeButton.setOnClickListener(view -> onCloseClicked());
    
        // Fills the "[object]" placeholder in the title string with the object word.
        titleView.setText(ResourceUtils.getString(AppStrings.daily_puzzle_title).replace("[object]", ResourceUtils.getString(AppStrings.daily_puzzle_object)));
    
        startCountDown();

        if (getActivity() instanceof DialogHost.NavigationHost) {
            dialogHost = ((DialogHost.NavigationHost) getActivity()).getDialogHost();
            // dialogHost is set only for NavigationHost activities; without one, closing shows
            // no interstitial. The banner is hidden while the dialog is open.
            dialogHost.setBannerVisible(false, DailyPuzzleDialog.class.getSimpleName());
        }

        logoPager = LogoFragment.newInstance(getDailyLogo());
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(AppIds.container, logoPager, "LogoPagerFragment");
        ft.commit();
        getChildFragmentManager().executePendingTransactions();
        
        // A daily number of 0 is logged as the tutorial daily.
        if(Game.daily_puzzle.getDailyNumber() == 0){
            AnalyticsHelper.logEvent(getActivity(), "daily_tutorial");
        }
        
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopCountDown();
        EventBus.unsubscribe(this);
        // The banner hidden while the dialog was open shows again.
        if (dialogHost != null) {
            dialogHost.setBannerVisible(true, DailyPuzzleDialog.class.getSimpleName());
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        stopCountDown();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        startCountDown();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window exists by onStart, so this is where the dialog is stretched to fill
                // the screen in both directions.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(AppStyles.dialog_window_animation);
            }
        }
    }
}
