/*
 * Dialog for a completed pack that counts down until the pack can be retaken and lets the player
 * shorten the wait through a rewarded video. The wait comes from MCGameData.calcRetakeAvailableIn
 * in seconds; a CountDownTimer started in onResume and cancelled in onPause and onDestroyView
 * refreshes the timer text. Tapping while the wait is positive logs the attempt and asks the
 * DialogHost for a video; a finished or skipped video sets rewardEarned, showPenalty slides in a
 * minus-minutes label, and slideOutPenalty moves the stored completion time back and reschedules
 * the reminder. Once the wait is zero, the button opens the pack through the parent PacksFragment.
 */
package com.telvevel.logocore.views.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.telvevel.logocore.helpers.RetryScheduler;
import com.telvevel.logocore.helpers.social.analytics.AnalyticsLogger;
import com.telvevel.logocore.helpers.social.dialoghosts.DialogHost;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.utils.LimitedClickListener;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.SimpleAnimationListener;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LTextView;
import com.telvevel.logocore.views.PacksFragment;

import app.resource.ids.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class PackRetryDialog extends InflatedDialog implements DialogHost.RewardVideoCallback {

    /**
     * Every view reference here except blinkAnimation is looked up in onCreateView.
     */
    LTextView retryButton;
    LTextView timerText;
    Animation blinkAnimation;
    View timerContainer;
    LTextView countLabel;
    LTextView penaltyText;

    private Pack pack;
    private CountDownTimer retryTimer;
    private DialogHost dialogHost;

    private PacksFragment host;
    /**
     * rewardEarned marks a finished video flow and penaltyShown marks that the slide-in has begun;
     * both are cleared after the slide-out and on dismiss or destroy, so each reward shortens the
     * wait once.
     */
    boolean rewardEarned = false;
    boolean penaltyShown = false;

    public static PackRetryDialog newInstance(Pack pack) {
        PackRetryDialog dialog = new PackRetryDialog();
        Bundle args = new Bundle();
        args.putSerializable("pack", pack);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Clears any pending reminder for the pack and opens it through host, which onCreateView sets
     * from the parent fragment.
     */
    private void skipRetry() {
        if (pack == null) {
            return;
        }

        RetryScheduler retryScheduler = getRetryListener();
        if (retryScheduler != null) {
            retryScheduler.cancelRetryNotification(pack.getPid());
        }

        dismissAllowingStateLoss();
        host.selectPack(pack, "dialog");
    }

    private void updatePenaltyText() {
        // The interval is multiplied by 1000 and divided by 60000, so it is handled as seconds: an
        // interval of 3600 with a decrement of 0.25 gives 3600000 * 0.25 / 60000 = 15, shown as
        // -15m.
        long minutes = Math.round((ConfigManager.getInstance().getPackRetryInterval() * 1000L) * ConfigManager.getInstance().getPackRetryTimeDecrementBy() / (1000 * 60));
        penaltyText.setText("-" + minutes + "m");
    }

    /**
     * Increments the per-pack hurry counter and reads it back for the event; the score is the
     * answered share as a percentage, so 12 answers of 40 logos gives 30.0, and float division
     * means a pack with no logos yields NaN or infinity, not an exception.
     */
    private void recordHurryRetry() {
        int count = Game.packs.getPackRetryTimeCounter(pack.getPid());
        Game.packs.setPackRetryTimeCounter(pack.getPid(), (count + 1));
        final int retries = Game.packs.getPackRetryTimeCounter(pack.getPid());
        if(getActivity() != null) {
            final double score = (float) pack.getAnswersCount() / pack
                    .getLogosCount() * 100.0F;
            AnalyticsLogger.logEvent(getActivity(), "pack_retry_dialog_hurry_timer", new HashMap<String, Object>() {
                {
                    put("pack", pack.getNameEnglish());
                    put("count", retries);
                    put("score", score);
                }
            }, score);
        }
    }

    @Override
    public int getStubLayoutId() {
        return R.layout.dialog_pack_retry_content;
    }

    @Override
    public String getExtraText() {
        // A positive wait shows the full interval and the hint amount; zero or less shows the
        // finished text instead.
        if (MCGameData.calcRetakeAvailableIn(pack.getPid()) > 0) {
            String timeText = ViewUtils.formatDuration((int) ConfigManager.getInstance().getPackRetryInterval() * 1000);
            return String.format(Locale.US, ResourceUtils.getString(R.string.pack_retry_extra_text), timeText, ConfigManager.getInstance().getPackRetryHintAmount());
        } else {
            return ResourceUtils.getString(R.string.pack_retry_extra_done).replace("[pack_object]", ResourceUtils.getString(R.string.lowercase_pack));
        }
    }

    @Override
    public String getMessage() {
        return String.format(Locale.US, ResourceUtils.getString(R.string.pack_retry_message), pack.getName());
    }

    public void slideOutPenalty() {
        if(getActivity() != null) {
            blinkAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);
        }
        // Slides the label right by its own width, starting one second after the slide-in ends.
        TranslateAnimation slideOutAnimation = new TranslateAnimation(0, penaltyText
                .getWidth(), 0, 0);
        slideOutAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                penaltyText.setVisibility(View.GONE);

                // Move the completion time back so the retry becomes available sooner
                long reduction = (long) ((ConfigManager.getInstance().getPackRetryInterval() * ConfigManager.getInstance().getPackRetryTimeDecrementBy()));
                // With an interval of 3600 and a decrement of 0.25, the reduction computed above
                // is 900, subtracted from the stored completion time.
                long completedAt = MCGameData.getCompletedAt(pack.getPid());
                completedAt = completedAt - reduction;

                MCGameData.setCompletedAt(pack.getPid(), completedAt);

                RetryScheduler listener = getRetryListener();
                if (listener != null) {
                    // The wait is recomputed from the shortened completion time; if it is now zero
                    // or less, no reminder is scheduled.
                    long retakeAvailableIn = MCGameData.calcRetakeAvailableIn(pack.getPid());
                    if (retakeAvailableIn > 0) {
                        Calendar reminderTime = Calendar.getInstance();
                        // For example, at 10:20:35 with retakeAvailableIn = 900, the result is 10:35:35.
                        reminderTime.add(Calendar.SECOND, (int) retakeAvailableIn);

                        listener.scheduleRetryNotification(pack.getPid(), pack.getName(), reminderTime
                                .getTimeInMillis());
                    }
                }


                // blinkAnimation stays null if the fragment had no activity when this method
                // began.
                if(blinkAnimation  != null)
                    timerText.startAnimation(blinkAnimation);

                rewardEarned = false;
                penaltyShown = false;
            }
        });

        slideOutAnimation.setDuration(150);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setStartOffset(1000);
        penaltyText.startAnimation(slideOutAnimation);
    }

    /**
     * Returns null when the activity is missing or does not implement RetryScheduler.Host, so
     * every caller checks.
     */
    public RetryScheduler getRetryListener() {
        if (getActivity() instanceof RetryScheduler.Host) {
            return ((RetryScheduler.Host) getActivity()).getRetryScheduler();
        } else {
            return null;
        }
    }

    public void showPenalty() {
        // The label stays hidden until onAnimationStart, which fires only after the 800 ms start
        // offset.
        penaltyText.setVisibility(View.GONE);

        // Plays only after a reward and only while no penalty has begun for that reward.
        if (rewardEarned && !penaltyShown) {
            updatePenaltyText();

            TranslateAnimation slideInAnimation = new TranslateAnimation(penaltyText.getWidth(), 0, 0, 0);
            slideInAnimation.setInterpolator(new AccelerateInterpolator());
            slideInAnimation.setDuration(300);
            slideInAnimation.setStartOffset(800);
            slideInAnimation.setFillAfter(true);
            slideInAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    penaltyText.setVisibility(View.VISIBLE);
                    penaltyShown = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    slideOutPenalty();
                }
            });

            penaltyText.startAnimation(slideInAnimation);
        }
    }

    public void startCountdown() {
        if (pack == null) {
            return;
        }

        // An existing timer is kept, so repeated onResume calls never start a second one.
        if (retryTimer == null) {
            // The length is the wait at creation, but each tick re-reads calcRetakeAvailableIn, so
            // a completion time moved back by a penalty ends the countdown early through onFinish
            // on the next tick.
            retryTimer = new CountDownTimer(1000L * MCGameData.calcRetakeAvailableIn(pack.getPid()), 1000) {
                @Override
                public void onFinish() {
                    updateExtraText();
                    timerContainer.setVisibility(View.GONE);
                    retryButton.setCompoundDrawables(null, null, null, null);
                    retryButton.setText(String.format("RETRY %s", pack.getName().toUpperCase()));
                    // cancelCountdown nulls the field, so a later startCountdown can build a fresh
                    // timer.
                    cancelCountdown();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (MCGameData.calcRetakeAvailableIn(pack.getPid()) > 0) {
                        timerText.setText(ViewUtils.formatCountdown(MCGameData.calcRetakeAvailableIn(pack.getPid()) * 1000));
                    } else {
                        onFinish();
                    }
                }
            };

            retryTimer.start();
        }
    }

    public void cancelCountdown() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstance) {
        // pack is set first because getMessage, getExtraText and the code below all dereference
        // it.
        pack = (Pack) getArguments().getSerializable("pack");

        View root = super.onCreateView(inflater, group, savedInstance);
        // The cast requires this dialog to be shown as a child of a PacksFragment; skipRetry
        // relies on host.
        host = (PacksFragment) getParentFragment();

        countLabel = root.findViewById(R.id.subtitle);
        retryButton = root.findViewById(R.id.retry_button);
        timerContainer = root.findViewById(R.id.timer_container);
        timerText = root.findViewById(R.id.timer_text);

        penaltyText = root.findViewById(R.id.penalty_text);

        timerText.setText(ViewUtils.formatCountdown(MCGameData.calcRetakeAvailableIn(pack.getPid()) * 1000));
        penaltyText.setVisibility(View.GONE);

        PackType type = Game.packTypesViewModel.getEnglishType(pack.getTid());
        String header = "";
        if (type != null) {
            header += type.getName() + " - ";
        }

        header += pack.getNameEnglish();

        // The activity must implement DialogHost.NavigationHost, or the cast throws; a null
        // activity leaves dialogHost null.
        DialogHost.NavigationHost navigationHost = (DialogHost.NavigationHost) getActivity();

        if (navigationHost != null) {
            dialogHost = navigationHost.getDialogHost();
        }

        if (dialogHost != null) {
            dialogHost.setRewardVideoCallback(this);
        }

        retryButton.setOnClickListener(new LimitedClickListener() {
            @Override
            public void onLimitedClick(View v) {


                ViewUtils.runWithActivity(getActivity(), () -> {
                    // The wait is re-checked at tap time, so a tap after it runs out opens the
                    // pack even if the label has not updated yet.
                    if (MCGameData.calcRetakeAvailableIn(pack.getPid()) > 0) {
                        recordHurryRetry();
                        if (dialogHost != null) {
                            // This dialog receives the result through onRewardedVideoCompleted or
                            // onRewardSkipped.
                            dialogHost.showRewardedVideo(0, "pack_retry", PackRetryDialog.this);
                        } else {
                            // Without a host, the skipped path still marks the reward and plays
                            // the penalty directly.
                            onRewardSkipped();
                        }
                    } else {
                        skipRetry();
                    }
                });
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardEarned = false;
        penaltyShown = false;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer callbacks write to views, so it is stopped when they go away.
        cancelCountdown();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        rewardEarned = false;
        penaltyShown = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling showPenalty here plays a reward that arrived while the dialog was paused, such
        // as during the video.
        startCountdown();
        showPenalty();
    }

    @Override
    public void onRewardedVideoCompleted() {
        rewardEarned = true;
        showPenalty();
    }

    @Override
    public void onRewardSkipped() {
        // A skipped video still counts as earned; with a host, an interstitial is shown and the
        // penalty waits for a later showPenalty call, such as the one in onResume.
        rewardEarned = true;
        if (dialogHost != null) {
            dialogHost.showInterstitial("pack_retry_fallback");
        } else {
            showPenalty();
        }
    }

    @Override
    public boolean isCloseable() {
        return false;
    }

}
