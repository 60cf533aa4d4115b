/*
 * Builds a full-screen reward dialog that shows a header, title, subtitle and images, plus an
 * optional hints panel offering to double the hints through a rewarded video. onCreateView reads
 * the hint count and ad sources from the arguments, inflates the layout, starts the entrance
 * animations and calls setupRewardButton, which registers this dialog as the host's reward-video
 * callback. The reward button ends in onRewardedVideoCompleted or onRewardSkipped. A skipped video
 * may fall back to an interstitial, and then pendingReward defers the award and the claimed look
 * to the next onResume. Subclasses fill in the texts and images through the protected view fields.
 */
package com.telvevel.logocore.views.dialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.telvevel.logocore.helpers.AnimationHelper;
import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.display.DisplayInfo;
import com.telvevel.logocore.helpers.social.ads.DialogHost;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.SimpleAnimationListener;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LTextView;
import com.telvevel.logocore.views.MainActivity;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.resource.ids.AppAnimations;
import app.resource.ids.AppColors;
import app.resource.ids.AppDimens;
import app.resource.ids.AppDrawables;
import app.resource.ids.AppEvents;
import app.resource.ids.AppStyles;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

public abstract class BaseRewardDialog extends QueuedDialog implements DialogHost.RewardVideoCallback {

    protected View rootView;
    protected TextView headerText;
    protected TextView titleText;
    protected TextView subtitleText;
    protected ImageView bannerImage;
    protected ImageView iconImage;
    protected View hintsContainer;
    /**
     * amountText and rewardButton are assigned only by setupRewardButton after its positive-hints
     * check, so they stay null when the dialog offers no hints.
     */
    protected TextView amountText;
    protected View rewardButton;

    protected TextView continueButton;

    /**
     * Either guideline may be absent from the layout; every use checks for null first.
     */
    private Guideline bottomGuideline;
    private Guideline topGuideline;

    /**
     * Stays 0 when the dialog has no arguments, which hides the hints container entirely.
     */
    private int hintsAmount = 0;

    private DialogHost rewardManager;
    /**
     * Bundle.getString returns null for a missing key, so these empty defaults are replaced by
     * null when arguments exist but lack the key.
     */
    private String rewardVideoSource = "";
    private String interstitialFallbackSource = "";
    /**
     * Set when a skipped video falls back to an interstitial; onResume then awards the hints and
     * clears the flag.
     */
    private boolean pendingReward;

    /**
     * Credits hintsAmount to the user before checking for an activity, so the award happens even
     * when the dialog is detached; only the follow-up "hints earned" dialog needs an attached
     * activity.
     */
    private void awardPendingHints() {
        User.getInstance().awardHints(hintsAmount);
        if (getActivity() != null) {
            DialogLauncher.showHintsEarnedDialog(getActivity().getSupportFragmentManager(), hintsAmount);
        }
    }

    /**
     * Fills the arguments that onCreateView reads back under the same keys; callers build the
     * Bundle with this before showing the dialog.
     */
    protected static void putRewardArgs(Bundle args, int hintsAmount, boolean enableAds,
                                        String rewardVideoSource, String interstitialFallbackSource) {
        args.putInt("hintsAmount", hintsAmount);
        args.putString("rewardVideoSource", rewardVideoSource);
        args.putString("interstitialFallbackSource", interstitialFallbackSource);
        // With ads off, the base hints are credited right here while the arguments are built, not
        // when the dialog appears.
        if (!enableAds) {
            User.getInstance().awardHints(hintsAmount);
        }
    }

    /**
     * Shows and animates the hints panel and wires the rewarded-video button. It must run after
     * continueButton and both guidelines are looked up, because adjustHintsLayout reads them.
     */
    private void setupRewardButton() {
        hintsContainer = rootView.findViewById(ResourceIdsPrimary.hints_container);

        // With zero or negative hints, the panel is hidden and no reward callback is registered,
        // so the reward flow cannot start.
        if (hintsAmount <= 0) {
            hintsContainer.setVisibility(View.GONE);
            return;
        }

        if (topGuideline != null) {
            TypedValue typedValue = new TypedValue();
            // The true flag resolves references so that getFloat reads the percent stored as a
            // float dimension resource.
            getResources().getValue(AppDimens.reward_top_guideline_percent, typedValue, true);
            float guideline = typedValue.getFloat();
            topGuideline.setGuidelinePercent(guideline);
        }

        if (bottomGuideline != null) {
            TypedValue typedValue = new TypedValue();
            getResources().getValue(AppDimens.reward_bottom_guideline_percent, typedValue, true);
            float guideline = typedValue.getFloat();
            bottomGuideline.setGuidelinePercent(guideline);
        }

        amountText = rootView.findViewById(ResourceIdsPrimary.hints_amount);
        rewardButton = rootView.findViewById(ResourceIdsPrimary.double_reward_button);
        hintsContainer.setVisibility(View.VISIBLE);
        // Shows the base amount with a sign, e.g. 5 becomes "+5"; markRewardClaimed later replaces
        // it with the doubled value.
        amountText.setText("+" + hintsAmount);

        // Deferred until layout because adjustHintsLayout needs the measured height and on-screen
        // positions, which are zero before the first layout pass.
        ViewUtils.runAfterLayout(hintsContainer, () -> adjustHintsLayout());

        AnimationHelper.animate(hintsContainer, 1000,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));
        // Relies on AnimationHelper.animate having attached an animation to hintsContainer; the
        // listener chains the idle pulse after the scale-in.
        hintsContainer.getAnimation().setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Loops a reversing scale between 100% and 90% until markRewardClaimed clears the
                // animation.
                AnimationHelper.animate(hintsContainer, 1000,
                        new int[] {AnimationHelper.REVERSE, AnimationHelper.INFINITE},
                        new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.VALUES,
                                new float[] {1.0f, 1.0f}, new float[] {0.9f, 0.9f}));
            }
        });

        if (rewardButton != null) {
            if (getActivity() != null) {
                // The host activity must be a MainActivity for this cast; without an activity,
                // rewardManager stays null and the button falls back to onRewardSkipped.
                rewardManager = ((MainActivity) getActivity()).getDialogHost();
                if (rewardManager != null) {
                    rewardManager.setRewardVideoCallback(this);
                }
            }
            rewardButton.setVisibility(View.VISIBLE);

            rewardButton.setOnClickListener(view -> ViewUtils.runWithActivity(getActivity(), () -> {
                // If the activity is gone or finishing, no video can be shown, so the button goes
                // straight to onRewardSkipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    onRewardSkipped();
                    return;
                }
                if (rewardManager != null) {
                    // Passes this dialog as the listener, so completion arrives at
                    // onRewardedVideoCompleted.
                    rewardManager.showRewardedVideo(hintsAmount, rewardVideoSource, this);
                } else {
                    onRewardSkipped();
                }
            }));
        }
    }

    // Switches the hints container to a horizontal layout when it does not fit above the continue button
    private void adjustHintsLayout() {
        if (hintsAmount <= 0)
            return;

        if (bottomGuideline == null) {
            return;
        }

        // The container is cast to LinearLayout, so the layout must declare it as one.
        int orientation = ((LinearLayout) hintsContainer).getOrientation();

        // Only a vertical container is checked, and the switch goes one way, to horizontal; once
        // switched, later calls return here.
        if (orientation != LinearLayout.VERTICAL)
            return;

        int topLocation = 0;
        int bottomLocation = 0;

        // getTop is measured from the guideline's parent, while the continue button's position
        // below comes from getLocationInWindow.
        topLocation = bottomGuideline.getTop();

        Logger.log("BasicDialog", "ImageView Bottom Location : " + topLocation);



        // When the continue button is hidden, bottomLocation stays 0 and the check below skips the
        // resize.
        if (continueButton.getVisibility() == View.VISIBLE) {
            final int[] continueButtonLocation = new int[2];
            continueButton.getLocationInWindow(continueButtonLocation);
            bottomLocation = continueButtonLocation[1];
            Logger.log("BasicDialog", "Continue Button Location 0 : " + continueButtonLocation[0]);
            Logger.log("BasicDialog", "Continue Button Location 1 : " + continueButtonLocation[1]);
        }

        if (topLocation > 0 && bottomLocation > 0) {

            int availableHeight = bottomLocation - topLocation;
            int hintsHeight = hintsContainer.getHeight();
            float extraHeight = ViewUtils.dpToPx(30f);

            // Example: guideline top 800 and button y 1000 give 200 px; a 180 px container plus 30
            // dp (90 px at density 3) needs 270, so the panel turns horizontal.
            if (availableHeight < hintsHeight + extraHeight) {
                ((LinearLayout) hintsContainer).setOrientation(LinearLayout.HORIZONTAL);
            }

            Logger.log("BasicDialog", "Top Location : " + topLocation);
            Logger.log("BasicDialog", "Bottom Location : " + bottomLocation);
            Logger.log("BasicDialog", "Available Height : " + availableHeight);
            Logger.log("BasicDialog", "Hint container Height : " + hintsHeight);
            Logger.log("BasicDialog", "Extra space : " + extraHeight);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The arguments are written by putRewardArgs; they are read before inflation so
        // setupRewardButton sees the final values.
        if (getArguments() != null) {
            hintsAmount = getArguments().getInt("hintsAmount");
            rewardVideoSource = getArguments().getString("rewardVideoSource");
            interstitialFallbackSource = getArguments().getString("interstitialFallbackSource");
        }

        rootView = inflater.inflate(ResourceIds.dialog_reward, container, false);

        headerText = rootView.findViewById(ResourceIdsPrimary.dialog_header);
        iconImage = rootView.findViewById(ResourceIdsPrimary.dialog_banner);
        titleText = rootView.findViewById(ResourceIdsPrimary.dialog_message);
        subtitleText = rootView.findViewById(ResourceIdsPrimary.dialog_submessage);
        bannerImage = rootView.findViewById(ResourceIdsPrimary.dialog_image);
        // continueButton is used without null checks here and in adjustHintsLayout, so the layout
        // must contain it.
        continueButton = rootView.findViewById(ResourceIdsPrimary.continue_button);

        topGuideline = rootView.findViewById(ResourceIdsPrimary.top_guideline);
        bottomGuideline = rootView.findViewById(ResourceIdsPrimary.bottom_guideline);

        ImageView gradientBackground = rootView.findViewById(ResourceIdsPrimary.gradient_background);

        // The radial gradient replaces the layout's drawable only when that drawable is already a
        // GradientDrawable.
        if (gradientBackground != null && gradientBackground.getDrawable() instanceof GradientDrawable) {
            int colors[] = {ResourceUtils.getColor(AppColors.dialog_gradient_start), ResourceUtils.getColor(AppColors.dialog_gradient_end)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // The radius is half the longer screen side, e.g. 1080x1920 gives 960, so the gradient
            // covers either orientation.
            int width = DisplayInfo.getInstance().getWidth() > DisplayInfo.getInstance().getHeight() ? DisplayInfo.getInstance().getWidth() : DisplayInfo.getInstance().getHeight();
            gradientDrawable.setGradientRadius(width / 2);
            gradientDrawable.setGradientCenter(0.5f, 0.5f);
            gradientBackground.setImageDrawable(gradientDrawable);
        }

        final ImageView backgroundImage = rootView.findViewById(ResourceIdsPrimary.rotating_background);
        if (backgroundImage != null) {
            ViewUtils.loadImage(AppDrawables.dialog_rotating_background, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Image loading finishes asynchronously, so the callback drops the result if
                    // the dialog has lost its activity.
                    if (getActivity() == null)
                        return;

                    backgroundImage.setImageBitmap(bitmap);

                    // Animate background image
                    AnimationHelper.resetAnimation(backgroundImage);
                    // One full turn every 12.5 seconds, repeated without end.
                    AnimationHelper.animate(backgroundImage, 12500,
                            new int[]{AnimationHelper.LINEAR, AnimationHelper.INFINITE},
                            new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ROTATE, AnimationHelper.AnimationParams.TURN));
                }
            });
        }

        if (iconImage != null) {
            ViewUtils.displayImage(AppDrawables.dialog_banner, iconImage);
        }

        ViewUtils.loadImage(AppDrawables.dialog_title_texture, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (getActivity() == null)
                    return;

                ViewUtils.setTextTexture(headerText, bitmap);
            }
        });

        // Called after continueButton and the guidelines are assigned and before the entrance
        // animations start.
        setupRewardButton();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        if (iconImage != null) {
            ViewUtils.runAfterLayout((View) iconImage, new ViewUtils.Callback() {
                @Override
                public void call() {
                    // Translates the icon from its place by one full icon height, which is known
                    // only after layout.
                    float[] movement = new float[] {0, iconImage.getHeight()};
                    AnimationHelper.animateWithDelay(iconImage, 300, 800,
                            new int[] {AnimationHelper.ACCELERATE_DECELERATE},
                            new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ALPHA, AnimationHelper.AnimationParams.IN),
                            new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.TRANSLATE, AnimationHelper.AnimationParams.VALUES, movement));
                }
            });
        }

        AnimationHelper.animate(headerText, 1000,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));

        // The title slides up from below after a 500 ms delay, once the header's scale-in is under
        // way.
        AnimationHelper.animateWithDelay(titleText, 500, 500,
                new int[] {AnimationHelper.ACCELERATE_DECELERATE},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.TRANSLATE, AnimationHelper.AnimationParams.FROM_BELOW));

        AnimationHelper.animate(subtitleText, 1000,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));

        AnimationHelper.animate(bannerImage, 1000,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));

        AnimationHelper.animate(continueButton, 1000,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));

        // Same chaining as the hints panel: after the subtitle scales in, it pulses between 100%
        // and 90% forever.
        subtitleText.getAnimation().setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationHelper.animate(subtitleText, 1000,
                        new int[] {AnimationHelper.REVERSE, AnimationHelper.INFINITE},
                        new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.VALUES, new float[] {1.0f, 1.0f}, new float[] {0.9f, 0.9f}));
            }
        });

        return rootView;
    }

    /**
     * Shows the claimed state: stops the pulse, shows double the amount, and locks the button in
     * its activated style. It needs amountText, so it only works after setupRewardButton passed
     * its positive-hints check.
     */
    private void markRewardClaimed() {
        hintsContainer.clearAnimation();
        // Example: 5 hints show "+10"; only the display doubles here, and any crediting happens in
        // awardPendingHints.
        amountText.setText("+" + hintsAmount * 2);
        if (rewardButton != null) {
            rewardButton.setClickable(false);
            rewardButton.setActivated(true);
            ((LTextView) rewardButton).applyStyleAttr(AppAnimations.activated_text_style);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a reward deferred by onRewardSkipped once the dialog is in the foreground
        // again.
        if (pendingReward) {
            awardPendingHints();
            markRewardClaimed();
            pendingReward = false;
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Updates the display only; no award is made in this method.
        markRewardClaimed();
    }

    @Override
    public void onRewardSkipped() {
        // The interstitial fallback is tried only when a reward manager exists; if it is missing
        // or showInterstitial returns false, the hints are awarded at once.
        boolean markNow = rewardManager == null
                || !rewardManager.showInterstitial(interstitialFallbackSource);
        if (markNow) {
            awardPendingHints();
            markRewardClaimed();
        } else {
            // An interstitial is showing, so the award and claimed look wait for onResume.
            pendingReward = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("BasicDialog", "" + this);
        Dialog dialog = getDialog();
        if(dialog != null)
        {
            // Stretches the dialog window to the whole screen; getWindow is assumed non-null once
            // a dialog exists.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(AppStyles.dialog_animation);

        }

        // Tracked on every onStart, so returning to a visible dialog counts as another open.
        EventTracker.getInstance().track(AppEvents.dialog_open);
    }
}
