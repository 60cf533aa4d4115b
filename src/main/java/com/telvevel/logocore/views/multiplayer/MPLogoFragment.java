/*
 * Runs one multiplayer match on screen. It reads the game, the starting round, the match id and
 * the solo flag from its arguments, binds the players and scores, and then repeats the same steps
 * for each round: show the round title, load that round's logo into the adapter, and start a
 * countdown once the transition is done. The user's picks go to MPServerSender with a solve time.
 * Server results arrive through the EventBus listener callbacks, and several of those post their
 * UI work through activity.runOnUiThread, skipping it once the activity reference is cleared.
 * Shared flags such as answerReceived, oppAnswered, roundFinished and waitingForResult coordinate
 * those callbacks, and onDestroyView cancels every pending handler, timer and animation.
 */
package com.telvevel.logocore.views.multiplayer;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.config.MPConfig;
import com.telvevel.logocore.helpers.social.ShareTracking.AnalyticsLogger;
import com.telvevel.logocore.helpers.social.ShareTracking.ScreenTracker;
import com.telvevel.logocore.helpers.socket.EventBus;
import com.telvevel.logocore.helpers.socket.MPServerSender;
import com.telvevel.logocore.models.ServerMessage;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.multiplayer.EventCache;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.socket.AnsResultObject;
import com.telvevel.logocore.models.socket.GameObject;
import com.telvevel.logocore.models.socket.LogoObject;
import com.telvevel.logocore.models.socket.MatchCancelObject;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.models.socket.OppAnsObject;
import com.telvevel.logocore.models.socket.RoundObject;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.AppState;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.ImageLoaderConfig;
import com.telvevel.logocore.utils.VerboseLogger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.RxBus;
import com.telvevel.logocore.utils.SimpleAnimationListener;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LTextView;
import com.telvevel.logocore.views.BaseFragment;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.multiplayer.adapters.MPLogoAdapter;
import com.telvevel.logocore.views.multiplayer.invite.MPResultDialog;
import com.telvevel.logocore.views.multiplayer.invite.ConnectionMessageDialog;

import app.resource.ids.AppAnimations;
import app.resource.ids.AppColors;
import app.resource.ids.AppDimens;
import app.resource.ids.AppEvents;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles the multiplayer game flow by listening to server events and updating
 * the user interface accordingly. Sends the user's answers back to the server.
 */
public class MPLogoFragment extends BaseFragment
        implements MPLogoAdapter.Listener, View.OnKeyListener, EventBus.Listener, EventBus.RoundEventListener {
    /**
     * Key under which this fragment registers with EventBus in onCreate and is removed again in
     * onDestroy.
     */
    private static final String TAG = MPLogoFragment.class.getSimpleName();

    /**
     * Delay before the next round or the result is shown.
     */
    private static int resultDelayMs = 1;

    /**
     * Delay between showing the round title and loading the round.
     */
    public static int roundDelayMs = 1;

    /**
     * Round time.
     */
    public static int roundTimeMs = 10;

    /**
     * Max points used to calculate percentage.
     */
    public static int maxPoints = 20;

    private LinearLayout questionContainer;
    /**
     * Holds the round number from the creation arguments only; later rounds replace the round
     * field and leave this value unchanged.
     */
    protected int currentRound;
    /**
     * Set in onCreateView and cleared in onDestroyView; server callbacks check it before posting
     * to the UI thread, so events that arrive after the view is gone are dropped.
     */
    protected Activity activity;
    protected RecyclerView recyclerView;
    private ConstraintLayout scoreLayout;
    private ConstraintLayout opponentLayout;
    /**
     * Hidden in onCreateView and only made visible by showInvite.
     */
    ConstraintLayout inviteLayout;

    // Score values
    private int myPoints = 0;
    /**
     * Replaced, not added to, by the total points carried in each correct opponent answer.
     */
    private int opponentPoints = 0;
    /**
     * Number of logos in the game; used as the round total in titles and, times maxPoints, as the
     * denominator of the score percentages.
     */
    private int roundCount = 0;

    // Used to track time and play timer sound
    private long elapsedMs = 0L;
    /**
     * Last whole elapsed second that played a tick; onTick fires every 100 ms, so this limits the
     * tick sound to once per second.
     */
    private long lastSecond = 0L;

    // User and opponent model objects
    private User user;
    /**
     * May be null; bindPlayers skips the opponent views in that case.
     */
    private MPPlayer opponent;
    /**
     * Compared with the ids carried by cancel, finish and invite events to tell events for this
     * match from others.
     */
    @Nullable private String matchId;
    /**
     * Its logo list is indexed by the zero-based round number.
     */
    private GameObject gameObject;
    /**
     * Latest round from the server; onNextRound replaces it before the delayed startRound reads
     * it.
     */
    private RoundObject round;
    private LogoObject logo;
    /**
     * When true, the opponent score label shows the solo string and onMatchFinished never clears
     * the cached finish event.
     */
    private boolean playSolo = false;

    // Answer state of the current round; the opponent's answer is shown only
    // when both flags are set.
    private boolean oppAnswered;
    /**
     * Set both when the user picks an answer and when the server's answer result arrives;
     * loadRound resets it for each new round.
     */
    private boolean answerReceived;
    private OppAnsObject oppAnswer;

    // States
    private boolean roundFinished = false;
    private boolean surrendered = false;
    /**
     * Set by a round timeout and cleared by the next round; it selects between the resume dialog
     * and the result dialog in onResume, and picks which dialog the back key opens.
     */
    private boolean waitingForResult = false;
    /**
     * Set only when a network change event reports no connection, and never set back to false
     * here; it switches the resume dialog to its alternative message.
     */
    private boolean opponentDisconnected = false;
    /**
     * Saved in onSaveInstanceState so that a recreated fragment does not open the match dialog
     * again.
     */
    private boolean resultDialogShown;

    /**
     * Kept so that onResume can show the result later if the app was in the background when the
     * match ended.
     */
    private MatchFinishedObject finishedMatch;
    /**
     * Created once in startCountdown and restarted for every round.
     */
    private CountDownTimer roundTimer;

    // Handlers
    private Handler roundHandler;
    /**
     * Each handler is created lazily by ensureHandler, so it binds to the looper of the thread
     * that first uses it; cancelHandlers clears them all.
     */
    private Handler timeoutHandler;
    private Handler nextRoundHandler;
    private Handler resultHandler;
    private Handler transitionHandler;
    private Handler hideHandler;
    private Handler inviteHandler;

    // Eye candy
    public MPLogoAdapter adapter;
    /**
     * Built once and restarted each round; it moves the timer bar color from the start color to
     * the end color.
     */
    private ValueAnimator timeColorAnimator;
    /**
     * Last color applied to the bar, so that frames with an unchanged color skip setProgressColor.
     */
    private int lastAnimatedColor;
    /**
     * The animations are loaded once and shared by several views; fadeInAnim and imageFadeAnim get
     * their durations changed while in use, so later timings depend on what ran before.
     */
    private Animation inviteInAnim;
    private Animation inviteOutAnim;
    private Animation slideInAnim;
    private Animation fadeInAnim;
    private Animation imageFadeAnim;

    /**
     * All view references are bound once in onCreateView from the inflated layout.
     */
    private LTextView myNameLabel;
    private LTextView myScoreText;
    private LTextView opponentNameLabel;
    private LTextView timeLabel;
    private LTextView opponentScoreText;
    private LTextView roundCounter;
    private LTextView questionText;
    private LTextView questionTextNoImage;
    private LTextView inviterNameLabel;
    private LTextView inviteText;
    private LTextView roundTitle;

    private ImageView myPicture;
    private ImageView opponentPicture;
    private ImageView inviterPicture;
    private ImageView answerImage;
    private ProgressBar timeProgress;
    private ProgressBar opponentScoreProgress;
    private ProgressBar myScoreProgress;
    private DonutProgress myScoreDonut;
    private DonutProgress opponentScoreDonut;
    private FrameLayout timerContainer;
    private View dividerView;

    /**
     * Sounds loaded in loadSounds and released in releaseSounds.
     */
    private ArrayList<Integer> soundIds = new ArrayList<>();

    /**
     * Shows the round title and loads the round after a delay.
     */
    private void startRound() {
        // Plays the title transition at once and loads the round only after roundDelayMs, so the
        // title stays readable.
        showRoundInfo(round);
        roundHandler = ensureHandler(roundHandler);
        // The lambda reads the round field when it runs, so a round that replaces the field before
        // then is the one that loads.
        roundHandler.postDelayed(() -> loadRound(round), roundDelayMs);
    }

    /**
     * Registers the listed sound events with EventTracker for this context; releaseSounds frees
     * the same list in onDestroyView.
     */
    private void loadSounds() {
        soundIds.add(AppEvents.ROUND_START);
        soundIds.add(AppEvents.ANSWER_CORRECT);
        soundIds.add(AppEvents.ANSWER_WRONG);
        soundIds.add(AppEvents.TICK_EARLY);
        soundIds.add(AppEvents.TICK_MIDDLE);
        soundIds.add(AppEvents.TICK_LATE);
        EventTracker.getInstance().load(getContext(), soundIds);
    }

    /**
     * Creates new instance of Fragment including arguments used during creation.
     *
     * @return instance of fragment
     */
    public static MPLogoFragment newInstance(GameObject gameObject, RoundObject round, String matchId, boolean playSolo) {
        // The keys below are read back in onCreateView; putSerializable needs the game and round
        // objects to be Serializable, and the match id may be null.
        MPLogoFragment fragment = new MPLogoFragment();
        Bundle args = new Bundle();
        args.putSerializable("game_object", gameObject);
        args.putSerializable("round_object", round);
        args.putString("match_id", matchId);
        args.putBoolean("play_solo", playSolo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancels all handler queues. Should be called when Fragment view is being destroyed.
     */
    private void cancelHandlers() {
        // Without this, delayed lambdas could run after the view is destroyed and touch views that
        // are no longer shown.
        cancelHandler(roundHandler);
        cancelHandler(nextRoundHandler);
        cancelHandler(timeoutHandler);
        cancelHandler(resultHandler);
        cancelHandler(inviteHandler);
        cancelHandler(transitionHandler);
        cancelHandler(hideHandler);
    }

    /**
     * Cancels handlers if they aren't null.
     *
     * @param handler handler for which to cancel message queue
     */
    private void cancelHandler(Handler handler) {
        // A null token removes every pending callback and message of the handler.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Setups recycler view adapter for current round with the given item size.
     */
    private void setupAdapter(int imageSize) {
        // Builds a new adapter with the current logo and opponent and this fragment as the
        // listener; later rounds change only its logo through setLogo.
        adapter = new MPLogoAdapter(this, logo, opponent, imageSize);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Binds user name and picture and opponent name and picture, if opponent isn't null.
     */
    private void bindPlayers() {
        // The user must be non-null here; the opponent side is bound only when an opponent exists.
        myNameLabel.setText(ResourceUtils.getString(ResourceIds.resStringMyName));
        MPPlayer.setProfileRoundImageView(myPicture, user.getPicture(), 100);
        if (opponent != null) {
            opponentNameLabel.setText(opponent.getName());
            MPPlayer.setProfileRoundImageView(opponentPicture, opponent.getPicture(), 100);
        }
    }

    /**
     * Sets question view according to chosen mode
     */
    private void updateQuestionView() {
        // First resets the views to the image-only state, then shows the question text only when
        // the config has questions and the logo carries one.
        VerboseLogger.log("MPLogoFragment", "setQuestionView");
        // With questions turned off in the config, the views keep whatever state they already had.
        if (!ConfigManager.getInstance().hasQuestions()) {
            return;
        }

        if (questionText != null) {
            questionText.setVisibility(View.GONE);
        }

        if (questionTextNoImage != null) {
            questionTextNoImage.setVisibility(View.GONE);
        }

        if (answerImage != null) {
            answerImage.setVisibility(View.VISIBLE);
        }

        // Without question text, the reset state stays: the image is visible and both text views
        // are hidden.
        if (!ConfigManager.getInstance().hasQuestions() ||
                TextUtils.isEmpty(logo.getQuestion())) {
            return;
        }

        // A logo with a question image shows the text in questionText next to the visible image;
        // otherwise the image is hidden and the text goes to the image-less label.
        if (logo.hasQuestionImage() && questionText != null) {
            questionText.setText(logo.getQuestion());
            questionText.setVisibility(View.VISIBLE);
        } else if (questionTextNoImage != null && answerImage != null) {
            answerImage.setVisibility(View.GONE);
            questionTextNoImage.setVisibility(View.VISIBLE);
            questionTextNoImage.setText(logo.getQuestion());
        }
    }

    /**
     * Updates timer progress bar and time label
     */
    private void updateTimer(int progress, int time) {
        // The progress value is a percentage from 0 to 100; the time is padded to two digits, so 7
        // becomes "07s".
        timeProgress.setProgress(progress);
        timeLabel.setText(String.format("%02d", time) + "s");
    }

    /**
     * Plays the timer tick sound, with a different sound for each third of the
     * total round time.
     *
     * @param second second for which to play tick sound
     */
    private void playTickSound(long second) {
        // Example: a 10000 ms round gives 10 seconds and stageSeconds 3, so seconds 0 to 3 play
        // early, 4 to 6 play middle, and 7 on play late; integer division puts any remainder into
        // the first stage.
        int seconds = roundTimeMs / 1000;
        int stageSeconds = seconds / 3; // Get 1/3 of time

        if (second < seconds - stageSeconds * 2) {
            EventTracker.getInstance().play(AppEvents.TICK_EARLY);
        } else if (second < seconds - stageSeconds) {
            EventTracker.getInstance().play(AppEvents.TICK_MIDDLE);
        } else {
            EventTracker.getInstance().play(AppEvents.TICK_LATE);
        }
    }

    /**
     * Fade out container view, switch image and fade in container again.
     */
    private void showAnswerImage() {
        // Works in two stages: fade out over 200 ms, then hide the image and load the answer
        // image, then fade that image in over 500 ms. It does nothing when the URL is empty.
        final String url = logo.getAnswerImageUrl();
        if (!TextUtils.isEmpty(url)) {
            // The duration is saved because imageFadeAnim is shared with the round transition and
            // with getRoundDuration, which reads its duration.
            final long fadeDuration = imageFadeAnim.getDuration();
            imageFadeAnim.setDuration(200);
            answerImage.startAnimation(imageFadeAnim); // Fade out

            // getAnimation returns the animation that was just started, so the listener follows
            // this fade-out.
            answerImage.getAnimation().setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    answerImage.setVisibility(View.INVISIBLE);
                    // Clearing the listener stops later starts of the shared animation from
                    // loading the answer image again.
                    answerImage.getAnimation().setAnimationListener(null);
                    answerImage.setAnimation(null);
                    // set original duration
                    imageFadeAnim.setDuration(fadeDuration);
                    // Loads the answer image with the shared display options. The callback puts the
                    // bitmap on answerImage and fades it in over 500 ms.
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
                            url, ImageLoaderConfig.getInstance().getDisplayOptions(),
                            new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(
                                        String imageUri, View view, Bitmap loadedImage) {
                                    // Same save-and-restore pattern for the shared fadeInAnim;
                                    // this local variable shadows the outer saved duration.
                                    final long fadeDuration = fadeInAnim.getDuration();
                                    fadeInAnim.setDuration(500);
                                    answerImage.setBackgroundColor(Color.TRANSPARENT);
                                    answerImage.setImageBitmap(loadedImage);
                                    answerImage.startAnimation(fadeInAnim);
                                    answerImage.setVisibility(View.VISIBLE);

                                    answerImage.getAnimation().setAnimationListener(new SimpleAnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // The view may have lost its animation by the time the
                                            // fade-in ends, so the cleanup is guarded.
                                            if (answerImage != null && answerImage.getAnimation() != null) {
                                                answerImage.getAnimation().setAnimationListener(null);
                                                answerImage.setAnimation(null);
                                            }
                                            fadeInAnim.setDuration(fadeDuration);
                                        }
                                    });
                                }
                            });
                }
            });
        }
    }

    /**
     * Shows an invitation to play another match. The message depends on the
     * invitation type.
     *
     * @param inviteObject object containing match invite information
     */
    private void showInvite(MatchInviteObject inviteObject) {
        // The invited message is the default; an OPPONENT_JOINED invitation swaps in the joined
        // message.
        String message = ResourceUtils.getString(ResourceIds.resStringInvited);
        if (inviteObject.getInvitationType().equals(MatchInviteObject.InvitationType.OPPONENT_JOINED))
            message = ResourceUtils.getString(ResourceIds.resStringOpponentJoined);

        MPPlayer inviter = inviteObject.getCreator();

        // Sets inviter information
        MPPlayer.setProfileRoundImageView(inviterPicture, inviter.getPicture(), 50);
        inviterNameLabel.setText(inviter.getName());
        inviteText.setText(message);

        inviteLayout.setVisibility(View.VISIBLE);
        inviteLayout.startAnimation(inviteInAnim);
        // The banner slides in now and slides out after 4500 ms; the null check covers a layout
        // that is gone by then.
        inviteHandler = ensureHandler(inviteHandler);
        inviteHandler.postDelayed(() -> {
            if (inviteLayout != null) {
                inviteLayout.startAnimation(inviteOutAnim);
                inviteLayout.getAnimation().setAnimationListener(new InviteAnimationListener(this));
            }
        }, 4500);
    }

    /**
     * Shows dialog window containing match result.
     *
     * @param matchObject match result object
     * @param soloMode    flag to indicate if we are in solo mode
     */
    private void showResultDialog(MatchFinishedObject matchObject, boolean soloMode) {
        // Records whether DialogLauncher reports the dialog as shown; showResumeDialog and the
        // saved state both read this flag.
        resultDialogShown = DialogLauncher.showGameOverDialog(getChildFragmentManager(),
                matchId, gameObject, matchObject, soloMode);
    }

    /**
     * Stops the countdown and shows the match dialog.
     *
     * @param trigger reason for which the dialog is shown
     */
    private void showMatchDialog(MPResultDialog.Trigger trigger) {
        // The countdown is stopped first, so the timer and its ticks do not keep running behind
        // the dialog.
        cancelCountdown();
        resultDialogShown = DialogLauncher.showGameDialog(getChildFragmentManager(),
                matchId, gameObject, trigger);
    }

    /**
     * Tries to find game dialog fragment, if it exists it doesn't show second one.
     *
     * @param trigger reason for which the dialog is shown
     */
    private void showMatchDialogIfNeeded(MPResultDialog.Trigger trigger) {
        // Only a match dialog that is added and visible blocks a new one.
        Fragment matchFragment = findMatchDialog();
        if (matchFragment != null)
            return;
        showMatchDialog(trigger);
    }

    /**
     * Shows round title with round number and round total.
     *
     * @param round round object from server
     */
    private void showRoundInfo(RoundObject round) {
        // Server rounds are zero-based, so round 0 of a 5-logo game shows as "1/5".
        int currentRound = round.getRound() + 1;
        String roundFormat = String.format(ResourceUtils.getString(ResourceIds.resStringRoundFormat), currentRound, roundCount);
        roundTitle.setText(roundFormat);
        roundCounter.setText(currentRound + "/" + roundCount);
        // The zero-based number is passed on, so the first round skips the score fade-out.
        showRoundTransition(true, round.getRound());
        EventTracker.getInstance().play(AppEvents.ROUND_INTRO);
    }

    /**
     * Shows a waiting message unless a message dialog is already shown, and stops
     * the countdown.
     */
    private void showResumeDialog() {
        // Shows resume dialog if no message dialog is being shown
        if (findMessageDialog() == null) {
            int message = ResourceIds.resStringResume;
            // A recorded connection loss switches the text to the alternative message.
            if (opponentDisconnected)
                message = ResourceIds.resStringResultAlt;
            // Not shown while the result dialog is shown
            if (!resultDialogShown)
                DialogLauncher.showChallengeDialog(getChildFragmentManager(), ResourceUtils.getString(message));
        }
        // The countdown stops even when no dialog is opened.
        cancelCountdown();
    }

    /**
     * Loads the logo of the given round, resets the views and starts the
     * countdown after the transition.
     */
    private void loadRound(RoundObject round) {
        // Resetting both flags keeps an opponent answer from the previous round from being applied
        // to this one.
        answerReceived = false;
        oppAnswered = false;
        // An answer given before the countdown starts counts from the round's start.
        elapsedMs = 0;
        // The round number indexes the logo list, so it must be below the number of logos.
        logo = gameObject.getLogos().get(round.getRound());
        loadQuestionImage(logo.getQuestionImageUrl());
        // The adapter must exist here; onCreateView sets it up after startRound, which works only
        // because this method runs after a delay.
        adapter.setLogo(logo);
        updateQuestionView();
        // The bar is hidden while it is reset to full with the start color, so the reset does not
        // show.
        timeProgress.setVisibility(View.INVISIBLE);
        updateTimer(100, roundTimeMs / 1000);
        ViewUtils.setProgressColor(timeProgress, ResourceUtils.getColor(AppColors.TIMER_START));
        timeProgress.setVisibility(View.VISIBLE);
        showRoundTransitionOut(round.getRound());
        // Stops any countdown still running from the previous round before the new one is
        // scheduled.
        cancelCountdown();
        EventTracker.getInstance().play(AppEvents.ROUND_START);

        long roundDuration = getRoundDuration();
        timeoutHandler = ensureHandler(timeoutHandler);
        // The countdown starts after getRoundDuration, once the posted transition steps have run;
        // a match that finished in the meantime skips it.
        timeoutHandler.postDelayed(() -> {
            if (!roundFinished) {
                startCountdown();
            }
        }, roundDuration);
    }

    /**
     * Starts time color animation to signalize how much time is left to finish
     * round. Animation is made using {@link ValueAnimator} and {@link ArgbEvaluator}.
     */
    private void startTimeColorAnimation() {
        // Built only once; each later call reuses the same animator.
        if (timeColorAnimator == null) {
            timeColorAnimator = new ValueAnimator();
            timeColorAnimator.setIntValues(ResourceUtils.getColor(AppColors.TIMER_START), ResourceUtils.getColor(AppColors.TIMER_END));
            timeColorAnimator.setEvaluator(new ArgbEvaluator());
            timeColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animatedValue = (Integer) valueAnimator.getAnimatedValue();
                    if (timeProgress != null && lastAnimatedColor != animatedValue) {
                        lastAnimatedColor = animatedValue;
                        ViewUtils.setProgressColor(timeProgress, animatedValue);
                    }
                }
            });
        }
        // The duration equals the round time, so the color reaches the end color just as the
        // countdown reaches zero.
        timeColorAnimator.setDuration(roundTimeMs);
        timeColorAnimator.start();
    }

    /**
     * Releases all loaded sounds.
     */
    private void releaseSounds() {
        int soundId;
        // Releases every id that loadSounds registered.
        for (Iterator<Integer> iterator = soundIds.iterator(); iterator.hasNext(); ) {
            soundId = iterator.next();
            EventTracker.getInstance().release(soundId);
        }
    }

    /**
     * Cancels time count down timer and color animation.
     */
    private void cancelCountdown() {
        if (roundTimer != null)
            roundTimer.cancel();
        cancelTimeColorAnimation();
    }

    /**
     * Animates progress bar progress change.
     *
     * @param bar progress bar on which to animate progress change.
     * @param updatedProgress progress to animate progress bar to.
     */
    private void animateProgress(ProgressBar bar, int updatedProgress) {
        // ObjectAnimator drives the bar's "progress" property from its current value to the target
        // over 700 ms, slowing toward the end.
        ObjectAnimator progressAnimation = ObjectAnimator.ofInt(
                bar,
                "progress",
                bar.getProgress(),
                updatedProgress);
        progressAnimation.setDuration(700);
        progressAnimation.setInterpolator(new DecelerateInterpolator());
        progressAnimation.start();
    }

    /**
     * Cancels timer color animation. Should be called on round finish and on view destroyed.
     */
    private void cancelTimeColorAnimation() {
        if (timeColorAnimator != null)
            timeColorAnimator.cancel();
    }

    /**
     * Switches between the round title (question container) and the round view
     * (score layout, answers and timer).
     *
     * @param animateIn true to show the round title, false to show the round view.
     * @param round current round number
     */
    private void showRoundTransition(boolean animateIn, int round) {
        // With animateIn, the timer is hidden and, for every round after the first, the question
        // container fades in after 200 ms while the score layout slides out and is removed when
        // its animation ends. The first round just hides the score layout. Without animateIn, the
        // question container fades out, the score layout slides in, and the answers, timer and
        // bars come back after a delay.
        if (animateIn) {
            // Hide timer
            timerContainer.setVisibility(View.INVISIBLE);
            dividerView.setVisibility(View.INVISIBLE);
            timeLabel.setVisibility(View.INVISIBLE);

            if (round != 0) {
                // Show questions container
                hideHandler = ensureHandler(hideHandler);
                hideHandler.postDelayed(() -> {
                    fadeInAnim.setDuration(500);
                    questionContainer.startAnimation(fadeInAnim);
                    questionContainer.setVisibility(View.VISIBLE);
                }, 200);

                myScoreProgress.setVisibility(View.GONE);
                opponentScoreProgress.setVisibility(View.GONE);
                scoreLayout.startAnimation(inviteOutAnim);
                hideAfterAnimation(scoreLayout, View.GONE);
            } else {
                scoreLayout.setVisibility(View.GONE);
            }
        } else {
            // Hide question container and show score layout
            questionContainer.startAnimation(imageFadeAnim);
            hideAfterAnimation(questionContainer, View.GONE);

            recyclerView.setVisibility(View.GONE);
            myScoreProgress.setVisibility(View.GONE);
            opponentScoreProgress.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
            scoreLayout.startAnimation(slideInAnim);

            // Show new question items
            transitionHandler = ensureHandler(transitionHandler);
            // This delay uses the same sum as the transition time in getRoundDuration, so the
            // countdown begins one more slide-in duration after these views reappear.
            transitionHandler.postDelayed(() -> {
                // Set visible question
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.startAnimation(slideInAnim);
                timeLabel.setVisibility(View.VISIBLE);
                timerContainer.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                fadeInAnim.setDuration(300);
                myScoreProgress.startAnimation(fadeInAnim);
                myScoreProgress.setVisibility(View.VISIBLE);
                opponentScoreProgress.startAnimation(fadeInAnim);
                opponentScoreProgress.setVisibility(View.VISIBLE);
            }, slideInAnim.getDuration() + 500);
        }
    }

    /**
     * Sets the visibility of a view when its current animation ends.
     *
     * @param animatedView view that is animated
     * @param visibility   visibility for view on animation end
     */
    private void hideAfterAnimation(final View animatedView, final int visibility) {
        // Must run right after startAnimation, because it reads the view's current animation; it
        // replaces the single listener of that shared Animation object.
        animatedView.getAnimation().setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                animatedView.setVisibility(visibility);
            }
        });
    }

    /**
     * Updates adapter items according to correct answer.
     *
     * @param correctAnswer number of correct answer position
     */
    private void updateAdapterAnswer(int correctAnswer) {
        // Skipped when no adapter exists yet.
        if (adapter != null) {
            adapter.revealCorrectAnswer(correctAnswer);
        }
    }

    /**
     * Screen tracker of the host activity, if it provides one.
     */
    private ScreenTracker getScreenTracker() {
        // Returns null when the host activity does not implement ScreenTrackerHost; the caller
        // checks for that.
        if (getActivity() instanceof ScreenTracker.ScreenTrackerHost) {
            return ((ScreenTracker.ScreenTrackerHost) getActivity()).getScreenTracker();
        }

        return null;
    }

    /**
     * Shows the opponent's answer once both the user's and the opponent's answers
     * are known.
     */
    private void applyOpponentAnswer() {
        // Both answer paths call this method, so whichever of the user's answer and the opponent's
        // answer arrives second is the one that marks the opponent's pick.
        if (answerReceived && oppAnswered) {
            if (oppAnswer.correctResult()) {
                adapter.markOpponentCorrect(oppAnswer.getAnswer());
            } else {
                adapter.markOpponentWrong(oppAnswer.getAnswer());
            }
        }
    }

    /**
     * Duration of the round transition before the countdown starts.
     *
     * @return transition duration in milliseconds
     */
    private long getRoundDuration() {
        // Example: slide-in 300 ms and fade 400 ms give a transition of 300 + 500 = 800, then 800
        // + 300 = 1100, and max(400, 1100) = 1100 ms.
        long transitionTime = slideInAnim.getDuration() + 500;
        return Math.max(imageFadeAnim.getDuration(), transitionTime + slideInAnim.getDuration());
    }

    /**
     * Updates opponent score text and progress bar.
     */
    private void updateOpponentScore() {
        // In solo mode the label shows the solo string, but the bar and donut still use
        // opponentPoints.
        if (!playSolo) {
            opponentScoreText.setText(String.valueOf(opponentPoints));
        } else {
            opponentScoreText.setText(ResourceUtils.getString(ResourceIds.resStringSolo));
        }

        // Integer percentage of the highest possible total; for example 3 rounds with maxPoints 20
        // give 60, so 45 points show as 75.
        int progress = opponentPoints * 100 / (roundCount * maxPoints);
        animateProgress(opponentScoreProgress, progress);
        opponentScoreDonut.setProgress(progress);
    }

    /**
     * Updates user score text and progress bar.
     */
    private void updateMyScore() {
        // Uses the same percentage rule as the opponent score: points times 100 divided by
        // roundCount times maxPoints.
        myScoreText.setText(String.valueOf(myPoints));
        int progress = myPoints * 100 / (roundCount * maxPoints);
        animateProgress(myScoreProgress, progress);
        myScoreDonut.setProgress(progress);
    }

    /**
     * Finds the match dialog by class tag from child fragment manager.
     *
     * @return match dialog or null
     */
    public MPResultDialog findMatchDialog() {
        // The dialog is looked up by its simple class name; an instance that is not added or not
        // visible counts as absent.
        Fragment resultFragment =
                getChildFragmentManager().findFragmentByTag(MPResultDialog.class.getSimpleName());
        if (resultFragment != null && resultFragment.isAdded() && resultFragment.isVisible()
                && resultFragment instanceof MPResultDialog)
            return (MPResultDialog) resultFragment;
        return null;
    }

    /**
     * Finds message fragment by class tag from child fragment manager.
     *
     * @return message fragment or null
     */
    private ConnectionMessageDialog findMessageDialog() {
        // While this fragment is not added or not visible, the method returns null, so
        // showResumeDialog acts as if no message dialog exists.
        if (!isAdded() || !isVisible()) {
            return null;
        }

        Fragment messageFragment =
                getChildFragmentManager().findFragmentByTag(ConnectionMessageDialog.class.getSimpleName());
        if (messageFragment != null && messageFragment.isAdded() && messageFragment.isVisible()
                && messageFragment instanceof ConnectionMessageDialog)
            return (ConnectionMessageDialog) messageFragment;
        return null;
    }

    /**
     * Returns the given handler, or a new one if it is null.
     *
     * @param handler handler object to initialize
     * @return handler object
     */
    private Handler ensureHandler(Handler handler) {
        // Keeps an existing handler so that its pending callbacks can still be cancelled through
        // the same field.
        return (handler == null ? new Handler() : handler);
    }

    /**
     * Gives back total transition duration time.
     *
     * @return transition duration time in milliseconds
     */
    private long getTransitionDuration() {
        // Example: a 300 ms fade-in gives 500 ms, and a longer invite-out animation wins through
        // max.
        long highlightTime = fadeInAnim.getDuration() + 200;
        return Math.max(highlightTime, inviteOutAnim.getDuration());
    }

    /**
     * Handles any event connection related events.
     *
     * @param eventType event type with event data
     */
    private void onConnectionEvent(EventType eventType) {
        // Only network connection changes are handled, and only when their data is a Boolean; all
        // other event types are ignored.
        switch (eventType) {
            case NETWORK_CONNECTION_CHANGED:
                Object eventData = eventType.getData();
                if (eventData instanceof Boolean) // Check for event data - connection status
                onConnectionChanged((Boolean) eventData);
                break;
        }
    }

    /**
     * Hides question container and show score layout.
     */
    private void showRoundTransitionOut(int round) {
        showRoundTransition(false, round);
    }

    /**
     * True only while the fragment has a view and is both added and visible.
     */
    private boolean isViewReady() {
        return getView() != null && isAdded() && isVisible();
    }

    public void onUserDisconnected() {
        showMatchDialog(MPResultDialog.Trigger.USER_DISCONNECTED);
    }

    /**
     * While in game, a cancel event for this match is removed from EventCache; on the result
     * screen, a cancel dialog is shown; other user states are ignored.
     */
    public void onMatchCancelled(final MatchCancelObject object) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (user != null) {
                        switch (user.getMpUserState()) {
                            case IN_GAME:
                                if (!TextUtils.isEmpty(matchId) && matchId.equals(object.getMatch().getId())) {
                                    EventCache.getInstance().removeCancelledMatch(object.getMatch().getId());
                                }
                                break;
                            case ON_RESULT:
                                DialogLauncher.showMatchCancelledDialog(getFragmentManager(), object);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * A finish event for this match outside solo mode is removed from EventCache; otherwise a
     * dialog is shown only on the result screen.
     */
    public void onMatchFinished(final MatchFinishedObject object) {
        if (user != null) {
            if (!TextUtils.isEmpty(matchId) && matchId.equals(object.getOpponentMatch().getId())
                    && !playSolo) {
                EventCache.getInstance().removeFinishedMatch(object.getOpponentMatch().getId());
            } else {
                switch (user.getMpUserState()) {
                    case ON_RESULT:
                        DialogLauncher.showMatchFinishedDialog(getFragmentManager(), object);
                        break;
                }
            }
        }
    }

    /**
     * An invite for the current match is dropped from the cache. Other invites show the banner
     * during a game, or on the result screen an invitation dialog on the visible match dialog,
     * falling back to this fragment.
     */
    public void onMatchInvite(final MatchInviteObject object) {
        if (user != null) {
            if (matchId != null && matchId.equals(object.getOpponentMatch().getId())) {
                EventCache.getInstance().removeMatchInvite(matchId);
            } else {
                switch (user.getMpUserState()) {
                    case IN_GAME:
                        showInvite(object);
                        break;
                    case ON_RESULT:
                        MPResultDialog dialog = findMatchDialog();
                        if (dialog != null) {
                            DialogLauncher.showInvitationDialog(dialog, object);
                        } else {
                            DialogLauncher.showInvitationDialog(this, object);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Only a lost connection is recorded; a restored connection leaves the flag unchanged.
     */
    public void onConnectionChanged(boolean connectionEstablished) {
        if (!connectionEstablished) {
            opponentDisconnected = true;
        }
    }

    public void onOpponentLeft() {
        showMatchDialogIfNeeded(MPResultDialog.Trigger.USER_DISCONNECTED);
    }

    /**
     * Server messages are shown only while the user is on the result screen.
     */
    public void onServerMessage(ServerMessage data) {
        if (user != null) {
            switch (user.getMpUserState()) {
                case ON_RESULT:
                    DialogLauncher.showServerMessageDialog(getFragmentManager(), data);
                    break;
            }
        }
    }

    /**
     * The logged position is the zero-based round over the logo count, so the third of ten logos
     * logs as "2/10"; then the flag is set, the surrender is sent and the countdown stops.
     */
    public void onSurrender() {
        if (round != null && gameObject != null) {
            String position = round.getRound() + "/" + gameObject.getLogos().size();
            AnalyticsLogger.logEvent(activity, "mp_match_surrender", "logo_position", position);
        }
        surrendered = true;
        MPServerSender.surrender();
        cancelCountdown();
    }

    /** Whether this user gave up the match, so that a surrendered match is their loss. */
    public boolean hasSurrendered() {
        return surrendered;
    }

    /**
     * An empty URL leaves the previous bitmap in place; otherwise the loaded bitmap replaces the
     * placeholder background.
     */
    protected void loadQuestionImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl, ImageLoaderConfig.getInstance().getDisplayOptions(), new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                answerImage.setBackgroundColor(Color.TRANSPARENT);
                answerImage.setImageBitmap(loadedImage);
            }
        });
    }

    /**
     * Starts new count down timer if it doesn't exist, or if it exists start it
     * again.
     */
    public void startCountdown() {
        // The timer fires every 100 ms; it is built with the roundTimeMs value in force when it is
        // first created.
        if (roundTimer == null)
            roundTimer = new CountDownTimer(roundTimeMs, 100) {
                @Override
                public void onFinish() {
                    // Sets lastSecond to the full round length, which always falls into the late
                    // stage, so the last tick is the late sound.
                    lastSecond = roundTimeMs / 1000;
                    playTickSound(lastSecond);
                    updateTimer(0, 0);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 7450 ms left in a 10000 ms round shows 8 s and 74 % progress, and
                    // gives 2550 ms elapsed, which is second 2.
                    int time = (int) ((millisUntilFinished / 1000) % 60) + 1;
                    int progress = (int) (100 * millisUntilFinished / roundTimeMs);
                    elapsedMs = roundTimeMs - millisUntilFinished;
                    long second = elapsedMs / 1000;

                    if (second != lastSecond) {
                        lastSecond = second;
                        playTickSound(lastSecond);
                    }
                    updateTimer(progress, time);
                }
            };
        // Both values are reset before start, so the first tick of the round compares against
        // second 0.
        elapsedMs = 0;
        lastSecond = 0;
        roundTimer.start();
        // The color animation starts together with the timer, and both share roundTimeMs as their
        // length.
        startTimeColorAnimation();
    }

    @Override
    public void onOpponentFinished(final MatchFinishedObject object) {
        // Stored before the activity check, so onResume can still show the result when the view is
        // recreated or resumed.
        finishedMatch = object;

        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            // Checked both before and after the delay, so a second finish event, or one that
            // arrives after the match already ended, does nothing.
            if (roundFinished) {
                return;
            }

            // A surrendered opponent match shows the result at once; otherwise it waits
            // resultDelayMs.
            final int displayTime =
                    !finishedMatch.getOpponentMatch().isSurrendered() ? resultDelayMs : 0;
            resultHandler = ensureHandler(resultHandler);
            resultHandler.postDelayed(() -> {
                if (roundFinished) {
                    return;
                }

                // Setting this flag also stops loadRound's delayed countdown from starting.
                roundFinished = true;
                cancelCountdown();

                AppState state = AppState.getInstance();
                // In the background, no dialog is shown; onResume later sees roundFinished with no
                // match dialog and shows the result.
                if (state.isInForeground()) {
                    showResultDialog(finishedMatch, playSolo);
                }
            }, displayTime);
        });
    }

    @Override
    public void onOpponentAnswer(OppAnsObject object) {
        // Both fields are set before posting, so applyOpponentAnswer sees them even if the user's
        // answer lands first.
        oppAnswered = true;
        oppAnswer = object;

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Process data
                    if (oppAnswer.correctResult()) {
                        // The server sends a running total, which replaces the old score; a wrong
                        // answer leaves the score unchanged.
                        opponentPoints = oppAnswer.getPoints();
                        updateOpponentScore();
                    }

                    applyOpponentAnswer();
                }
            });
        }
    }

    /**
     * Splits a share of the screen height left after the fixed score, timer, divider and label
     * heights among four items. The layout must give these views the LayoutParams types that are
     * cast here, or the casts throw.
     */
    public int computeImageSize() {
        ConstraintLayout.LayoutParams recyclerParams =
                (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        RelativeLayout.LayoutParams scoreLayoutParams = (RelativeLayout.LayoutParams) opponentLayout.getLayoutParams();
        RelativeLayout.LayoutParams timerParams = (RelativeLayout.LayoutParams) timerContainer.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) timeLabel.getLayoutParams();
        MPConfig config = MPConfig.getInstance();
        int screenHeight = config.getScreenHeight();
        float baseHeight = scoreLayoutParams.height + timerParams.height +
                dividerParams.height + labelParams.height;
        int imageSize;

        int margin = (int) ResourceUtils.getDimension(AppDimens.ITEM_SPACING) * 4;
        // Example: screen 1920, base 400, height percent 0.5, spacing 8 give margin 32 and (760 - 32) / 4 =
        // 182.
        imageSize = (int) (recyclerParams.matchConstraintPercentHeight * (screenHeight - baseHeight) - margin) / 4;

        // We don't want to have too big images in recycler view
        int maxImageSize = (int) ResourceUtils.getDimension(AppDimens.MAX_ITEM_SIZE);
        // The size is capped at the largest item size from the resources.
        return (maxImageSize <= imageSize) ? maxImageSize : imageSize;
    }

    @Override
    public void onAnswerSelected(int answer) {
        // Setting the flag here lets the opponent's answer show as soon as the user has picked,
        // even before the server's result arrives.
        answerReceived = true;
        if (round != null) {
            int roundNumber = round.getRound();
            double spentTime = round.getTime();
            // Seconds with their fraction, so 2700 ms counts as 2.7 before getTime is added.
            double elapsedTime = elapsedMs / 1000.0;
            // Example: a round time of 5.0 from the server plus 2700 ms elapsed sends 7.7.
            double solveTime = spentTime + elapsedTime;
            MPServerSender.sendAnswer(roundNumber, answer, solveTime);
        }
        applyOpponentAnswer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration lasts from creation to destruction, so events keep arriving across view
        // recreation; callbacks guard against a missing view through activity and isViewReady.
        super.onCreate(savedInstanceState);
        EventBus.getInstance().addListener(TAG, this);
        EventBus.getInstance().addRoundListener(TAG, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: views must be bound and animations loaded before the timing values
        // are computed, and the arguments must be read before the players and round are set up.
        super.onCreateView(inflater, container, savedInstanceState);
        loadSounds();
        View view = inflater.inflate(ResourceIds.resLayoutMpLogo, container, false);
        myPicture = view.findViewById(ResourceIdsPrimary.my_picture);
        myNameLabel = view.findViewById(ResourceIdsPrimary.my_name_label);
        myScoreText = view.findViewById(ResourceIdsPrimary.my_score_text);
        opponentPicture = view.findViewById(ResourceIdsPrimary.opponent_picture);
        opponentNameLabel = view.findViewById(ResourceIdsPrimary.opponent_name_label);
        opponentScoreText = view.findViewById(ResourceIdsPrimary.opponent_score_text);
        timeProgress = view.findViewById(ResourceIdsPrimary.time_progress);
        timerContainer = view.findViewById(ResourceIdsPrimary.timer_frame);
        dividerView = view.findViewById(ResourceIdsPrimary.divider);
        timeLabel = view.findViewById(ResourceIdsPrimary.time_label);
        roundCounter = view.findViewById(ResourceIdsPrimary.round_counter);
        questionText = view.findViewById(ResourceIdsPrimary.question_text);
        questionTextNoImage = view.findViewById(ResourceIdsPrimary.question_text_no_image);
        scoreLayout = view.findViewById(ResourceIdsPrimary.score_container);
        opponentLayout = view.findViewById(ResourceIdsPrimary.opponent_container);
        answerImage = view.findViewById(ResourceIdsPrimary.image_view);
        recyclerView = view.findViewById(ResourceIdsPrimary.recycler_view);
        myScoreProgress = view.findViewById(ResourceIdsPrimary.my_progress);
        opponentScoreProgress = view.findViewById(ResourceIdsPrimary.opponent_progress);
        myScoreDonut = view.findViewById(ResourceIdsPrimary.my_donut_progress);
        opponentScoreDonut = view.findViewById(ResourceIdsPrimary.opponent_donut_progress);
        questionContainer = view.findViewById(ResourceIdsPrimary.question_container);
        roundTitle = view.findViewById(ResourceIdsPrimary.round_title);
        inviteLayout = view.findViewById(ResourceIdsPrimary.invite_layout);
        inviterNameLabel = view.findViewById(ResourceIdsPrimary.inviter_name_label);
        inviteText = view.findViewById(ResourceIdsPrimary.invite_text);
        inviterPicture = view.findViewById(ResourceIdsPrimary.inviter_picture);
        inviteLayout.setVisibility(View.GONE);
        activity = getActivity();
        user = User.getInstance();
        // The event handlers switch on this state to choose between in-game and result-screen
        // behavior.
        user.setMpUserState(User.MPUserState.IN_GAME);

        // init animations
        inviteInAnim = AnimationUtils.loadAnimation(getContext(), AppAnimations.INVITE_IN);
        slideInAnim = AnimationUtils.loadAnimation(getContext(), AppAnimations.SLIDE_IN);
        inviteOutAnim = AnimationUtils.loadAnimation(getContext(), AppAnimations.INVITE_OUT);
        fadeInAnim = AnimationUtils.loadAnimation(getContext(), AppAnimations.FADE_IN);
        imageFadeAnim = AnimationUtils.loadAnimation(getContext(), AppAnimations.IMAGE_FADE);

        // Init times
        MPConfig settings = MPConfig.getInstance();
        // These static fields are overwritten from MPConfig for every new view, so all instances
        // share the latest values.
        maxPoints = settings.getMaxPoints();
        roundTimeMs = settings.getRoundTime() * 1000;
        resultDelayMs = settings.getResultDelay() * 1000;
        // Example: a 3 s round delay, a 500 ms transition and a 1100 ms round duration give 3000 -
        // 500 - 1100 - 200 = 1200 ms.
        roundDelayMs = (int) (settings.getRoundDelay() * 1000 - getTransitionDuration() - getRoundDuration() - 200);

        // Setup arguments
        gameObject = (GameObject) getArguments().getSerializable("game_object");
        round = (RoundObject) getArguments().getSerializable("round_object");
        matchId = getArguments().getString("match_id");
        playSolo = getArguments().getBoolean("play_solo");

        currentRound = round.getRound();
        opponent = MPPlayer.getSingleOpponent(gameObject.getOpponents(user.getId()));
        logo = gameObject.getLogos().get(currentRound);
        roundCount = gameObject.getLogos().size();

        // On recreation the round isn't restarted. Only the match dialog is shown, and only if no
        // result dialog was shown; the adapter is set up for the rounds that still arrive.
        if (savedInstanceState != null) {
            setupAdapter(computeImageSize());
            if (!savedInstanceState.getBoolean("mp_result_dialog_shown")) {
                showMatchDialogIfNeeded(MPResultDialog.Trigger.USER_DISCONNECTED);
            }
        } else {
            // Scores start from zero and render as empty bars; startRound only posts the round
            // load, so the adapter set up two lines later exists before it runs.
            bindPlayers();
            updateMyScore();
            updateOpponentScore();
            startRound();
            loadQuestionImage(logo.getQuestionImageUrl());
            setupAdapter(computeImageSize());
        }
        
        // The screen is tracked on every view creation, including recreation.
        ScreenTracker host = getScreenTracker();
        if (host != null) {
            host.trackScreen("MPLogoFragment");
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Removes both EventBus registrations that onCreate added.
        super.onDestroy();
        EventBus.getInstance().removeListener(TAG);
        EventBus.getInstance().removeRoundListener(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the activity turns later server callbacks into no-ops, and cancelling the
        // handlers drops queued transitions and round starts.
        activity = null;
        cancelHandlers();
        cancelCountdown();

        releaseSounds();

    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the release of the back key is consumed; it opens the tutorial dialog, or the setup
        // dialog while waiting for a result. All other keys pass through.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (!waitingForResult) {
                        DialogLauncher.showMultiplayerTutorialDialog(getChildFragmentManager());
                    } else {
                        DialogLauncher.showMultiplayerSetupDialog(getChildFragmentManager());
                    }
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending timeout shows the waiting dialog again. A match that finished while the app
        // was hidden shows its result, unless a match dialog is already visible.
        if (waitingForResult) {
            showResumeDialog();
        } else if (roundFinished && findMatchDialog() == null){
            cancelCountdown();
            showResultDialog(finishedMatch, playSolo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read in onCreateView on recreation to decide whether the match dialog is shown.
        outState.putBoolean("mp_result_dialog_shown", resultDialogShown);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts from start to stop, so connection changes are only seen while the
        // fragment is started.
        RxBus.subscribe(this, EventType.class, new Consumer<EventType>() {
            @Override
            public void accept(EventType eventType) throws Exception {
                onConnectionEvent(eventType);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        RxBus.unsubscribe(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without focus, the view would not receive the back-key events that onKey handles.
        view.setFocusableInTouchMode(true); // Needed in order to capture the back key
        view.requestFocus();
        view.setOnKeyListener(this);        // Handles the back key
    }

    // Events from Server

    @Override
    public void onNextRound(final RoundObject round) {
        // The round is stored right away even if the view is not ready, and starting it waits
        // resultDelayMs so the previous answers stay visible.
        this.round = round;
        // A new round ends the wait that a round timeout started.
        waitingForResult = false;
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // A round that arrives while the view is not ready is stored but never started.
                if (!isViewReady()) {
                    return;
                }

                nextRoundHandler = ensureHandler(nextRoundHandler);
                nextRoundHandler.postDelayed(() -> startRound(), resultDelayMs);
            });
        }
    }

    @Override
    public void onRoundTimeout(Object... data) {
        // Set before posting, so onResume and the back key see the waiting state even if the
        // posted dialog never runs.
        waitingForResult = true;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResumeDialog();
                }
            });
        }
    }

    @Override
    public void onAnswerResult(AnsResultObject object) {
        // A correct result updates the mark, the sound and the total points; a wrong one updates
        // only the mark and the sound. Both then reveal the correct answer, apply any waiting
        // opponent answer and swap in the answer image.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            if (object.correctResult()) {
                adapter.markAnswerCorrect();
                EventTracker.getInstance().play(AppEvents.ANSWER_CORRECT);
                myPoints = object.getPoints();
                updateMyScore();
            } else {
                EventTracker.getInstance().play(AppEvents.ANSWER_WRONG);
                adapter.markAnswerWrong();
            }
            updateAdapterAnswer(object.getCorrectAnswer());
            answerReceived = true;
            applyOpponentAnswer();
            showAnswerImage();
        });
    }

    /**
     * Deliberately ignores this event.
     */
    @Override
    public void onEmpty(Object... args) {
    }
}
