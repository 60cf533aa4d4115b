/*
 * Shows the result after a pack: completion percentage, answer count, pack image, a random
 * encouragement message, and a hint reward that can be doubled by watching a rewarded video. Pack,
 * percentage and hint amount come from the arguments set in newInstance, which also credits the
 * hints at that point. If the video is not available, onRewardSkipped tries an interstitial. When
 * the interstitial is shown, the award is deferred through pendingHintsReward until onResume. The
 * dialog cannot be cancelled; the done button closes it and moves the activity to screen 1.
 */
package com.telvevel.logocore.views.dialogs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvevel.logocore.helpers.AnimationHelper;
import com.telvevel.logocore.helpers.device.DeviceInfo;
import com.telvevel.logocore.helpers.social.ads.DialogHost;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.SimpleAnimationListener;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LButton;
import com.telvevel.logocore.utils.views.LImageView;
import com.telvevel.logocore.utils.views.LTextView;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.MainActivityCallbacks;

import app.resource.ids.AppColors;
import app.resource.ids.AppDrawables;
import app.resource.ids.AppIds;
import app.resource.ids.AppLayouts;
import app.resource.ids.AppStrings;
import app.resource.ids.AppStyles;

import java.util.Random;

public class PackResultDialog extends BasicDialog implements DialogHost.RewardVideoCallback {

	private int hintsAmount;
	private int percentage;
	private Pack pack;
	private Pack nextPack;
	private View rootView;

	private LButton closeButton;
	private LTextView titleView;
	private LTextView percentageView;
	private LTextView answersView;
	private LTextView messageView;
	private LTextView subMessageView;
	private LinearLayout buttonLayout;
	private LTextView infoView;
	private LTextView dailyPuzzleView;
	private LImageView packImageView;
	private View hintButton;
	private View hintBadgeView;
	private LTextView hintsView;

	private DialogHost dialogHost;
	/**
	 * Set when an interstitial was shown in place of the rewarded video. onResume then awards the
	 * hints and clears it.
	 */
	private boolean pendingHintsReward;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, AppStyles.dialog_theme);
		setWindowAnimation(AppStyles.pack_result_window_animation);
		// Back press and outside taps do nothing, so the done button is the only way to close the
		// result.
		setCancelable(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The transparent window background lets the layout's own background and gradient show
		// through.
		if(getDialog().getWindow() != null){
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		// we store the pack since we need to show images and other details
		pack = ((Pack) getArguments().getSerializable("pack"));
		hintsAmount = getArguments().getInt("hintsAmount");
		percentage = getArguments().getInt("percentage");
		nextPack = Game.packs.getNextPackToUnlock();
		
		rootView = inflater.inflate(AppLayouts.pack_result_dialog, container, false);
		
		titleView = rootView.findViewById(AppIds.packTitle);
		percentageView = rootView.findViewById(AppIds.percentageText);
		answersView = rootView.findViewById(AppIds.answersText);
		messageView = rootView.findViewById(AppIds.messageText);
		subMessageView = rootView.findViewById(AppIds.subMessageText);
		buttonLayout = rootView.findViewById(AppIds.buttonLayout);
		infoView = rootView.findViewById(AppIds.infoText);
		packImageView = rootView.findViewById(AppIds.packImage);
		dailyPuzzleView = rootView.findViewById(AppIds.dailyPuzzleText);
		closeButton = rootView.findViewById(AppIds.doneButton);

		final ImageView backgroundView = rootView.findViewById(AppIds.backgroundImage);
		if (backgroundView != null) {
			// The radial gradient only replaces the drawable when the layout supplies a
			// GradientDrawable.
			if (backgroundView.getDrawable() instanceof GradientDrawable) {
				int backgroundColorStart = ResourceUtils.getColor(AppColors.result_gradient_start);
				int backgroundColorEnd = ResourceUtils.getColor(AppColors.result_gradient_end);

				GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
						new int[]{backgroundColorStart, backgroundColorEnd});
				gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
				int radius = (DeviceInfo.getInstance().getScreenWidth() > DeviceInfo.getInstance().getScreenHeight())
						? DeviceInfo.getInstance().getScreenWidth() : DeviceInfo.getInstance().getScreenHeight();
				// The radius is half the longer screen side; for example, on a 1080×1920 screen it
				// is 1920 / 2 = 960 px.
				gradient.setGradientRadius(radius / 2);
				gradient.setGradientCenter(0.5f, 0.5f);
				backgroundView.setImageDrawable(gradient);
			}
		}

		final ImageView badgeView = rootView.findViewById(AppIds.badgeImage);
		// The badge is loaded and animated only when the pack was finished with a perfect score.
		if (badgeView != null)
			if (MCGameData.isPackPerfectScore(pack.getPid()))
				ViewUtils.loadBitmap(AppDrawables.perfect_score_badge, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
						// The image loads asynchronously, so the callback does nothing if the
						// fragment has already lost its activity.
						if (getActivity() == null) return;
						badgeView.setImageBitmap(loadedImage);
						AnimationHelper.prepareAnimation(badgeView);
						// Spins the badge endlessly, one full turn every 12500 ms.
						AnimationHelper.animate(badgeView,
								12500, new int[]{AnimationHelper.LINEAR, AnimationHelper.INFINITE},
								new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ROTATE, AnimationHelper.AnimationParams.TURN));
					}
				});

		loadPackImage();

		pickRandomMessages();

		percentageView.setText(percentage + "%");
		answersView.setText(pack.getAnswersCount() + "/" + pack.getLogosCount());
		titleView.setText(pack.getName());

		setupHintButton();

		updateDailyPromoVisibility();

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabling the button first means a second tap cannot run dismissResult again
				// while the dismiss is under way.
				view.setClickable(false);
				dismissResult();
			}
		});

		// start animations
		AnimationHelper.animateWithDelay(messageView, 1000, 250, new int[] { AnimationHelper.DECELERATE }, new AnimationHelper.AnimationParams(
				AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));
		// The sub message differs from the main message only in the third argument (750 instead of
		// 250), so it appears after the first line.
		AnimationHelper.animateWithDelay(subMessageView, 1000, 750, new int[] { AnimationHelper.DECELERATE }, new AnimationHelper.AnimationParams(
				AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));
		AnimationHelper.animateWithDelay(dailyPuzzleView, 1000, 250, new int[] {}, new AnimationHelper.AnimationParams(
						AnimationHelper.AnimationParams.ALPHA, AnimationHelper.AnimationParams.IN));

		AnimationHelper.animateWithDelay(closeButton, 1000, 250, new int[] {}, new AnimationHelper.AnimationParams(
				AnimationHelper.AnimationParams.ALPHA, AnimationHelper.AnimationParams.IN));

		return rootView;
	}

	/** Sets up the UI hint button visibility and click handlers. Called from onCreateView. */
	private void setupHintButton() {
		// setup the hints badge
		hintBadgeView = rootView.findViewById(AppIds.hintBadge);
		// With no hints earned, the badge is hidden and no reward callback or hint button is set
		// up, so hintsView and hintButton stay null.
		if (hintsAmount <= 0) {
			hintBadgeView.setVisibility(View.GONE);
		} else {
			hintsView = rootView.findViewById(AppIds.hintsText);
			hintButton = rootView.findViewById(AppIds.hintButton);

			hintBadgeView.setVisibility(View.VISIBLE);
			hintsView.setText("+" + hintsAmount);
			
			// animate the hint badge, then run a second animation once the first ends
			AnimationHelper.animate(hintBadgeView, 1000, new int[] { AnimationHelper.OVERSHOOT },
					new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));
			// The second animation pulses the badge between full and 90% scale and repeats in
			// reverse until disableHintButton clears it.
			hintBadgeView.getAnimation().setAnimationListener(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					AnimationHelper.animate(hintBadgeView,
							1000, new int[]{ AnimationHelper.REVERSE, AnimationHelper.INFINITE },
							new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.VALUES, new float[] { 1.0f, 1.0f }, new float[] { 0.9f, 0.9f }));
				}
			});

			if (hintButton != null) {
				// register for rewarded video callbacks
				if (getActivity() != null) {
					// The callback is registered with the host so that a completed rewarded video
					// calls onRewardedVideoCompleted on this dialog.
					dialogHost = ((MainActivity) getActivity()).getDialogHost();
					if (dialogHost != null) {
						dialogHost.setRewardVideoCallback(this);
					}
				}
				hintButton.setVisibility(View.VISIBLE);
				hintButton.setOnClickListener(v -> {
					// If the activity is finishing or there is no host, the click falls back to
					// onRewardSkipped, which tries an interstitial or awards the hints directly.
					ViewUtils.runWhenReady(getActivity(), () -> {
						if (getActivity() != null && !getActivity().isFinishing() && dialogHost != null) {
							dialogHost.showRewardedVideo(hintsAmount, "pack_result", PackResultDialog.this);
						} else {
							onRewardSkipped();
						}
					});
				});
			}
		}
	}

	/**
	 * Credits hintsAmount again, on top of the hints already credited in newInstance, and then
	 * opens the hints-earned dialog if an activity is still attached.
	 */
	private void awardHintsAndShowResult() {
		User.getInstance().awardHints(hintsAmount);
		if (getActivity() != null) {
			DialogLauncher.showHintsEarnedDialog(getActivity().getSupportFragmentManager(), hintsAmount);
		}
	}

	private void updateDailyPromoVisibility() {
		if (nextPack != null) {
			int unlockAmount = nextPack.getUnlockRemainingAnswersCount();
			// When the next pack needs 4 or more answers (other than exactly 10), the promo is
			// hidden once the daily puzzle is already unlocked. For example, 5 remaining with the
			// solved count at or above the threshold hides it, while 3 or 10 remaining always go
			// to updateLogosLeftText.
			if (unlockAmount >= 4 && unlockAmount != 10) {
				boolean alreadyUnlocked = User.getInstance().getSpStats().getLogosSolved() >= ConfigManager.getInstance().getDailyPuzzleUnlockAmount();
				if (alreadyUnlocked) {
					dailyPuzzleView.setVisibility(View.GONE);
				} else {
					updateLogosLeftText();
				}
			} else {
				updateLogosLeftText();
			}
		} else {
			dailyPuzzleView.setVisibility(View.GONE);
		}
	}
	
  private void loadPackImage() {
	  // A perfect-score pack shows its completion image; otherwise its regular large image is
	  // shown.
	  String imageUrl = MCGameData.isPackPerfectScore(pack.getPid()) ? pack.getLargeCompletionImageUrl() : pack.getLargeImageUrl();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, packImageView);
		packImageView.setVisibility(View.VISIBLE);
  }

	public static PackResultDialog newInstance(Pack pack, int percentage, int hintsAmount) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("pack", pack);
		bundle.putInt("hintsAmount", hintsAmount);
		bundle.putInt("percentage", percentage);
		// The hints are credited to the user when the dialog is created, before it is ever shown.
		User.getInstance().awardHints(hintsAmount);

		// Create the pack results fragment and set its arguments
		PackResultDialog scoreDialog = new PackResultDialog();
		scoreDialog.setArguments(bundle);

    return scoreDialog;
	}
	
	private void dismissResult() {
		// Screen 1 is only requested while the fragment is attached to a live activity that
		// implements MainActivityCallbacks.
		if (this.isAdded() && getActivity() instanceof MainActivityCallbacks && !getActivity().isFinishing()) {
			((MainActivityCallbacks) getActivity()).showScreen(1);
		}

		if(dialog != null && this.isAdded()) {
			dismissAllowingStateLoss();
		}
	}

	private void disableHintButton() {
		hintBadgeView.clearAnimation();
		// Shows the doubled total; for example, a 5-hint reward now reads "+10".
		hintsView.setText("+" + hintsAmount*2);
		if (hintButton != null) {
			hintButton.setClickable(false);
			hintButton.setActivated(true);
			((LTextView)hintButton).setCompoundDrawablesWithIntrinsicBounds(AppDrawables.hint_button_claimed, 0, 0, 0);
		}
	}

	private void pickRandomMessages() {
		String[] low = {
				ResourceUtils.getString(AppStrings.pack_result_low_1),
				ResourceUtils.getString(AppStrings.pack_result_low_2)
		};
		String[] med = {
				ResourceUtils.getString(AppStrings.pack_result_medium_1),
				ResourceUtils.getString(AppStrings.pack_result_medium_2)
		};
		String[] high = {
				ResourceUtils.getString(AppStrings.pack_result_high_1),
				ResourceUtils.getString(AppStrings.pack_result_high_2)
		};
		String[] perfect = {
				ResourceUtils.getString(AppStrings.pack_result_perfect)
		};
		String[] subLow = {
				ResourceUtils.getString(AppStrings.pack_result_sub_1),
				ResourceUtils.getString(AppStrings.pack_result_sub_2)
		};
		String[] subMed = {
				ResourceUtils.getString(AppStrings.pack_result_sub_1),
				ResourceUtils.getString(AppStrings.pack_result_sub_2)
		};
		String[] subHigh = {
				ResourceUtils.getString(AppStrings.pack_result_sub_high)
		};
		String[] subPerfect = {
			ResourceUtils.getString(AppStrings.pack_result_sub_perfect)
		};

		String firstLine = "";
		String secondLine = "";

		// Picks the message tier: below 30 is low, 30–69 is medium, 70–99 is high, and 100 or more
		// is perfect. For example, 45% draws one of the two medium lines. Negative values fall
		// into low.
		if (this.percentage < 30) {
			firstLine = low[new Random().nextInt(2)];
			secondLine = subLow[new Random().nextInt(2)];
		} else if (this.percentage >= 30 && this.percentage < 70) {
			firstLine = med[new Random().nextInt(2)];
			secondLine = subMed[new Random().nextInt(2)];
		} else if (this.percentage >= 70 && this.percentage < 100) {
			firstLine = high[new Random().nextInt(2)];
			// These tiers have only one entry each, so nextInt(1) always returns 0.
			secondLine = subHigh[new Random().nextInt(1)];
		} else if (this.percentage >= 100) {
			firstLine = perfect[new Random().nextInt(1)];
			secondLine = subPerfect[new Random().nextInt(1)];
		}

		messageView.setText(firstLine);
		subMessageView.setText(secondLine);

	}

	protected void updateLogosLeftText() {
		dailyPuzzleView.setVisibility(View.VISIBLE);
		// While the daily puzzle is still locked and enabled, the text counts logos left to unlock
		// it. For example, a threshold of 20 with 12 solved reads 8, with the daily puzzle name as
		// the target.
		if (User.getInstance().getSpStats().getLogosSolved() < ConfigManager.getInstance().getDailyPuzzleUnlockAmount() && ConfigManager.getInstance().isDailyPuzzleEnabled()) {
			dailyPuzzleView.setText(getResources().getString(AppStrings.logos_left_to_unlock).replace("[logos_left]", "" + (ConfigManager.getInstance().getDailyPuzzleUnlockAmount() - User.getInstance().getSpStats().getLogosSolved())).replace("[next_pack]", getResources().getString(AppStrings.daily_puzzle_name)));
		} else if(nextPack != null) {
			// Otherwise the text counts answers left to unlock the next pack, using that pack's
			// name.
			int remaining = nextPack.getUnlockRemainingAnswersCount();
			dailyPuzzleView.setText(getResources().getString(AppStrings.logos_left_to_unlock).replace("[logos_left]", "" + remaining).replace("[next_pack]", nextPack.getName()));
		} else {
			dailyPuzzleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs the deferred award from onRewardSkipped once the interstitial has closed and the
		// dialog is back in front.
		if (pendingHintsReward) {
			awardHintsAndShowResult();
			disableHintButton();
			pendingHintsReward = false;
		}
	}

	@Override
	public void onRewardedVideoCompleted() {
		// Only updates the button and badge display; the reward for the video is handled through
		// the host.
		disableHintButton();
	}

	@Override
	public void onRewardSkipped() {
		// showInterstitial returning true means an ad is being shown, so the award waits for
		// onResume; otherwise the hints are awarded right away.
		boolean didAttemptToShowAd = dialogHost != null && dialogHost.showInterstitial("pack_result_fallback");
		if (!didAttemptToShowAd) {
			awardHintsAndShowResult();
			disableHintButton();
		} else {
			pendingHintsReward = true;
		}
	}
}
