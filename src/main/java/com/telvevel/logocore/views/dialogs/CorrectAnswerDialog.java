/*
 * Shows the screen after a logo is answered correctly. It copies the solved logo's bitmap from the
 * holder into its own layout and animates it into place, shows random headlines and a hint reward
 * that can be doubled, and adds optional bottom sections for progress or ranking, like/dislike, a
 * wiki link, rating and voting. newInstance stores the logo and hint arguments, and onCreateView
 * reads them back and wires every view. The holder's image-load listener then drives
 * prepareLogoImage, loadLogoImage and the fly or copy animation, whose duration sets when the
 * like/dislike buttons appear. Doubling goes through the DialogHost: a finished rewarded video, a
 * skipped one, or an interstitial whose reward onResume grants through the pendingReward flag.
 * Next and like/dislike taps end in dismissAndContinue, which asks the holder for the next logo;
 * Back only dismisses and marks the holder solved.
 */
package com.telvevel.logocore.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.AnimationHelper;
import com.telvevel.logocore.helpers.AppInfo.AppContext;
import com.telvevel.logocore.helpers.social.VotingPrompt;
import com.telvevel.logocore.helpers.social.ads.DialogHost;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackTypeStats;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.VerboseLogger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.SimpleAnimationListener;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LImageButton;
import com.telvevel.logocore.utils.views.LImageView;
import com.telvevel.logocore.utils.views.LTextView;
import com.telvevel.logocore.views.GameHost;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.WikiActivity;
import com.telvevel.logocore.views.logo.LogoViewHolder;

import rating.prompt.helper.RateUsHelper;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

/**
 * Fragment dialog bound to a LogoViewHolder and registered with the DialogHost as its reward-video
 * callback, so the results of hint doubling come back to onRewardedVideoCompleted or
 * onRewardSkipped.
 */
public class CorrectAnswerDialog extends LogoHolderDialog implements DialogHost.RewardVideoCallback {
    public static final String TAG = CorrectAnswerDialog.class.getSimpleName();
    protected View feedbackContainer;
    protected LImageButton dislikeButton;
    TextView headlineText;
    View hintContainer;
    View hintLabel;
    LTextView hintText;
    TextView hintCountText;
    LImageView hintHolder;
    private Guideline guideline;
    protected LImageButton likeButton;
    TextView nameText;
    Button nextButton;
    LTextView puzzleCount;
    Button rateButton;
    LImageView rightLogoImg;
    protected View rootView;
    TextView secondHeadlineText;
    Button votingButton;
    protected DialogHost rewardHandler;
    TextView wikiText;
    LImageView logoBackground;
    LImageView wikiImage;
    LinearLayout wikiPanel;

    // Hints are awarded right away unless the award is deferred until the dialog grants them.
    protected static void putHintArgs(Bundle args, int hintsAmount, boolean deferAward, String rewardSource, String skipSource) {
        args.putInt("hintsAmount", hintsAmount);
        args.putString("rewardVideoSource", rewardSource);
        args.putString("interstitialFallbackSource", skipSource);
        if (deferAward) {
            return;
        }
        // Only reached when the award is not deferred; newInstance passes true, so nothing is
        // granted at this point from there.
        User.getInstance().awardHints(hintsAmount);
    }
    /**
     * Bound to the Looper of the thread that builds the dialog; every delayed task it carries is
     * dropped in onDestroyView.
     */
    final Handler handler;
    Logo logo;
    Pack pack;
    private int hintsAmount;
    private String rewardVideoSource = "";
    private String interstitialFallbackSource = "";
    /**
     * Set when an interstitial stood in for the rewarded video; onResume then grants the hints
     * once and clears it.
     */
    private boolean pendingReward;
    boolean isDaily;
    /**
     * Set by the first like or dislike tap and never cleared in this class, so every further tap
     * on either button is ignored.
     */
    protected boolean clickLocked;

    public CorrectAnswerDialog() {
        this.handler = new Handler();
        this.clickLocked = false;
        this.isDaily = false;
        this.hintsAmount = 0;
    }

    /**
     * The holder goes on the instance, not into the bundle, so a dialog rebuilt from its arguments
     * alone has no holder and onCreateView dismisses it. The logo's hint amount is stored with the
     * award deferred, and the two source strings label the rewarded video and its interstitial
     * fallback.
     */
    public static CorrectAnswerDialog newInstance(LogoViewHolder logoViewHolder, Logo logo) {
        CorrectAnswerDialog correctAnswerDialog = new CorrectAnswerDialog();
        correctAnswerDialog.setHolder(logoViewHolder);
        Bundle bundle = new Bundle();
        bundle.putSerializable("logo", logo);
        putHintArgs(bundle, logo.getAwardedHintsAmount(), true, "correct_answer", "correct_answer_fallback");
        correctAnswerDialog.setArguments(bundle);
        return correctAnswerDialog;
    }
    /**
     * Slides the dialog's own image vertically from the source's height to its laid-out spot,
     * keeping its horizontal place, after a 300 ms start offset. With the source at y 400 and the
     * destination at y 900, fromY is -500, so the image starts level with the source and moves 500
     * px down. The like/dislike buttons are revealed after the animation's duration, which does
     * not include the start offset.
     */
    public void animateFlyToTarget(ImageView source, ImageView destination) {
        if (source == null || destination == null || getContext() == null || source.getDrawable() == null) {
            return;
        }
        int[] sourceLocation = new int[2];
        source.getLocationInWindow(sourceLocation);
        int[] destinationLocation = new int[2];
        destination.getLocationInWindow(destinationLocation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -(destinationLocation[1] - sourceLocation[1]), 0.0f);
        translateAnimation.setStartOffset(300L);


        AnimationHelper.animateWith(destination, 1000, new int[]{AnimationHelper.ACCELERATE_DECELERATE}, translateAnimation);
        showLikeDislikeButtons(destination.getAnimation().getDuration());

    }

    /**
     * Used when the root is a RelativeLayout: adds a copy of the source bitmap to the root and
     * translates it by the window offset between source and destination. The copy is as large as
     * the source plus twice its window x and y, with that x and y as padding, so the bitmap sits
     * at the source's window position when the copy is at the root's origin. A 200x200 source at
     * (40, 300) gives a 280x800 copy with padding 40 and 300, leaving a 200x200 drawing area.
     */
    public void animateCopyToTarget(RelativeLayout rootView, ImageView source, ImageView destination) {

        if (rootView == null || source == null || destination == null || getContext() == null || source.getDrawable() == null) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        // The source drawable is expected to be a BitmapDrawable; the cast throws for any other
        // drawable type.
        Bitmap bitmap = ((BitmapDrawable) source.getDrawable()).getBitmap();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        int[] sourceLocation = new int[2];
        source.getLocationInWindow(sourceLocation);
        int[] destinationLocation = new int[2];
        destination.getLocationInWindow(destinationLocation);
        int[] copySize = {source.getWidth() + sourceLocation[0] * 2, source.getHeight() + sourceLocation[1] * 2};
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(copySize[0], copySize[1]);
        imageView.setPadding(sourceLocation[0], sourceLocation[1], sourceLocation[0], sourceLocation[1]);
        rootView.addView(imageView, layoutParams);
        AnimationHelper.animateWith(imageView, 1000, new int[]{AnimationHelper.ACCELERATE_DECELERATE}, new TranslateAnimation(0.0f, destinationLocation[0] - sourceLocation[0], 0.0f, destinationLocation[1] - sourceLocation[1]));


        showLikeDislikeButtons(imageView.getAnimation().getDuration());

    }

    /**
     * Runs as the holder's image-load listener. If the holder's image has no size yet, it waits
     * for that view's next layout, so loadLogoImage copies its size from a laid-out view; with no
     * holder image nothing happens.
     */
    public void prepareLogoImage() {
        if (this.holder == null) {
            return;
        }
        final ImageView imageView = this.rootView.findViewById(R.id.imgLogo2);
        if (this.holder.getLogoImage() != null) {
            if (this.holder.getLogoImage().getWidth() != 0 && this.holder.getLogoImage().getHeight() != 0) {
                loadLogoImage(imageView, this.holder);
            } else {
                ViewUtils.doOnLayout(this.holder.getLogoImage(), () -> loadLogoImage(imageView, this.holder));
            }
        }
    }

    /**
     * Gives the dialog's image view the holder's bitmap and exact pixel size, then waits for that
     * view to be laid out so window positions are valid before measuring and animating. The hint
     * orientation is adjusted first; then the copy animation runs for a RelativeLayout root and
     * the fly animation otherwise.
     */
    public void loadLogoImage(ImageView imageView, LogoViewHolder logoViewHolder) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) logoViewHolder.getLogoImage().getDrawable();
        if (bitmapDrawable != null) {
            imageView.setImageBitmap(bitmapDrawable.getBitmap());
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = logoViewHolder.getLogoImage().getWidth();
        layoutParams.height = logoViewHolder.getLogoImage().getHeight();
        imageView.setLayoutParams(layoutParams);
        ViewUtils.doOnLayout(imageView, () -> {
            // The holder's image may be gone by the time layout finishes; then nothing is adjusted
            // or animated.
            if (logoViewHolder.getLogoImage() == null) {
                return;
            }
            adjustHintOrientation(imageView);
            if (rootView instanceof RelativeLayout) {
                animateCopyToTarget((RelativeLayout) rootView, logoViewHolder.getLogoImage(), imageView);
            } else {
                animateFlyToTarget(logoViewHolder.getLogoImage(), imageView);
            }
        });
    }

    /**
     * In this class it is called only from the Back handler; it marks the holder solved but,
     * unlike dismissAndContinue, does not schedule the next logo.
     */
    public void onDialogDismissed() {
        if (this.holder != null) {
            this.holder.showSolvedNow();
        }
    }

    /**
     * Shared by both buttons, which are told apart by the tags set in setupLikeDislike. The
     * selected state is toggled for feedback, and the vote is stored only when
     * logo.addLikedAndDislikedLogo() returns true. The dialog closes 100 ms later through
     * dismissAndContinue, and that task is dropped if the view is destroyed first.
     */
    public void onLikeDislikeClicked(View view) {
        if (this.clickLocked) {
            return;
        }
        this.clickLocked = true;
        view.setSelected(!view.isSelected());
        if (this.logo.addLikedAndDislikedLogo()) {
            if (view.getTag().toString().equals("like_button")) {
                GamePrefs.addLikedLogo(this.logo.getLid());
            } else if (view.getTag().toString().equals("dislike_button")) {
                GamePrefs.addDislikedLogo(this.logo.getLid());
            }
        }
        this.handler.postDelayed(() -> dismissAndContinue(), 100L);
    }

    /**
     * Reveals the buttons after the given delay, normally the logo animation's duration, with a
     * 750 ms overshoot scale-in. The container itself moves to the top of its parent's child order
     * at once, and the parent is re-laid out so it draws above its siblings.
     */
    private void showLikeDislikeButtons(long delay) {
        if (this.feedbackContainer == null || !ConfigManager.getInstance().isLikeDislikeEnabled()) {
            return;
        }

        this.handler.postDelayed(() -> {
            // Either button may be absent from the layout; then neither is shown.
            if (this.likeButton == null || this.dislikeButton == null) {
                return;
            }
            this.likeButton.setVisibility(View.VISIBLE);
            this.dislikeButton.setVisibility(View.VISIBLE);
            AnimationHelper.animateDelayed(this.likeButton, 750, 0, new int[]{AnimationHelper.OVERSHOOT}, new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));
            AnimationHelper.animateDelayed(this.dislikeButton, 750, 0, new int[]{AnimationHelper.OVERSHOOT}, new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));
        }, delay);
        this.feedbackContainer.bringToFront();
        this.feedbackContainer.getParent().requestLayout();
    }

    /**
     * Two cases. While the daily puzzle is enabled and still locked, it counts the logos left
     * until it unlocks: an unlock amount of 50 with 46 solved shows 4. Otherwise, when there is a
     * next pack, it shows that pack's remaining answers and name. With neither, puzzleCount keeps
     * its current visibility.
     */
    protected void showLogosLeftMessage() {
        if (User.getInstance().getSpStats().getLogosSolved() < ConfigManager.getInstance().getDailyPuzzleUnlockAmount() && ConfigManager.getInstance().isDailyPuzzleEnabled()) {
            this.puzzleCount.setVisibility(View.VISIBLE);
            this.puzzleCount.setText(getResources().getString(R.string.logos_left_message).replace("[logos_left]", "" + (ConfigManager.getInstance().getDailyPuzzleUnlockAmount() - User.getInstance().getSpStats().getLogosSolved())).replace("[next_pack]", getResources().getString(R.string.daily_puzzle)));
        } else if (this.pack != null) {
            this.puzzleCount.setVisibility(View.VISIBLE);
            this.puzzleCount.setText(getResources().getString(R.string.logos_left_message).replace("[logos_left]", "" + this.pack.getUnlockRemainingAnswersCount()).replace("[pack_name]", this.pack.getName()).replace("[next_pack]", this.pack.getName()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so a tap outside does nothing and Back goes only through the override in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.dialog_theme);
        setWindowAnimation(R.style.dialog_window_animation);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Without a holder or activity the default dialog is used, and with no holder onCreateView
        // then dismisses it. Otherwise Back is ignored in multiple-choice mode and elsewhere
        // dismisses and calls onDialogDismissed.
        if (this.holder == null || getActivity() == null) {
            return super.onCreateDialog(bundle);
        }
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (ConfigManager.getInstance().isMultipleChoiceMode()) {
                    return;
                }
                CorrectAnswerDialog.this.dismissAllowingStateLoss();
                CorrectAnswerDialog.this.onDialogDismissed();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        VerboseLogger.log("CorrectAnswerDialog", "OnCreateView");
        // Without its holder the dialog can neither animate nor continue the game, so it closes at
        // once and the case is reported to Crashlytics; returning null leaves it with no view.
        if (this.holder == null) {
            dismissAllowingStateLoss();
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(this + " : LogoViewHolder instance is null"));
            return null;
        }
        if (getDialog().getWindow() != null) {
            // A transparent window, so only the layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // newInstance never sets isDaily, so it reads false from there and the bottom sections are
        // built. The pack is the next one to unlock and may be null, which the message code
        // handles.
        this.logo = (Logo) getArguments().getSerializable("logo");
        this.isDaily = getArguments().getBoolean("isDaily");
        this.hintsAmount = getArguments().getInt("hintsAmount");
        this.rewardVideoSource = getArguments().getString("rewardVideoSource");
        this.interstitialFallbackSource = getArguments().getString("interstitialFallbackSource");
        this.pack = Game.packs.getNextPackToUnlock();
        this.rootView = inflater.inflate(R.layout.dialog_correct_answer, container, false);
        this.rightLogoImg = this.rootView.findViewById(R.id.logo);
        this.logoBackground = this.rootView.findViewById(R.id.logoBackground);

        this.headlineText = this.rootView.findViewById(R.id.headline);

        this.secondHeadlineText = this.rootView.findViewById(R.id.answer);

        this.nameText = this.rootView.findViewById(R.id.header);

        this.hintHolder = this.rootView.findViewById(R.id.imgHint);

        this.guideline = this.rootView.findViewById(R.id.hint_guideline);

        this.hintCountText = this.rootView.findViewById(R.id.hint_text);

        this.puzzleCount = this.rootView.findViewById(R.id.puzzle_count);

        this.rateButton = this.rootView.findViewById(R.id.rate_button);
        this.votingButton = this.rootView.findViewById(R.id.voting_button);
        this.nextButton = this.rootView.findViewById(R.id.next_button);


        this.feedbackContainer = this.rootView.findViewById(R.id.feedback_container);
        this.likeButton = this.rootView.findViewById(R.id.like_button);
        this.dislikeButton = this.rootView.findViewById(R.id.dislike_button);
        this.wikiPanel = this.rootView.findViewById(R.id.wiki_container);
        this.wikiImage = this.rootView.findViewById(R.id.wiki_icon);
        this.wikiText = this.rootView.findViewById(R.id.wiki_text);
        // Hidden up front; the puzzle, percentile and rank messages turn it back on only when they
        // have text, and the later fade-in and the hint layout check depend on that visibility.
        this.puzzleCount.setVisibility(View.GONE);
        if (this.holder != null) {
            // The holder calls prepareLogoImage when its image loads; onDestroyView removes the
            // listener.
            this.holder.setImageLoadListener(this::prepareLogoImage);
        }
        this.nameText.setText(this.logo.getName().toUpperCase());
        // Only a layout whose background image is already a GradientDrawable gets the radial
        // gradient, centred and sized from the screen.
        if (this.logoBackground != null && (this.logoBackground.getDrawable() instanceof GradientDrawable)) {
            int[] gradientColors = {ResourceUtils.getColor(R.color.correct_answer_gradient_start), ResourceUtils.getColor(R.color.correct_answer_gradient_end)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // The radius is half the longer screen side, e.g. 1080x1920 gives
            // 960.
            gradientDrawable.setGradientRadius((AppContext.getInstance().getScreenWidth() > AppContext.getInstance().getScreenHeight() ? AppContext.getInstance().getScreenWidth() : AppContext.getInstance().getScreenHeight()) / 2);
            gradientDrawable.setGradientCenter(0.5f, 0.5f);

            this.logoBackground.setImageDrawable(gradientDrawable);
        }
        if (this.rightLogoImg != null) {
            ViewUtils.loadDrawable(R.drawable.sock, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The image loads asynchronously, so a dialog already detached from its
                    // activity skips the update; otherwise the image spins one full turn every
                    // 12.5 s, linearly and without end.
                    if (getActivity() == null) {
                        return;
                    }
                    CorrectAnswerDialog.this.rightLogoImg.setImageBitmap(bitmap);
                    AnimationHelper.reset(CorrectAnswerDialog.this.rightLogoImg);
                    AnimationHelper.animate(CorrectAnswerDialog.this.rightLogoImg, 12500, new int[]{AnimationHelper.LINEAR, AnimationHelper.INFINITE}, new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ROTATE, AnimationHelper.AnimationParams.TURN));
                }


            });
        }

        // Order matters: setupHintContainer assigns hintContainer and wires the reward flow before
        // anything reads them, and the bottom sections set the visibilities that the fade-ins
        // below check.
        setRandomTexts();
        setupHintContainer(this.rootView);
        this.nextButton.setOnClickListener(view -> {
            // Made unclickable at once so a second tap cannot dismiss twice.
            view.setClickable(false);
            CorrectAnswerDialog.this.dismissAndContinue();
        });
        // Daily puzzles skip every bottom section and keep the message hidden.
        if (!this.isDaily) {
            setupBottomSections();
        } else {
            this.puzzleCount.setVisibility(View.GONE);
        }
        // Staggered entrances, each lasting 1000 ms: the headlines start at 250 and 750 ms, then
        // the next button, puzzle message, rate and voting buttons at 210, 200, 220 and 230 ms.
        // The optional ones animate only when visible.
        AnimationHelper.animateDelayed(this.headlineText, 1000, 250, new int[]{AnimationHelper.DECELERATE}, new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));
        AnimationHelper.animateDelayed(this.secondHeadlineText, 1000, 750, new int[]{AnimationHelper.DECELERATE}, new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));
        AnimationHelper.animateDelayed(this.nextButton, 1000, 210, new int[0], new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ALPHA, AnimationHelper.AnimationParams.IN));
        if (this.puzzleCount.getVisibility() == View.VISIBLE) {
            AnimationHelper.animateDelayed(this.puzzleCount, 1000, 200, new int[0], new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ALPHA, AnimationHelper.AnimationParams.IN));
        }
        if (this.rateButton.getVisibility() == View.VISIBLE) {
            AnimationHelper.animateDelayed(this.rateButton, 1000, 220, new int[0], new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ALPHA, AnimationHelper.AnimationParams.IN));
        }
        if (this.votingButton.getVisibility() == View.VISIBLE) {
            AnimationHelper.animateDelayed(this.votingButton, 1000, 230, new int[0], new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ALPHA, AnimationHelper.AnimationParams.IN));
        }
        return this.rootView;
    }
    @Override
    public void onDestroyView() {
        // Drops the holder callback and every pending Handler task, such as the 100 ms dismiss or
        // the button reveal, so none of them touches views after they are destroyed.
        super.onDestroyView();
        if (this.holder != null) {
            this.holder.setImageLoadListener(null);
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a reward deferred by onRewardSkipped: when the dialog resumes after the
        // interstitial, the hints are granted and shown doubled, and the flag is cleared so a
        // later resume grants nothing.
        if (this.pendingReward) {
            awardHints();
            showDoubledHints();
            this.pendingReward = false;
        }
    }

    /**
     * Grants hintsAmount itself, not the doubled figure that showDoubledHints displays, and shows
     * the hints-earned dialog only while attached to an activity.
     */
    private void awardHints() {
        User.getInstance().awardHints(this.hintsAmount);
        if (getActivity() != null) {
            DialogLauncher.showHintsEarnedDialog(getActivity().getSupportFragmentManager(), this.hintsAmount);
        }
    }

    /**
     * Only switches the hint label to the doubled state; this method grants no hints.
     */
    @Override
    public void onRewardedVideoCompleted() {
        showDoubledHints();
    }

    // Without a rewarded video, an interstitial is tried first; the hints are granted on resume if it was shown.
    @Override
    public void onRewardSkipped() {
        boolean showed = false;
        if (this.rewardHandler != null) {
            showed = this.rewardHandler.showInterstitial(this.interstitialFallbackSource);
        }
        // A true result from showInterstitial means an ad now covers the screen, so the award
        // waits for onResume; otherwise it happens right away. This path is also taken from the
        // hint label when no activity or reward handler is available.
        if (showed) {
            this.pendingReward = true;
        } else {
            awardHints();
            showDoubledHints();
        }
    }

    /**
     * Stops the hint pulse and shows twice the amount, so 3 becomes "+6". The label is disabled
     * and activated with the doubled icon so it cannot be tapped again, and it must be an
     * LTextView for the cast.
     */
    private void showDoubledHints() {
        this.hintContainer.clearAnimation();
        this.hintText.setText("+" + (this.hintsAmount * 2));
        if (this.hintLabel != null) {
            this.hintLabel.setClickable(false);
            this.hintLabel.setActivated(true);
            ((LTextView) this.hintLabel).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hints_doubled, 0, 0, 0);
        }
    }

    /**
     * The buttons start INVISIBLE, which keeps their layout space until they are revealed, and get
     * the tags that onLikeDislikeClicked compares. For a logo with an image, the logo animation
     * reveals them later; without one they appear now.
     */
    private void setupLikeDislike() {
        if (this.feedbackContainer == null || !ConfigManager.getInstance().isLikeDislikeEnabled()) {
            return;
        }
        this.feedbackContainer.setVisibility(View.VISIBLE);
        this.likeButton.setVisibility(View.INVISIBLE);
        this.likeButton.setTag("like_button");
        this.likeButton.setOnClickListener(this::onLikeDislikeClicked);
        this.dislikeButton.setVisibility(View.INVISIBLE);
        this.dislikeButton.setTag("dislike_button");
        this.dislikeButton.setOnClickListener(this::onLikeDislikeClicked);
        if (this.logo.hasImage()) {
            return;
        }
        showLikeDislikeButtons(0L);
    }

    /**
     * Chooses between the ranking message and the logos-left message, and multiple-choice mode
     * shows neither. With the daily puzzle unlocked, 7 answers remaining shows ranking, while 3 or
     * exactly 10 remaining show the logos-left message; with no next pack, ranking is shown.
     */
    private void setupPuzzleMessage() {
        if (ConfigManager.getInstance().isMultipleChoiceMode()) {
            return;
        }
        if (this.pack == null) {
            showUserPercentile();
            return;
        }
        int remainingAnswers = this.pack.getUnlockRemainingAnswersCount();
        if (remainingAnswers >= 4 && remainingAnswers != 10 && User.getInstance().getSpStats().getLogosSolved() >= ConfigManager.getInstance().getDailyPuzzleUnlockAmount()) {
            showUserPercentile();
        } else {
            showLogosLeftMessage();
        }
    }

    /**
     * Returns true when the rate button ends up hidden and false when it is shown; the result is
     * passed to VotingPrompt.shouldShow. The activity must implement RateUsHelper.Provider for the
     * cast.
     */
    private boolean setupRateUs() {
        if (ConfigManager.getInstance().isRateUsButtonEnabled() && getActivity() != null) {
            final RateUsHelper rateUsHelper = ((RateUsHelper.Provider) getActivity()).getRateUsHelper();
            if (rateUsHelper.shouldShow(User.getInstance().getSpStats().getLogosSolved())) {
                this.rateButton.setVisibility(View.VISIBLE);
                this.rateButton.setOnClickListener(v -> {
                    rateUsHelper.setSource("correct_answer_dialog");
                    rateUsHelper.show(new ResultDialogCallbacks(this));
                });
                return false;
            }
            this.rateButton.setVisibility(View.GONE);
            return true;
        }
        this.rateButton.setVisibility(View.GONE);
        return true;
    }

    /**
     * Picks the headline and the second line independently, each from three strings, so any of
     * nine pairs can appear.
     */
    private void setRandomTexts() {
        String[] texts = {ResourceUtils.getString(R.string.msg_logo_first), ResourceUtils.getString(R.string.msg_logo_second), ResourceUtils.getString(R.string.msg_logo_third)};
        String[] secondaryTexts = {ResourceUtils.getString(R.string.secondary_msg_logo_first), ResourceUtils.getString(R.string.secondary_msg_logo_second), ResourceUtils.getString(R.string.secondary_msg_logo_third)};
        this.headlineText.setText(texts[new Random().nextInt(3)]);
        this.secondHeadlineText.setText(secondaryTexts[new Random().nextInt(3)]);
    }

    /**
     * Shows the user's standing in the current pack type from their answer count, and skips
     * everything when stats are missing or the percentile is not above zero. The percentile is
     * cut, not rounded, to two decimals, so 12.3456 shows as 12.34. When both messages are
     * enabled, the rank text is written last and replaces the percentile text. The rank is
     * truncated to an int and formatted with the locale's grouping, so 12345 shows as 12,345 in
     * English.
     */
    private void showUserPercentile() {
        int typeId = Game.getTypeId();
        PackTypeStats typeStats = Game.packTypesStatsViewModel.getTypeStats(typeId);
        if (typeStats == null) {
            return;
        }
        int typeAnswersCount = Game.answers.getTypeAnswersCount(typeId);
        double userPercentile = typeStats.calculateUserPercentile(typeAnswersCount);
        int userRank = (int) typeStats.calculateUserRank(typeAnswersCount);
        if (userPercentile <= 0.0) {
            return;
        }
        NumberFormat format = new DecimalFormat("#0.00");
        format.setRoundingMode(RoundingMode.DOWN);
        if (ConfigManager.getInstance().isUserPercentileEnabled()) {
            String percentileText = ResourceUtils.getString(R.string.user_percentile_message).replace("[type_name]", Game.packTypesViewModel.getNameById(typeId)).replace("[user_percentile]", "<b>" + format.format(userPercentile) + "</b>");
            this.puzzleCount.setText(Html.fromHtml(percentileText));
            this.puzzleCount.setVisibility(View.VISIBLE);
        }
        // Mode 2 shows the rank only to users near the top; mode 1 always shows it.
        boolean showRank = ConfigManager.getInstance().getUserRankEnabled() == 2 && (userRank <= ConfigManager.getInstance().getUserRankMinShowRank() || userPercentile >= ConfigManager.getInstance().getUserRankMinShowPercentile());
        if (ConfigManager.getInstance().getUserRankEnabled() == 1 || showRank) {
            String rankValue = NumberFormat.getIntegerInstance().format(userRank);
            String rankText = ResourceUtils.getString(R.string.user_rank_message).replace("[user_rank]", "<b>" + rankValue + "</b>").replace("[user_rank_total]", "<b>" + typeStats.getTotal() + "</b>");
            this.puzzleCount.setText(Html.fromHtml(rankText));
            this.puzzleCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes without state checks, then asks the holder to show the next logo at once, unless the
     * holder is a GameHost.
     */
    private void dismissAndContinue() {
        dismissAllowingStateLoss();
        if (this.holder != null && !(this.holder instanceof GameHost)) {
            this.holder.scheduleNextAfterDelay(0L);
        }
    }

    /**
     * Three states. No wiki hides the panel. A wiki with a link makes both icon and text open
     * WikiActivity with the logo's name and link, and fades the panel in. A wiki without a link
     * leaves the panel visible with an inert icon and no text. The context is captured at setup
     * and checked when tapped.
     */
    private void setupWiki() {
        if (this.wikiPanel == null) {
            return;
        }
        if (this.logo.hasWiki()) {
            final Context context = getActivity();
            this.wikiPanel.setVisibility(View.VISIBLE);
            if (this.logo.hasLink()) {
                View.OnClickListener onClickListener = view -> ViewUtils.runOnClick(context, () -> {
                    if (context != null) {
                        Intent intent = new Intent(context.getApplicationContext(), WikiActivity.class);
                        intent.putExtra("name", CorrectAnswerDialog.this.logo.getName());
                        intent.putExtra("link", CorrectAnswerDialog.this.logo.getLink());
                        startActivity(intent);
                    }
                });
                this.wikiImage.setClickable(true);
                this.wikiImage.setOnClickListener(onClickListener);
                this.wikiText.setVisibility(View.VISIBLE);
                this.wikiText.setClickable(true);
                this.wikiText.setOnClickListener(onClickListener);
                AnimationHelper.animateDelayed(this.wikiPanel, 1000, 240, new int[0], new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ALPHA, AnimationHelper.AnimationParams.IN));
                return;
            }
            this.wikiImage.setClickable(false);
            this.wikiText.setVisibility(View.GONE);
            this.wikiText.setClickable(false);
            return;
        }
        this.wikiPanel.setVisibility(View.GONE);
    }

    /**
     * The puzzle message is set first because adjustHintOrientation later measures against
     * puzzleCount when it is visible; the result of the rate setup decides the voting button.
     */
    private void setupBottomSections() {
        setupPuzzleMessage();
        setupLikeDislike();
        setupWiki();
        boolean allHidden = setupRateUs();
        if (VotingPrompt.shouldShow(allHidden)) {
            showReportButton();
        }
    }

    /**
     * Each tap creates a fresh VotingPrompt for the current activity.
     */
    private void showReportButton() {
        this.votingButton.setVisibility(View.VISIBLE);
        this.votingButton.setOnClickListener(v -> new VotingPrompt(getActivity()).show());
    }

    // Switches the hint container to a horizontal layout when there is not enough room for it vertically.
    private void adjustHintOrientation(ImageView imageView) {
        if (this.hintsAmount <= 0) {
            return;
        }
        LinearLayout layout = (LinearLayout) this.hintContainer;
        // Runs only on a vertical layout, so once switched it is not measured again.
        if (layout.getOrientation() != LinearLayout.VERTICAL) {
            return;
        }

        int[] feedbackContainerLocation = new int[2];
        int bottom = 0;
        int locationX = 0;
        int locationY = 0;
        int[] buttonLocation = new int[2];
        int top = 0;

        // The free band starts below the feedback container when it is visible, otherwise below
        // the dialog's logo image.
        if (this.feedbackContainer.getVisibility() == View.VISIBLE) {
            this.feedbackContainer.getLocationInWindow(feedbackContainerLocation);
            top = feedbackContainerLocation[1] + this.feedbackContainer.getHeight();
            locationX = feedbackContainerLocation[0];
            locationY = feedbackContainerLocation[1];

            Logger.log(TAG, "Feedback Container Location 0 : " + locationX);
            Logger.log(TAG, "Feedback Container Location 1 : " + locationY);
        } else {
            imageView.getLocationInWindow(feedbackContainerLocation);
            top = feedbackContainerLocation[1] + imageView.getHeight();
            locationX = feedbackContainerLocation[0];
            int imageLocationY = feedbackContainerLocation[1];

            Logger.log(TAG, "ImageView Location 0 : " + locationX);
            Logger.log(TAG, "ImageView Location 1 : " + imageLocationY);
        }

        // The band ends at the top of the puzzle message when it is visible, otherwise at the top
        // of the Next button.
        if (this.puzzleCount.getVisibility() == View.VISIBLE) {
            this.puzzleCount.getLocationInWindow(buttonLocation);
            bottom = buttonLocation[1];

            Logger.log(TAG, "Puzzle To GO Location 0 : " + buttonLocation[0]);
            Logger.log(TAG, "Puzzle To GO Location 1 : " + bottom);
        } else {
            this.nextButton.getLocationInWindow(buttonLocation);
            bottom = buttonLocation[1];

            Logger.log(TAG, "Next Button Location 0 : " + buttonLocation[0]);
            Logger.log(TAG, "Next Button Location 1 : " + bottom);
        }

        // A window coordinate of zero or less means a view is not placed yet, so the layout is
        // left as is.
        if (top <= 0 || bottom <= 0) {
            return;
        }
        int height = bottom - top;
        int leftContainerHeight = this.hintContainer.getHeight();
        float extraSpace = ViewUtils.dpToPx(30.0f);
        // Turns horizontal when the gap is smaller than the container height plus 30 dp. Top 900
        // and bottom 1200 give 300 px, while a 280 px container plus 90 px (30 dp at density 3)
        // needs 370, so the layout turns horizontal.
        if (height < leftContainerHeight + extraSpace) {
            layout.setOrientation(LinearLayout.HORIZONTAL);
        }

        Logger.log(TAG, "Top Location : " + top);
        Logger.log(TAG, "Bottom Location : " + bottom);
        Logger.log(TAG, "Available Height : " + height);
        Logger.log(TAG, "Hint container Height : " + leftContainerHeight);
        Logger.log(TAG, "Extra space : " + extraSpace);
    }
    /**
     * With no hints the container is hidden, and hintText, hintLabel and the reward handler stay
     * unset; the reward flow is wired only past that check.
     */
    private void setupHintContainer(View view) {
        this.hintContainer = view.findViewById(R.id.hint_container);


        if (this.hintsAmount <= 0) {
            this.hintContainer.setVisibility(View.GONE);
            return;
        }

        if (this.guideline != null) {
            TypedValue typedValue = new TypedValue();
            // Reads the guideline position as a float from a dimen resource, following references.
            getResources().getValue(R.dimen.hint_guideline_percent, typedValue, true);
            float percent = typedValue.getFloat();
            this.guideline.setGuidelinePercent(percent);
        }


        this.hintText = view.findViewById(R.id.hint_text);

        this.hintLabel = view.findViewById(R.id.hintx2);

        this.hintContainer.setVisibility(View.VISIBLE);
        this.hintText.setText("+" + this.hintsAmount);

        AnimationHelper.animate(this.hintContainer, 1000, new int[]{AnimationHelper.OVERSHOOT}, new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));
        // After the overshoot entrance, the container pulses between full and 90% scale, reversing
        // without end until showDoubledHints clears it.
        this.hintContainer.getAnimation().setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationHelper.animate(CorrectAnswerDialog.this.hintContainer, 1000, new int[]{AnimationHelper.REVERSE, AnimationHelper.INFINITE}, new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.VALUES, new float[]{1.0f, 1.0f}, new float[]{0.9f, 0.9f}));
            }
        });

        if (this.hintLabel != null) {
            if(getActivity()!= null){
                // The activity must be a MainActivity; its DialogHost reports video results back
                // to this dialog.
                this.rewardHandler = ((MainActivity) getActivity()).getDialogHost();
                if (this.rewardHandler != null) {
                    this.rewardHandler.setRewardVideoCallback(this);
                }
            }


            this.hintLabel.setVisibility(View.VISIBLE);
            // A tap asks for a rewarded video only while the activity is alive and not finishing
            // and a handler exists; in every other case it falls back to onRewardSkipped.
            this.hintLabel.setOnClickListener(v -> ViewUtils.runOnClick(getActivity(), () -> {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (CorrectAnswerDialog.this.rewardHandler != null) {
                        CorrectAnswerDialog.this.rewardHandler.showRewardedVideo(CorrectAnswerDialog.this.hintsAmount, CorrectAnswerDialog.this.rewardVideoSource, CorrectAnswerDialog.this);
                        return;
                    } else {
                        CorrectAnswerDialog.this.onRewardSkipped();
                        return;
                    }
                }
                CorrectAnswerDialog.this.onRewardSkipped();
            }));
        }
    }

    @Override
    protected int getWindowAnimation() {
        return R.style.dialog_window_animation;
    }
}
