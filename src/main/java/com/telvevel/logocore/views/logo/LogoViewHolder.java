/*
 * Binds one logo puzzle page of a paged quiz and drives its whole life cycle. bindLogo resets the
 * views, loads and sizes the image and picks a mode; onBecomeVisible then builds the unsolved UI,
 * and onUnbind tears it down. In multiple-choice mode the answers come from an AnswersAdapter, and
 * a pick leads through onAnswerSelected and scheduleNextAfterDelay to onPackCompleted. In keyboard
 * mode a LogoKeyboard feeds onAnswerEntered, and the solved dialog and the solved view follow.
 * Hints, clues, rewarded video, tutorial steps, analytics and rate-us or login prompts all read
 * and change the shared logo, pack and hints fields set at bind time.
 */
package com.telvevel.logocore.views.logo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.helpers.AnalyticsHelper;
import com.telvevel.logocore.helpers.AnimationHelper;
import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.LogoKeyboard;
import com.telvevel.logocore.helpers.PackReminderHelper;
import com.telvevel.logocore.helpers.ProfileHelper;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.scramble.ImageScrambler;
import com.telvevel.logocore.helpers.scramble.ScrambleOptions;
import com.telvevel.logocore.helpers.social.BannerHelper;
import com.telvevel.logocore.helpers.social.FacebookHelper;
import com.telvevel.logocore.helpers.social.FacebookSync;
import com.telvevel.logocore.helpers.social.FyberHelper;
import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.helpers.social.ads.DialogHost;
import com.telvevel.logocore.helpers.solve.SolvedAnimator;
import com.telvevel.logocore.helpers.sync.EventsSynchronizer;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.models.LogoHints;
import com.telvevel.logocore.models.LogoSingleHints;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.keyboard.KeyboardKey;
import com.telvevel.logocore.models.sync.CurrentAttempt;
import com.telvevel.logocore.models.sync.KBGameData;
import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.models.types.PackTypeStats;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.AppUtils;
import com.telvevel.logocore.utils.DisposableHolder;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.ImageLoaderConfig;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.VerboseLogger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.SimpleAnimationListener;
import com.telvevel.logocore.utils.views.LButton;
import com.telvevel.logocore.utils.views.LImageButton;
import com.telvevel.logocore.utils.views.ThemeUtils;
import com.telvevel.logocore.views.AdFragment;
import com.telvevel.logocore.views.GameHost;
import com.telvevel.logocore.views.LogoFragment;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.WikiActivity;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.dialogs.HelpDialog;
import com.telvevel.logocore.views.dialogs.QueuedDialog;
import com.telvevel.logocore.views.dialogs.RevealDialog;
import com.telvevel.logocore.views.dialogs.StoreDialog;
import com.telvevel.logocore.views.dialogs.UsedHintDialog;
import com.telvevel.logocore.views.dialogs.WatchVideoDialog;
import com.nhaarman.supertooltips.ToolTip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import app.resource.ids.AppAnimations;
import app.resource.ids.AppColors;
import app.resource.ids.AppDimens;
import app.resource.ids.AppDrawables;
import app.resource.ids.AppEvents;
import app.logo.res.AppTransitions;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;
import app.rating.core.RateUsHelper;

import io.reactivex.disposables.CompositeDisposable;

import tourguide.Overlay;
import tourguide.Pointer;
import tourguide.TourGuide;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Holder for one logo page. One instance is re-bound to many logos, so every bind starts with
 * resetDefaults, and per-bind guards such as unsolvedLocked and answerRevealed must be cleared
 * there.
 */
public class LogoViewHolder extends RecyclerView.ViewHolder implements LogoKeyboard.KeyboardListener, ConnectivityHelper.LoginListener, AnalyticsHelper.TutorialListener, AnswersAdapter.SelectionListener, AnswersAdapter.DisplayListener, WatchVideoDialog.WatchVideoListener, DialogHost.RewardVideoCallback {
	/**
	 * Static, so it is shared by every holder; each init overwrites it with the animator from the
	 * app context.
	 */
	private static SolvedAnimator solvedAnimator;
	protected TextView rankText;
	protected TextView questionTopText, questionText;
	protected ImageButton clue1Button, clue2Button;
	protected View contentView;
	private View solvedView;
	private LinearLayout topLayout, hintsLayout;
	private View imageContainer, fbLoginPrompt, rateUsView, wikiView;
	private ImageView wikiIcon;
	private ToolTipView creditTooltip;
	private View hintToolsLayout, fbLoginButton, solvedTarget;
	private LImageButton likeButton, dislikeButton;
	/**
	 * Used as a one-shot delay that re-runs refreshRewardVideo; it is cancelled before each
	 * restart and in onUnbind.
	 */
	private CountDownTimer rewardTimer;
	/**
	 * The wait fields are the milliseconds between a multiple-choice answer and moving on, set in
	 * init from config or debug defaults.
	 */
	private int logoIndex, correctWaitMs, incorrectWaitMs;
	/**
	 * Height in pixels of each multiple-choice answer row, from computeAnswerOptionHeight; -1
	 * means the layout could not be measured.
	 */
	protected int answerOptionHeight;
	public FragmentActivity activity;
	/**
	 * URL last passed to the image loader. setImageLoadListener compares it with the answer image
	 * URL to tell whether the solved image is already shown.
	 */
	private String answerImageUrl;
	public LogoFragment fragment;
	public Logo logo;
	private Pack pack;
	/**
	 * Becomes true in onBecomeVisible and false in resetDefaults. refreshRewardVideo only keeps
	 * polling for a loaded video while it is true.
	 */
	private boolean visibleToUser;
	protected LogoHints hints;
	/**
	 * Set by the first like, dislike or continue tap, so a second tap cannot run hideLikeBar
	 * twice; cleared on each bind.
	 */
	private boolean actionLocked;
	protected Animation hideAnimation, showAnimation;
	/**
	 * Makes showUnsolvedView build the keyboard, hints and tutorial only once per bind, even
	 * though onBecomeVisible can run many times.
	 */
	private boolean unsolvedLocked;
	public View rootView;
	public ImageView logoImage;
	public LinearLayout likeBar;
	private ConnectivityHelper connectivityHelper;
	protected View unsolvedView;
	private PackReminderHelper packReminderHelper;
	protected ImageView creditsIcon;
	private AnalyticsHelper tutorialHelper;
	protected RecyclerView answersList;
	protected ShareTracking.ScreenTracker screenTracker;
	protected View navLeft;
	private ImageLoadListener imageLoadListener;
	protected View navRight;
	public LogoKeyboard keyboard;
	protected LButton continueButton;
	protected AnswersAdapter answersAdapter;
	protected TextView categoryText;
	protected CompositeDisposable disposables;
	protected TextView watchVideoButton;
	/**
	 * Main-thread handler for delayed steps (tutorial start, next-page move, like bar removal);
	 * onUnbind clears all of its callbacks.
	 */
	private Handler handler;
	protected TextView helpText, infoText, wikiText, wikiLinkText, revealHintText, nextHintText, rateUsButton, percentileText;
	/**
	 * Cached sizes from computeAvailableWidth and computeQuestionMaxHeight. They stay at their
	 * first non-zero value for the holder's whole life, because resetDefaults does not clear them.
	 */
	private int cachedWidth = 0;
	private int cachedHeight = 0;
	/**
	 * Guards onPackCompleted so the advance or pack-result flow runs at most once per bind.
	 */
	private boolean answerRevealed = false;
	/**
	 * Starts true on each bind; computeAnswerOptionHeight sets it false when the answer rows had
	 * to use the banner's space, and updateBannerAd then hides the banner.
	 */
	protected boolean fitAnswerButtons = true;
	/**
	 * Whether swiping between logos is allowed for this bind. It is false in multiple-choice mode
	 * and follows pack completion in keyboard-sequence mode.
	 */
	boolean pageEnabled = true;

	public LogoViewHolder(FragmentActivity activity, View rootView, LogoFragment fragment) {
		super(rootView);
		// All view lookups and per-type wait times are done in init, which can run again later to
		// re-attach the holder.
		init(activity, rootView, fragment);
	}

	/**
	 * Fits the logo image into availableWidth x maxHeight while keeping the aspect ratio of the
	 * configured large logo size. It fills the height first and narrows the image only when the
	 * width overflows.
	 */
	private void applyImageSize(
		RelativeLayout.LayoutParams lp,
		int availableWidth,
		int maxHeight
	) {
		// Example: a 400x300 large size with maxHeight 600 gives width 800; if availableWidth is
		// 500, width becomes 500 and height becomes 300/400*500 = 375.
		lp.height = maxHeight;
		lp.width = (int) ((float) ConfigManager.getInstance().getLogoImageSizeLarge().x
			/ ConfigManager.getInstance().getLogoImageSizeLarge().y * lp.height);

		// check max width and adjust/scale the image accordingly
		if (lp.width > availableWidth) {
			lp.width = availableWidth;
			lp.height = (int) ((float) ConfigManager.getInstance().getLogoImageSizeLarge().y
				/ ConfigManager.getInstance().getLogoImageSizeLarge().x * availableWidth);
		}

		Logger.debug("LogoViewHolder", "Available Height: " + maxHeight);
		Logger.debug("LogoViewHolder", "Image Height: " + lp.height);
		Logger.debug("LogoViewHolder", "Image Width: " + lp.width);

		logoImage.setLayoutParams(lp);
	}

	/**
	 * Shows the login prompt under a solved logo only when the user is logged out and the feature
	 * is on, the logo is in the first pack of the current type, and the solved count is within the
	 * configured cap.
	 */
	private void updateFbLoginPrompt() {
		if (fbLoginPrompt == null || fbLoginButton == null)
			return;

		boolean isEnabled = ConfigManager.getInstance().isLogoSolveFbLoginEnabled();
		// Only logos from the first pack listed for the current type may show the prompt.
		if (((Pack) Game.packs.getPacksListByType(Game.getTypeId()).get(0)).getPid() != logo.getPid())
			isEnabled = false;
		// A maximum of 0 or less means there is no upper limit on the solved count.
		if (User.getInstance().getSpStats().getLogosSolved() > ConfigManager.getInstance().getLogoSolveFbLoginMaxLogos()
			&& ConfigManager.getInstance().getLogoSolveFbLoginMaxLogos() > 0)
			isEnabled = false;

		// The click handler is attached only when the prompt is shown, and is made non-clickable
		// otherwise so a hidden view cannot start a login.
		if (isSolved() && !ConnectivityHelper.isLoggedIn() && isEnabled) {
			fbLoginPrompt.setVisibility(View.VISIBLE);
			fbLoginButton.setClickable(true);
			fbLoginButton.setOnClickListener(view -> {
				if (activity != null)
					((ConnectivityHelper.LoginHost) activity).getConnectivityHelper().login("logo_item");
			});
		} else {
			fbLoginPrompt.setVisibility(View.GONE);
			fbLoginButton.setClickable(false);
		}
	}

	/**
	 * Hides each of the three ribbon overlays that exists inside the hint tools layout; called
	 * when the layout config has no logo ribbon.
	 */
	private void hideRibbonViews() {
		View primaryRibbon = hintToolsLayout.findViewById(ResourceIdsPrimary.ribbon_primary);
		if (primaryRibbon != null)
			primaryRibbon.setVisibility(View.GONE);
		View secondaryRibbon = hintToolsLayout.findViewById(ResourceIdsPrimary.ribbon_secondary);
		if (secondaryRibbon != null)
			secondaryRibbon.setVisibility(View.GONE);
		View tertiaryRibbon = hintToolsLayout.findViewById(ResourceIdsPrimary.ribbon_tertiary);
		if (tertiaryRibbon != null)
			tertiaryRibbon.setVisibility(View.GONE);
	}

	/**
	 * Hides every hint tool before binding, so hintButtonsOrdering can later scale them in from
	 * nothing.
	 */
	private void hidePreAnimationViews() {
		VerboseLogger.trace("LogoViewHolder", "setPreAnimationForHintTools");

		if (nextHintText != null)
			nextHintText.setVisibility(View.GONE);
		if (revealHintText != null)
			revealHintText.setVisibility(View.GONE);
		if (clue1Button != null)
			clue1Button.setVisibility(View.GONE);
		if (clue2Button != null)
			clue2Button.setVisibility(View.GONE);
		if (infoText != null)
			infoText.setVisibility(View.GONE);
		if (watchVideoButton != null)
			watchVideoButton.setVisibility(View.GONE);
	}

	/**
	 * Places the logo's question text. With an image it goes in the top line above the image;
	 * without one it goes in the main question view, sized to the free width and image-area
	 * height.
	 */
	private void updateQuestionView() {
		VerboseLogger.trace("LogoViewHolder", "setQuestionView");

		// When questions are off, both question views keep whatever visibility they already had.
		if (!ConfigManager.getInstance().hasQuestions())
			return;
		if (questionTopText != null)
			questionTopText.setVisibility(View.GONE);
		if (questionText != null)
			questionText.setVisibility(View.GONE);

		if (ConfigManager.getInstance().hasQuestions()
			&& logo.getQuestion() != null
			&& !logo.getQuestion().isEmpty()
		) {
			if (logo.hasImage() && questionTopText != null) {
				questionTopText.setText(logo.getQuestion());
				questionTopText.setVisibility(View.VISIBLE);
				// Returns early so that an image question never also fills the larger text view.
				return;
			}
			if (questionText != null) {
				questionText.setVisibility(View.VISIBLE);
				questionText.setText(logo.getQuestion());

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) questionText.getLayoutParams();
				lp.width = computeAvailableWidth();
				int maxHeight = computeQuestionMaxHeight(lp);
				questionText.setMaxHeight(maxHeight);
				questionText.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Shows the rate-us prompt on a solved logo and returns whether the user is eligible for it.
	 * The return value is computed even when the prompt views are missing, so callers can still
	 * use eligibility to suppress the login prompt.
	 */
	private boolean updateRateUsPrompt() {
		if (activity == null) {
			// A missing activity is recorded as a non-fatal error and treated as not eligible.
			FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Activity is null! It should not be null here."));
			return false;
		}
		final RateUsHelper helper = ((RateUsHelper.Provider) activity).getRateUsHelper();
		// Eligibility: the app is not yet rated, the feature is on, the logo is in the first pack
		// of the type, and solved count is within [min, max]. Example with min 5 and max 50: 3
		// solved fails, 20 passes, 60 fails.
		boolean isEnabled = !helper.isRated()
			&& ConfigManager.getInstance().isLogoSolveRateUsEnabled();

		if ((Game.packs.getPacksListByType(Game.getTypeId()).size() > 0
			&& ((Pack) Game.packs.getPacksListByType(Game.getTypeId()).get(0)).getPid() != logo.getPid()))
			isEnabled = false;

		if (User.getInstance().getSpStats().getLogosSolved() < ConfigManager.getInstance().getLogoSolveRateUsMinLogos())
			isEnabled = false;

		// As with the login prompt, a configured maximum of 0 or less means no upper bound.
		if (User.getInstance().getSpStats().getLogosSolved() > ConfigManager.getInstance().getLogoSolveRateUsMaxLogos()
			&& ConfigManager.getInstance().getLogoSolveRateUsMaxLogos() > 0)
			isEnabled = false;

		if (rateUsView == null || rateUsButton == null)
			return isEnabled;

		if (isSolved() && isEnabled) {
			rateUsView.setVisibility(View.VISIBLE);
			rateUsButton.setClickable(true);
			// One tap asks the helper whether to show its dialog, then hides the prompt for the
			// rest of this bind.
			rateUsButton.setOnClickListener(view -> {
				if (helper.shouldShow())
					helper.showDialog();
				rateUsView.setVisibility(View.GONE);
				rateUsButton.setClickable(false);
			});
		} else {
			rateUsView.setVisibility(View.GONE);
			rateUsButton.setClickable(false);
		}

		return isEnabled;
	}

	/**
	 * Compact mode is when a subclass also implements GameHost; in that mode hintButtonsOrdering
	 * skips the next-hint and reveal buttons.
	 */
	private boolean isCompactMode() {
		return this instanceof GameHost;
	}

	/**
	 * Grows a view from zero to full size about its centre over 400 ms, starting after delay ms.
	 * Fill-before keeps the view at scale 0 while it waits.
	 */
	private void animateScaleIn(final View view, int delay) {
		final ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(400);
		anim.setFillAfter(true);
		anim.setFillBefore(true);
		anim.setFillEnabled(true);
		anim.setStartOffset(delay);
		anim.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation and setting the scale properties afterwards leaves the
				// view at true full size rather than relying on the filled animation state.
				view.clearAnimation();
				view.setScaleX(1f);
				view.setScaleY(1f);
			}
		});
		view.startAnimation(anim);
	}

	/**
	 * A pack counts as scrambled if either the pack or its pack type is flagged. The daily puzzle
	 * pack and a null pack are never treated as scrambled.
	 */
	public static boolean isScrambledPack(Pack pack) {
		boolean isScrambled = false;
		boolean isParentScrambled = false;

		if (pack != null && pack.getPid() != ConfigManager.getInstance().getDailyPuzzlePid()) {
			isScrambled = pack.isScrambled();
			PackType packType = Game.packTypesViewModel.getByTid(pack.getTid());
			if (packType != null)
				isParentScrambled = packType.isScrambled();
		}

		return isScrambled || isParentScrambled;
	}

	/**
	 * Switches to the solved layout and plays the shared solved animation. animate is false when
	 * an already solved logo is bound, which skips the rank stats and both prompts.
	 */
	private void showSolvedView(boolean animate) {
		if (unsolvedView != null)
			unsolvedView.setVisibility(View.GONE);
		if (solvedView != null)
			solvedView.setVisibility(View.VISIBLE);
		// The static animator gets the target view and logo each time, so it works with whichever
		// holder called it last.
		solvedAnimator.animate(animate, solvedTarget, logo);
		if (fbLoginButton != null && activity != null)
			AppUtils.setButtonDrawable(activity.getApplicationContext(), AppDrawables.fb_login_icon, "left", (LButton) fbLoginButton);

		if (wikiView != null)
			bindWikiView();

		if (helpText != null)
			helpText.setVisibility(View.GONE);

		if (watchVideoButton != null)
			watchVideoButton.setVisibility(View.GONE);

		if (animate) {
			showRankStats();

			// the facebook login prompt is only offered when the rate us prompt is not shown
			if (!updateRateUsPrompt())
				updateFbLoginPrompt();
		}
	}

	/**
	 * Builds the interactive unsolved state: keyboard (keyboard mode only), hints, hint buttons,
	 * info, help and watch-video buttons, the free-offer button, and the tutorial. It needs a
	 * non-null activity and runs once per bind.
	 */
	private void showUnsolvedView() {
		if (activity == null) return;

		if (unsolvedLocked) {
			Logger.debug("LogoViewHolder", "setUnsolvedView blocked");
			return;
		}
		unsolvedLocked = true;

		if (unsolvedView != null)
			unsolvedView.setVisibility(View.VISIBLE);
		if (solvedView != null)
			solvedView.setVisibility(View.GONE);

		// If a tutorial is running after reset, the keyboard is drawn with that flag so it can
		// prepare for the guided steps.
		boolean tutorialFilled = false;
		if (tutorialHelper != null) {
			tutorialHelper.reset();
			tutorialFilled = tutorialHelper.isRunning();
		}

		if (!ConfigManager.getInstance().isMultipleChoiceMode() && activity != null) {
			long drawStart = System.currentTimeMillis();
			// A new keyboard is created on each unsolved display; onUnbind destroys it.
			keyboard = new LogoKeyboard(activity, logo);
			keyboard.setListener(this);
			keyboard.draw(rootView, tutorialFilled);
			Log.d("LogoViewHolder", "drawTime: " + (System.currentTimeMillis() - drawStart));
		}
		// Hints must exist before setupHintButtons and hintButtonsOrdering, since both read them.
		hints = createHints(logo);
		setupHintButtons();
		hintButtonsOrdering(0);

		if (!ConfigManager.getInstance().isMultipleChoiceMode() && keyboard != null) {
			// row of the first key
			int row = 0 / keyboard.getColumnCount();
			// Slides the keyboard in over 400 ms with no delay, starting from row 0, because the
			// first key index is 0.
			keyboard.animateIn(400, 0, row);
		}

		setupInfoButton();
		animateHelpText();
		refreshRewardVideo();

		if (helpText != null) {
			helpText.setOnClickListener(v -> {
				if (!DialogLauncher.isShowing(HelpDialog.TAG, getFm()))
					DialogLauncher.showHelp(getFm());
			});
		}

		watchVideoButton.setOnClickListener(v -> openWatchVideo());

		// The free offer: the offer wall, while the Fyber SDK holds an offer-wall intent.
		View freeOfferButton = rootView.findViewById(com.telvevel.logocore.R.id.free_offer_button);
		// The activity must provide a FyberHelper; the button is shown only while an offer-wall
		// intent is ready.
		FyberHelper fyberHelper = ((FyberHelper.FyberHelperProvider) activity).getFyberHelper();
		freeOfferButton.setVisibility(fyberHelper.isIntentReady() ? View.VISIBLE : View.GONE);
		freeOfferButton.setOnClickListener(v -> fyberHelper.launchPendingIntent());

		// In multiple-choice mode the tutorial waits 300 ms and then for the answer list's layout,
		// because its target is a row of that list. In keyboard mode the keys already exist, so it
		// starts at once with those keys as targets.
		if (tutorialHelper != null) {
			if (ConfigManager.getInstance().isMultipleChoiceMode()) {
				handler.postDelayed(() ->
					AppUtils.runAfterLayout(answersList, () -> tutorialHelper.show()), 300);
			} else {
				tutorialHelper.setTargets(keyboard.getTutorialKeys());
				tutorialHelper.show();
			}
		}
	}

	/**
	 * Fills the wiki section of the solved view with the logo's text. When a link exists it also
	 * makes the icon and link text open the wiki screen, which only happens once a connection is
	 * available.
	 */
	private void bindWikiView() {
		if (activity == null) return;

		if (wikiView != null) {
			if (logo.hasWiki()) {
				wikiView.setVisibility(View.VISIBLE);
				final Context context = activity;
				// With a link, ten U+2002 space characters are appended to the wiki text.
				final SpannableString wikiTxt = new SpannableString(logo.getWiki()
					+ (logo.hasLink() ? " \u2002\u2002\u2002\u2002\u2002\u2002\u2002\u2002\u2002\u2002" : ""));

				int spacing = (int) ResourceUtils.getDimension(AppDimens.wiki_text_indent);
				// Indents the first two lines by the wiki_text_indent dimension; later lines start
				// at the margin.
				wikiTxt.setSpan(new HangingIndentSpan(2, spacing), 0, wikiTxt.length(), 0);
				wikiText.setText(wikiTxt);

				if (logo.hasLink()) {
					final View.OnClickListener clickListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							AppUtils.runWithConnection(context, new AppUtils.Action() {
								@Override
								public void call() {
									Intent i = new Intent(context.getApplicationContext(), WikiActivity.class);
									i.putExtra("name", logo.getName());
									i.putExtra("link", logo.getLink());
									context.startActivity(i);
								}
							});
						}
					};
					wikiIcon.setClickable(true);
					wikiIcon.setOnClickListener(clickListener);
					wikiLinkText.setVisibility(View.VISIBLE);
					wikiLinkText.setClickable(true);
					wikiLinkText.setOnClickListener(clickListener);
				} else {
					wikiIcon.setClickable(false);
					wikiLinkText.setVisibility(View.GONE);
					wikiLinkText.setClickable(false);
				}
			} else {
				wikiView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Passes the user's total solved count to the rate-us helper.
	 */
	private void reportSolvedCount() {
		int logosSolved = User.getInstance().getSpStats().getLogosSolved();

		if (activity != null)
			((RateUsHelper.Provider) activity).getRateUsHelper().setSolvedCount(logosSolved);
	}

	/**
	 * Decides after an interstitial attempt whether to report the solved count to the rate-us
	 * helper. It only does so when no queued dialog or pending profile action exists, no
	 * interstitial was shown now, and either half the ad interval has passed or none has been
	 * shown yet.
	 */
	private void maybeShowInterstitial(DialogHost host, boolean interstitialShown) {
		// Example: an interval of 120 counts as passed once getTimeSinceInterstitial exceeds 60,
		// in the same units as the interval.
		boolean timePassedAfterInterstitial = host.getTimeSinceInterstitial() > (ConfigManager.getInstance().getInterstitialAdInterval() / 2);

		Logger.debug("RateUsHelper : timePassedAfterInterstitialShown", "" + timePassedAfterInterstitial);
		Logger.debug("RateUsHelper : interstitial_ad_show", "" + interstitialShown);
		Logger.debug("RateUsHelper : timePassedAfterInterstitialShown", "" + timePassedAfterInterstitial);
		Logger.debug("RateUsHelper : getInterstitialShowCount = 0", (host.getInterstitialShowCount() == 0) + "");

		if (!QueuedDialog.isAnyShowing() && (ProfileHelper.pendingActions.isEmpty())) {
			if ((!interstitialShown && (timePassedAfterInterstitial || host.getInterstitialShowCount() == 0)))
				reportSolvedCount();
			else
				Logger.debug("LogoViewHolder", "Ads won't show. It does not meet conditions");
		} else {
			Logger.debug("LogoViewHolder", "Ads won't show. It does not meet conditions");
		}
	}

	/**
	 * Shows the watch-video button only when a rewarded video is loaded; otherwise it asks the
	 * host to load one and hides the button. While the page is visible and online, it re-checks
	 * every 2 seconds until a video loads.
	 */
	private void refreshRewardVideo() {
		if (!hasAdFragment()) return;
		if (!ConfigManager.getInstance().isRewardedVideoAdEnabled())
			return;
		if (activity == null || watchVideoButton == null)
			return;
		final DialogHost host = ((DialogHost.NavigationHost) activity).getDialogHost();
		int visibility = View.VISIBLE;
		if (!host.isRewardedVideoLoaded()) {
			host.loadRewardedVideo(false, "LogoViewHolder");
			visibility = View.GONE;
		}
		// Acts only on a change of state, so the slide-in plays once when the button appears
		// rather than on every poll.
		if (visibility != watchVideoButton.getVisibility()) {
			watchVideoButton.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				// RELATIVE_TO_SELF with -38 starts the button 38 of its own widths to the left and
				// slides it to its place over 700 ms.
				TranslateAnimation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -38,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
				anim.setFillEnabled(true);
				anim.setFillBefore(true);
				anim.setFillAfter(true);
				anim.setDuration(700);
				anim.setAnimationListener(new SimpleAnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						watchVideoButton.clearAnimation();
					}
				});
				watchVideoButton.startAnimation(anim);
			}
		}
		if (visibleToUser && !host.isRewardedVideoLoaded() && AppUtils.isNetworkAvailable()) {
			if (rewardTimer != null)
				rewardTimer.cancel();
			// The 2000 ms timer has no ticks before it finishes, so it serves as a single delayed
			// retry.
			rewardTimer = new CountDownTimer(2000, 2000) {
				@Override
				public void onTick(long millis) {
				}

				@Override
				public void onFinish() {
					refreshRewardVideo();
				}
			};
			rewardTimer.start();
		}
	}

	/**
	 * Ends a multiple-choice question. On any page but the last it enables paging and moves on. On
	 * the last page it records the pack result, sets or cancels the retry reminder, logs, shows
	 * the result dialog and forces a sync.
	 */
	private void onPackCompleted() {
		if (answerRevealed)
			return;
		answerRevealed = true;

		if (!fragment.isLastPage()) {
			fragment.setPagingEnabled(true);
			fragment.goNext();
		} else {
			Game.answers.processPackComplete(pack);

			if (packReminderHelper != null) {
				// A perfect score cancels any pending retry reminder; any other score schedules
				// one at now plus the retry interval in seconds, for example 3600 gives one hour
				// from now.
				if (MCGameData.isPackPerfectScore(pack.getPid())) {
					packReminderHelper.cancelReminder(pack.getPid());
				} else {
					Calendar reminderTime = Calendar.getInstance();
					int secsUntilPackRetry = (int) ConfigManager.getInstance().getPackRetryInterval();
					reminderTime.add(Calendar.SECOND, secsUntilPackRetry);
					packReminderHelper.scheduleReminder(pack.getPid(), pack.getName(), reminderTime.getTimeInMillis());
				}
			}

			final int score = MCGameData.getPackResult(pack.getPid());
			HashMap<String, Object> params = new HashMap<String, Object>() {
				{
					put("pack", pack.getNameEnglish());
					put("score", score);
				}
			};
			ShareTracking.AnalyticsLogger.logEventWithParams(activity, "pack_complete", params);
			DialogLauncher.showPackResult(fragment.getActivity(), pack, score);

			if (activity != null)
				((EventsSynchronizer.EventsSynchronizerProvider) activity).getSynchronizer().forceSync();
		}

		// Runs in both branches, after any forced sync on the last page.
		if (activity != null)
			((EventsSynchronizer.EventsSynchronizerProvider) activity).getSynchronizer().syncOnStart();
	}

	/**
	 * Shows the help text and slides it in from 38 of its own widths to the right over 700 ms,
	 * then drops the animation so later layout is not affected.
	 */
	private void animateHelpText() {
		if (helpText == null)
			return;
		helpText.setVisibility(View.VISIBLE);

		TranslateAnimation anim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 38,
			Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0);
		anim.setFillEnabled(true);
		anim.setFillBefore(true);
		anim.setFillAfter(true);
		anim.setDuration(700);
		anim.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				helpText.clearAnimation();
			}
		});
		helpText.startAnimation(anim);
	}

	/**
	 * Attaches the info dialog to the info button. It needs an activity that provides the Facebook
	 * and banner helpers, since both are fetched and cast here.
	 */
	private void setupInfoButton() {
		((FacebookHelper.FacebookHelperProvider) activity).getFacebookHelper();
		((BannerHelper.BannerHost) activity).getBannerHelper();

		infoText.setOnClickListener(v -> {
			if (activity != null)
				DialogLauncher.showLogoInfo(getFm(), logo);
			else
				Logger.debug("LogoViewHolder", "Activity is null");
		});
	}

	/**
	 * Sizes the logo image to the free width and the image-area height. When a top question line
	 * is shown, it waits for that line's layout and subtracts its measured height.
	 */
	private void resizeLogoImage() {
		if (!LayoutConfig.has_logo_ribbon)
			hideRibbonViews();

		// initialize the image layout parameters
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();

		final int availableWidth = computeAvailableWidth();
		final int maxHeight = computeQuestionMaxHeight(lp);

		if (ConfigManager.getInstance().hasQuestions()
			&& !TextUtils.isEmpty(logo.getQuestion())
			&& questionTopText != null && logo.hasImage()) {

			AppUtils.runOnLayout(questionTopText, () -> {
				// Example: a max height of 648 with a 48-pixel question line leaves 600 for the
				// image.
				int heightNoQuestion = maxHeight - questionTopText.getHeight();
				applyImageSize(lp, availableWidth, heightNoQuestion);
			});
		} else {
			applyImageSize(lp, availableWidth, maxHeight);
		}
	}

	/**
	 * Creates a new answers adapter for the current logo on each bind, with fixed row height;
	 * nested scrolling is off so the list does not scroll inside its parent.
	 */
	private void setupAnswersRecycler(int answerHeight) {
		if (activity == null)
			return;

		VerboseLogger.trace("LogoViewHolder", "setAnswersRecyclerView");
		answersAdapter = new AnswersAdapter(this, logo, answerHeight);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		answersList.setLayoutManager(layoutManager);
		answersList.setAdapter(answersAdapter);
		answersList.setHasFixedSize(true);
		answersList.setNestedScrollingEnabled(false);
	}

	/**
	 * Height available to the logo image: the image container's weight share (out of 100) of the
	 * screen below the header and any banner, minus the top margins and 5 dp. The value is cached
	 * after the first non-zero result, so lp matters only on that first call.
	 */
	private int computeQuestionMaxHeight(RelativeLayout.LayoutParams lp) {
		if (cachedHeight > 0) return cachedHeight;

		if (activity == null)
			return 0;

		final LinearLayout.LayoutParams imageContainerParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
		final RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) hintToolsLayout.getLayoutParams();

		int screenHeight = AppInfo.AppContext.getInstance().getScreenHeight();
		int headerHeight = (int) ResourceUtils.getDimension(AppDimens.header_height);

		int bannerHeight = 0;
		if (ConfigManager.getInstance().isBannerAdEnabledV2()) {
			bannerHeight = (int) ResourceUtils.getDimension(AppDimens.banner_height);
		}

		int marginHeight = (headerParams.topMargin + lp.topMargin);
		int bottomSpacing = (int) AppUtils.dpToPx(5.0F, activity);
		// Example: weight 40, screen 1920, header 150, banner 150 gives 0.4 * 1620 = 648; with 20
		// px of margins and a 10 px bottom spacing the result is 618.
		int fitHeight = (int) (imageContainerParams.weight / 100.0F * (screenHeight - headerHeight - bannerHeight)
			- marginHeight - bottomSpacing);

		cachedHeight = fitHeight;
		return fitHeight;
	}

	/**
	 * Shows the logo's category name, or an empty string if the category is unknown. The text is
	 * centred when image credits are enabled and left-aligned otherwise.
	 */
	private void bindCategory() {
		VerboseLogger.trace("LogoViewHolder", "setCategoryView");
		String categoryName = Game.categoriesViewModel.getNameById(logo.getCid());

		if (categoryText != null) {
			categoryText.setText(categoryName == null ? "" : categoryName);
			categoryText.setGravity((ConfigManager.getInstance().hasImageCredits()
				? Gravity.CENTER : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		}
	}

	/**
	 * Sets the clue button's icon to its used or unused variant; only clue numbers 1 and 2 have an
	 * effect.
	 */
	private void updateClueIcon(int clue) {
		if (clue1Button == null || clue2Button == null) return;

		if (clue == 1) {
			if (hints.isClue1Used())
				ThemeUtils.applyThemeToImageButton(clue1Button, AppAnimations.clue1_used_icon);
			else
				ThemeUtils.applyThemeToImageButton(clue1Button, AppAnimations.clue1_icon);
		} else if (clue == 2) {
			if (hints.isClue2Used())
				ThemeUtils.applyThemeToImageButton(clue2Button, AppAnimations.clue2_used_icon);
			else
				ThemeUtils.applyThemeToImageButton(clue2Button, AppAnimations.clue2_icon);
		}
	}

	/**
	 * Width left for the image and question: screen width minus the video, free-offer and
	 * hint-button column widths. It is cached on first use, like the height.
	 */
	private int computeAvailableWidth() {
		if (cachedWidth > 0) return cachedWidth;

		int totalWidth = AppInfo.AppContext.getInstance().getScreenWidth();
		int videoButtonWidth = (int) ResourceUtils.getDimension(AppDimens.video_button_width);
		int freeOfferButtonWidth = (int) ResourceUtils.getDimension(AppDimens.free_offer_button_width);
		int hintButtonContainerWidth = (int) ResourceUtils.getDimension(AppDimens.hint_buttons_width);

		int correctedWidth = totalWidth
			- videoButtonWidth
			- freeOfferButtonWidth
			- hintButtonContainerWidth;

		cachedWidth = correctedWidth;

		Logger.debug("LogoViewHolder", "Total Width: " + totalWidth);
		Logger.debug("LogoViewHolder", "New Available Width: " + correctedWidth);
		Logger.debug("LogoViewHolder", "Video Button Width: " + videoButtonWidth);
		Logger.debug("LogoViewHolder", "Free offer Button Width: " + freeOfferButtonWidth);

		return correctedWidth;
	}

	/**
	 * Returns the activity's disposable set, or null without an activity; hint and clue use is
	 * skipped while it is null.
	 */
	private CompositeDisposable getHostDisposables() {
		if (activity == null)
			return null;
		return ((DisposableHolder) activity).getDisposables();
	}

	public ImageView getLogoImage() {
		return logoImage;
	}

	public Logo getLogo() {
		return logo;
	}

	/**
	 * Registers a callback for image load completion. If the solved answer image is already on
	 * screen it fires at once and clears the listener; otherwise it waits for the next loader
	 * callback.
	 */
	public void setImageLoadListener(ImageLoadListener listener) {
		this.imageLoadListener = listener;
		if (listener == null) return;

		if (!isSolved()) return;

		// The image must be the one for the solved answer URL; a scrambled or question image does
		// not count.
		if (answerImageUrl == null || !answerImageUrl.equals(logo.getAnswerImageUrl()))
			return;

		if (logoImage.getDrawable() == null)
			return;

		imageLoadListener.onLoaded();
		imageLoadListener = null;
	}

	/**
	 * Builds the hint state for a logo. Multiple-choice mode uses the fragment's current attempt,
	 * or zero hints and clues when there is none. Keyboard mode uses the hints and clues stored
	 * for this logo.
	 */
	public LogoHints createHints(Logo logo) {
		if (ConfigManager.getInstance().isMultipleChoiceMode()) {
			if (fragment.getCurrentAttempt() != null)
				return new LogoHints(logo, fragment.getCurrentAttempt());
			else
				return new LogoHints(logo, 0, 0);
		} else {
			return new LogoSingleHints(logo,
				KBGameData.getLogoHints(logo),
				KBGameData.getLogoClues(logo));
		}
	}

	/**
	 * Loads the question image or, once solved, the answer image into the logo view after sizing
	 * it. Scrambled packs get a post-processor that scrambles the bitmap while the logo is still
	 * unsolved.
	 */
	protected void loadLogoImage() {
		VerboseLogger.trace("LogoViewHolder", "setImageView");

		resizeLogoImage();

		if (isSolved())
			answerImageUrl = logo.getAnswerImageUrl();
		else
			answerImageUrl = logo.getImageUrl();

		DisplayImageOptions options = null;
		if (isScrambledPack(pack)) {
			DisplayImageOptions.Builder builder = AppUtils.newImageOptionsBuilder();
			builder.postProcessor(bitmap -> {
				// isSolved is checked when the bitmap is processed, not when the request is made,
				// so a logo solved in between loads unscrambled.
				if (!isSolved())
					bitmap = ImageScrambler.scramble(bitmap, logo.getLid(), ScrambleOptions.Quality.HIGH_RES);
				return bitmap;
			});
			options = builder.build();
		}

		ImageLoader.getInstance().displayImage(
			answerImageUrl,
			new ImageViewAware(logoImage),
			options,
			ImageLoaderConfig.getInstance().getImageSize(),
			new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The background is reset first so an earlier logo's colour does not remain;
					// with smart fill it takes the colour of the image's top-left pixel.
					logoImage.setBackgroundColor(Color.TRANSPARENT);
					if (loadedImage != null) {
						if (LayoutConfig.smart_image_background_fill)
							logoImage.setBackgroundColor(loadedImage.getPixel(0, 0));
					}

					// notify the image loaded callback
					if (imageLoadListener != null)
						imageLoadListener.onLoaded();
				}
			},
			null);

		// Full-screen viewing is wired only when enabled; the dialog gets the solved state at tap
		// time.
		if (ConfigManager.getInstance().isFullScreenLogoEnabled())
			logoImage.setOnClickListener(v -> DialogLauncher.showFullScreenLogo(getFm(), logo, isSolved()));
	}

	/**
	 * The host is the parent of the LogoFragment; getAdFragment and the tutorial depend on it.
	 */
	public Fragment getHostFragment() {
		return fragment.getParentFragment();
	}

	/**
	 * Makes the like and dislike buttons buttonSize squares and the continue button full width
	 * with the same height, using dimensions from resources for the bar padding and margins.
	 */
	protected void resizeButtons(int buttonSize) {
		int barPadding = (int) ResourceUtils.getDimension(AppDimens.like_bar_padding);
		int buttonMargin = (int) ResourceUtils.getDimension(AppDimens.like_bar_margin);

		//resize like bar
		likeBar.setPadding(buttonMargin, barPadding, buttonMargin, barPadding);

		//resize like button
		LinearLayout.LayoutParams likeLp = (LinearLayout.LayoutParams) likeButton.getLayoutParams();
		likeLp.width = buttonSize;
		likeLp.height = buttonSize;
		likeButton.setLayoutParams(likeLp);

		//resize dislike button
		LinearLayout.LayoutParams dislikeLp = (LinearLayout.LayoutParams) dislikeButton.getLayoutParams();
		dislikeLp.width = buttonSize;
		dislikeLp.height = buttonSize;
		dislikeButton.setLayoutParams(dislikeLp);

		//resize next button
		LinearLayout.LayoutParams continueLp = (LinearLayout.LayoutParams) continueButton.getLayoutParams();
		continueLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		continueLp.height = buttonSize;
		continueButton.setLayoutParams(continueLp);
	}

	public AdFragment getAdFragment() {
		return getHostFragment() instanceof AdFragment ? (AdFragment) getHostFragment() : null;
	}

	/**
	 * Shows the like bar and wires its buttons. Like and dislike are told apart by their tags, and
	 * continue just locks and hides the bar, which then completes the question.
	 */
	public void setupLikeButtons() {
		if (likeBar != null) {
			likeBar.startAnimation(showAnimation);
			likeBar.setVisibility(View.VISIBLE);
		}

		if (likeButton != null) {
			likeButton.setTag("like_button");
			likeButton.setOnClickListener(view -> onLikeDislikeClick(view));
		}

		if (dislikeButton != null) {
			dislikeButton.setTag("dislike_button");
			dislikeButton.setOnClickListener(view -> onLikeDislikeClick(view));
		}

		if (continueButton != null) {
			continueButton.setOnClickListener(view -> {
				if (actionLocked)
					return;
				actionLocked = true;
				hideLikeBar();
			});
		}
	}

	/**
	 * Wires the two arrows for keyboard mode: navLeft calls goNext and navRight calls goPrevious.
	 * An arrow with no target page becomes invisible and unclickable.
	 */
	protected void setupNavButtons() {
		VerboseLogger.trace("LogoViewHolder", "setNavButtons");
		if (navLeft != null) {
			if (fragment.canGoNext(logoIndex)) {
				navLeft.setClickable(true);
				navLeft.setOnClickListener(view -> fragment.goNext());
			} else {
				navLeft.setClickable(false);
				navLeft.setVisibility(View.INVISIBLE);
			}
		}
		if (navRight != null) {
			if (fragment.canGoPrevious(logoIndex)) {
				navRight.setClickable(true);
				navRight.setOnClickListener(view -> fragment.goPrevious());
			} else {
				navRight.setClickable(false);
				navRight.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Binds the holder to its activity and fragment, picks the multiple-choice wait times, fetches
	 * helpers from the activity and looks up every view. Views missing from a layout stay null,
	 * which is why later code null-checks them.
	 */
	public void init(FragmentActivity activity, View rootView, LogoFragment fragment) {
		VerboseLogger.trace("LogoViewHolder", "init called before");

		this.handler = new Handler();
		this.rootView = rootView;
		this.activity = activity;
		this.fragment = fragment;

		// Debug builds and the ads-testing flag use short waits of 100 and 200 ms. Otherwise the
		// per-type map is used, with 1000 and 2000 ms when the current type has no entry.
		boolean showAdsForTesting = GamePrefs.isShowAdsForTesting();
		if (!ConfigManager.getInstance().isDebug() && !showAdsForTesting) {
			int packTid = Game.getTypeId();
			HashMap<String, Integer> waitTimeByPackType =
				(HashMap) ConfigManager.getInstance().getMcWaitTimeByType().get(packTid);

			if (waitTimeByPackType != null) {
				correctWaitMs = waitTimeByPackType.get("mc_correct_wait").intValue();
				incorrectWaitMs = waitTimeByPackType.get("mc_incorrect_wait").intValue();
			} else {
				correctWaitMs = 1000;
				incorrectWaitMs = 2000;
			}
		} else {
			correctWaitMs = 100;
			incorrectWaitMs = 200;
		}

		solvedAnimator = AppInfo.AppContext.getInstance().getSolvedAnimator();

		if (activity != null) {
			// load the animations
			this.showAnimation = AnimationUtils.loadAnimation(activity, AppTransitions.appear);
			this.hideAnimation = AnimationUtils.loadAnimation(activity, AppTransitions.disappear);

			// The activity must implement the login, screen-tracker and reminder provider
			// interfaces, since these casts have no checks.
			this.connectivityHelper = ((ConnectivityHelper.LoginHost) activity).getConnectivityHelper();
			this.screenTracker = ((ShareTracking.ScreenTracker.ScreenTrackerHost) activity).getScreenTracker();
			this.packReminderHelper = ((PackReminderHelper.Provider) activity).getPackReminderHelper();
		}

		this.unsolvedView = rootView.findViewById(ResourceIdsPrimary.unsolved_layout);
		this.solvedView = rootView.findViewById(ResourceIdsPrimary.solved_layout);

		this.topLayout = rootView.findViewById(ResourceIdsPrimary.top_layout);
		this.hintsLayout = rootView.findViewById(ResourceIdsPrimary.hints_layout);
		this.imageContainer = rootView.findViewById(ResourceIdsPrimary.image_container);
		this.logoImage = rootView.findViewById(ResourceIdsPrimary.logo_image);
		this.hintToolsLayout = rootView.findViewById(ResourceIdsPrimary.hint_tools_layout);

		this.answersList = rootView.findViewById(ResourceIdsPrimary.answers_list);

		// credits
		this.creditsIcon = rootView.findViewById(ResourceIdsPrimary.image_credits_icon);

		this.questionTopText = rootView.findViewById(ResourceIdsPrimary.question_top_text);
		this.questionText = rootView.findViewById(ResourceIdsPrimary.question_text);

		this.solvedTarget = rootView.findViewById(ResourceIdsPrimary.solved_target);
		this.categoryText = rootView.findViewById(ResourceIdsPrimary.category_text);
		this.watchVideoButton = rootView.findViewById(ResourceIdsPrimary.watch_video_button);
		this.helpText = rootView.findViewById(ResourceIdsPrimary.help_button);
		this.percentileText = rootView.findViewById(ResourceIdsPrimary.percentile_text);
		this.rankText = rootView.findViewById(ResourceIdsPrimary.rank_text);

		this.nextHintText = rootView.findViewById(ResourceIdsPrimary.next_hint_button);
		this.revealHintText = rootView.findViewById(ResourceIdsPrimary.reveal_hint_button);
		this.clue1Button = rootView.findViewById(ResourceIdsPrimary.clue1_button);
		this.clue2Button = rootView.findViewById(ResourceIdsPrimary.clue2_button);
		this.infoText = rootView.findViewById(ResourceIdsPrimary.info_button);

		this.fbLoginPrompt = rootView.findViewById(ResourceIdsPrimary.fb_login_layout);
		this.fbLoginButton = rootView.findViewById(ResourceIdsPrimary.fb_login_button);
		this.rateUsView = rootView.findViewById(ResourceIdsPrimary.rate_us_layout);
		this.rateUsButton = rootView.findViewById(ResourceIdsPrimary.rate_us_button);

		this.wikiView = rootView.findViewById(ResourceIdsPrimary.wiki_layout);
		this.wikiIcon = rootView.findViewById(ResourceIdsPrimary.wiki_icon);
		this.wikiText = rootView.findViewById(ResourceIdsPrimary.wiki_text);
		this.wikiLinkText = rootView.findViewById(ResourceIdsPrimary.wiki_link_text);

		this.likeBar = rootView.findViewById(ResourceIdsPrimary.like_bar);
		this.likeButton = rootView.findViewById(ResourceIdsPrimary.like_button);
		this.dislikeButton = rootView.findViewById(ResourceIdsPrimary.dislike_button);
		this.continueButton = rootView.findViewById(ResourceIdsPrimary.continue_button);

		this.contentView = rootView.findViewById(ResourceIdsPrimary.content_layout);
		this.navLeft = rootView.findViewById(ResourceIdsPrimary.nav_left);
		this.navRight = rootView.findViewById(ResourceIdsPrimary.nav_right);

		VerboseLogger.trace("LogoViewHolder", "init called after");
	}

	/**
	 * Creates the tutorial helper for this page when a host fragment exists. Users who have
	 * already solved a logo get it marked complete at once, and new users have it prepared.
	 */
	protected void startTutorial() {
		if (getHostFragment() != null) {
			tutorialHelper = new AnalyticsHelper(fragment, "tutorial", this);
			if (User.getInstance().getSpStats().getLogosSolved() > 0)
				tutorialHelper.complete();
			else
				tutorialHelper.prepare();
		}
	}

	/**
	 * In multiple-choice mode, solved means solved in the fragment's current attempt; with no
	 * attempt it is false. Without a fragment, or in keyboard mode, the logo's own stored state is
	 * used.
	 */
	protected boolean isSolved() {
		if (ConfigManager.getInstance().isMultipleChoiceMode()) {
			if (fragment != null) {
				CurrentAttempt currentAttempt = fragment.getCurrentAttempt();
				if (currentAttempt != null)
					return currentAttempt.isLogoSolved(logo.getLid());
				else
					return false;
			}
		}

		return logo.isSolved();
	}

	public void showSolvedNow() {
		showSolvedView(true);
	}

	public boolean hasAdFragment() {
		return getAdFragment() != null;
	}

	/**
	 * Shows the user's percentile and rank for the current pack type after a solve, using the
	 * count of answers in that type. Nothing is shown when stats are missing or the percentile is
	 * not positive.
	 */
	protected void showRankStats() {
		if (percentileText == null || rankText == null)
			return;

		int packTypeId = Game.getTypeId();
		PackTypeStats stats = Game.packTypesStatsViewModel.getTypeStats(packTypeId);
		if (stats == null) return;

		int solveCount = Game.answers.getTypeAnswersCount(packTypeId);
		double currentUserPercentile = stats.calculateUserPercentile(solveCount);
		int currentUserRank = (int) stats.calculateUserRank(solveCount);

		if (currentUserPercentile > 0) {
			// Truncates rather than rounds, so 12.349 is shown as 12.34.
			DecimalFormat df = new DecimalFormat("#0.00");
			df.setRoundingMode(RoundingMode.DOWN);

			if (ConfigManager.getInstance().isUserPercentileEnabled()) {
				String txt = ResourceUtils.getString(ResourceIds.user_percentile_text)
					.replace("[type_name]", Game.packTypesViewModel.getNameById(packTypeId))
					.replace("[user_percentile]", "<b>" + df.format(currentUserPercentile) + "</b>");
				percentileText.setText(Html.fromHtml(txt));
				percentileText.setVisibility(View.VISIBLE);
			}

			// Rank mode 1 always shows the rank. Mode 2 shows it only when the rank is at or below
			// the minimum rank, or the percentile is at or above the minimum percentile.
			boolean isMinShowPass = ConfigManager.getInstance().getUserRankEnabled() == 2
				&& (currentUserRank <= ConfigManager.getInstance().getUserRankMinShowRank()
				|| currentUserPercentile >= ConfigManager.getInstance().getUserRankMinShowPercentile());
			boolean isEnabled = ConfigManager.getInstance().getUserRankEnabled() == 1
				|| isMinShowPass;
			if (isEnabled) {
				String rankValue = NumberFormat.getIntegerInstance().format(currentUserRank);
				String text = ResourceUtils.getString(ResourceIds.user_rank_text)
					.replace("[user_rank]", "<b>" + rankValue + "</b>")
					.replace("[user_rank_total]", "<b>" + stats.getTotal() + "</b>");
				rankText.setText(Html.fromHtml(text));
				rankText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Attempts the solve interstitial when it is enabled, then runs the follow-up check; the
	 * activity must be a MainActivity.
	 */
	public void showInterstitialAd() {
		if (!ConfigManager.getInstance().isInterstitialAdLogoSolveEnabled())
			return;

		if (activity != null) {
			DialogHost host = ((MainActivity) activity).getDialogHost();
			boolean interstitialShown = host.showInterstitial("solving_logo");
			maybeShowInterstitial(host, interstitialShown);
		} else {
			FirebaseCrashlytics.getInstance().recordException(
				new NullPointerException("LogoFragment:showAd(): Activity is null! It should not be null here."));
		}
	}

	protected void openSolvedDialog() {
		DialogLauncher.showSolved(fragment, this, logo);
	}

	/**
	 * Shows the daily puzzle reminder toast when one is available and no queued dialog is on
	 * screen.
	 */
	protected void showReminderToast() {
		VerboseLogger.trace("LogoViewHolder", "showToastOnCreate");
		if (Game.daily_puzzle.isReminderAvailable()
			&& !QueuedDialog.isAnyShowing())
			if (activity != null)
				ToastHelper.showReminder(activity);
	}

	protected void openWatchVideo() {
		DialogLauncher.showWatchVideo(getFm(), this);
	}

	public void startWatchVideoAnim() {
		VerboseLogger.trace("LogoViewHolder", "startWatchVideoAnim");
	}

	/**
	 * Shows or hides the host's banner. A keyboard of five or more rows always hides it; otherwise
	 * fitAnswerButtons decides, which computeAnswerOptionHeight can set false.
	 */
	protected void updateBannerAd() {
		if (!ConfigManager.getInstance().isBannerAdEnabledV2())
			return;

		boolean showBannerAd = fitAnswerButtons;
		if (keyboard != null && keyboard.getRowCount() >= 5) {
			showBannerAd = false;
		} else if (ConfigManager.getInstance().isMultipleChoiceMode()) {
			showBannerAd = fitAnswerButtons;
		}

		AdFragment adFragment = getAdFragment();
		if (adFragment != null) {
			if (showBannerAd)
				adFragment.showBanner();
			else
				adFragment.hideBanner();
		}
	}

	/**
	 * Logs progress events after an answer. Multiple-choice mode logs pack start on the first
	 * question of a first take, and type start and completion. Keyboard mode logs pack start and
	 * completion by answer counts, and type start and completion.
	 */
	public void logAnalytics() {
		final PackType type = Game.packTypesViewModel.getEnglishType(pack.getTid());
		final int answersForPack = Game.answers.getPackAnswersCount(logo.getPid());

		if (type != null) {
			final int answersForType = Game.answers.getTypeAnswersCount(type.getTid());
			if (ConfigManager.getInstance().isMultipleChoiceMode()) {
				// eg pack_start
				if (logoIndex == 0) {
					GamePrefs.setLastPackId(logo.getPid());

					// A pack start is logged only before any retake, so repeat plays of the pack
					// do not count again.
					if (MCGameData.getPackRetakes(logo.getPid()) < 1)
						ShareTracking.AnalyticsLogger.logEvent(activity, "pack_start", "pack", pack.getNameEnglish());
				}
				if (answersForType == 1) {
					// eg pack_type_start
					ShareTracking.AnalyticsLogger.logEvent(activity, "pack_type_start", "type", type.getFullName());
				}
				if (type.isComplete()) {
					// eg pack_type_complete
					ShareTracking.AnalyticsLogger.logEvent(activity, "pack_type_complete", "type", type.getFullName());
				}
			} else {
				// eg pack_start
				if (answersForPack == 1) {
					ShareTracking.AnalyticsLogger.logEvent(activity, "pack_start", "pack", pack.getNameEnglish());
				}
				if (answersForPack == pack.getLogosCount()) {
					// eg pack_complete
					HashMap<String, Object> params = new HashMap<String, Object>() {
						{
							put("pack", pack.getNameEnglish());
							// Score is the pack's answers as a whole percentage, for example 18 of
							// 20 gives 90.
							put("score", (int) (((float) pack.getAnswersCount() / pack.getLogosCount()) * 100));
						}
					};
					ShareTracking.AnalyticsLogger.logEventWithParams(activity, "pack_complete", params);
				}
				if (answersForType == 1) {
					// eg pack_type_start
					ShareTracking.AnalyticsLogger.logEvent(activity, "pack_type_start", "type", type.getFullName());
				}
				if (answersForType == Game.packs.getTypeLogoCount(pack.getTid())) {
					// eg pack_type_complete
					ShareTracking.AnalyticsLogger.logEvent(activity, "pack_type_complete", "type", type.getFullName());
				}
			}
		}
	}

	/**
	 * Uses clue 1 or 2 and shows its text. The clue is marked used only while the host's
	 * disposables exist, but the icon, dialog, global clue count and sync flag are updated either
	 * way.
	 */
	public void useClue(int clue) {
		if (hints == null)
			return;

		if (clue == 1) {
			if (getHostDisposables() != null)
				hints.useClue1();
			updateClueIcon(1);
			DialogLauncher.showClue(getFm(), clue, hints.getClue1());
		} else if (clue == 2) {
			if (getHostDisposables() != null)
				hints.useClue2();
			updateClueIcon(2);
			DialogLauncher.showClue(getFm(), clue, hints.getClue2());
		}

		GamePrefs.setCluesUsedCount(GamePrefs.getCluesUsedCount() + 1);
		AppInfo.AppContext.getInstance().setSyncRequired(true);
	}

	/**
	 * A tutorial that reports it cannot run is marked complete and dismissed so it does not come
	 * back.
	 */
	@Override
	public void onTutorialReady(AnalyticsHelper manager, boolean state) {
		if (!state) {
			manager.complete();
			manager.dismiss();
		}
	}

	/**
	 * Takes the next hint (only while the host's disposables exist), then refreshes the hint
	 * display and buttons and raises the global hint count.
	 */
	public void useNextHint() {
		if (getHostDisposables() != null)
			hints.getNext();
		setupHintButtons();
		GamePrefs.setHintsUsedCount(GamePrefs.getHintsUsedCount() + 1);
		AppInfo.AppContext.getInstance().setSyncRequired(true);
	}

	@Override
	public void onLoginChanged(ConnectivityHelper connectivityHelper) {
		updateFbLoginPrompt();
	}

	/**
	 * After delay ms, moves on. Multiple-choice mode goes through onPackCompleted. Keyboard mode
	 * enables paging, goes to the next page, plays this page's solved view and runs pending
	 * profile actions. Both then try the interstitial.
	 */
	public void scheduleNextAfterDelay(long delay) {
		handler.postDelayed(() -> {
			if (ConfigManager.getInstance().isMultipleChoiceMode()) {
				onPackCompleted();
			} else {
				fragment.setPagingEnabled(true);
				fragment.goNext();
				showSolvedNow();
				ProfileHelper.runPendingActions(activity);
			}

			showInterstitialAd();
		}, delay);
	}

	/**
	 * Points the tutorial at the next target. In multiple-choice mode it is the correct answer
	 * row, and the tutorial ends if that row is not laid out. In keyboard mode it is the key for
	 * the current 1-based step, with paging off until the last key is tapped.
	 */
	@Override
	public void onTutorialStep(AnalyticsHelper manager) {
		if (ConfigManager.getInstance().isMultipleChoiceMode()) {
			View tapView = answersList.getLayoutManager().findViewByPosition(answersAdapter.getCorrectPosition());

			if (tapView != null) {
				TourGuide tourGuide = manager.getShowcase();
				tourGuide.motionType(TourGuide.MotionType.ClickOnly);

				Pointer pointer = new Pointer();
				pointer.setSize((int) ResourceUtils.getDimension(AppDimens.tutorial_target_size), (int) ResourceUtils.getDimension(AppDimens.tutorial_target_size));
				pointer.setScale(0.7f, 0.7f);
				tourGuide.setPointer(pointer);

				Overlay overlay = new Overlay();
				overlay.setStyle(Overlay.Style.Rectangle);
				tourGuide.setOverlay(overlay);

				tourGuide.playOn(tapView);
			} else {
				manager.complete();
				manager.dismiss();
			}
		} else {
			// Steps count from 1, so step 1 targets key index 0.
			KeyboardKey key = keyboard.getKey(manager.getCurrentStep() - 1);

			TourGuide tourGuide = manager.getShowcase();
			tourGuide.motionType(TourGuide.MotionType.ClickOnly);

			Pointer pointer = new Pointer();
			pointer.setSize((int) ResourceUtils.getDimension(AppDimens.tutorial_target_size), (int) ResourceUtils.getDimension(AppDimens.tutorial_target_size));
			pointer.setScale(0.7f, 0.7f);
			tourGuide.setPointer(pointer);

			Overlay overlay = new Overlay();
			overlay.setStyle(Overlay.Style.Circle);
			tourGuide.setOverlay(overlay);

			tourGuide.playOn(key.getView());

			fragment.setPagingEnabled(false);
			// Replaces the key's click listener: each tap advances a step until the last one,
			// which completes the tutorial and restores paging.
			key.setOnClickListener(view -> {
				if (manager.getCurrentStep() < manager.getStepCount()) {
					manager.nextStep();
				} else {
					manager.complete();
					manager.dismiss();
					fragment.setPagingEnabled(true);
				}
			});
		}
	}

	/**
	 * When the answer is shown and like/dislike is on, it shrinks the like buttons to the answer
	 * row height if that is below the max, unless this is a reset, then shows the bar.
	 */
	@Override
	public void onAnswerShown(boolean reset) {
		// only show buttons if enabled
		if (ConfigManager.getInstance().isLikeDislikeEnabled()) {
			// shrink the like buttons when the answer options are smaller than the max height
			if (!reset && answerOptionHeight < (int) ResourceUtils.getDimension(AppDimens.answer_option_max_height))
				resizeButtons(answerOptionHeight);

			setupLikeButtons();
		}
	}

	@Override
	public View getTutorialTarget(AnalyticsHelper manager) {
		if (ConfigManager.getInstance().isMultipleChoiceMode())
			return answersList.getLayoutManager().findViewByPosition(answersAdapter.getCorrectPosition());
		else
			return keyboard.getKey(manager.getCurrentStep() - 1).getView();
	}

	/**
	 * Handles a multiple-choice pick. It marks the logo answered, ends any tutorial and scores the
	 * answer. With like/dislike off it blocks input and advances after the correct or incorrect
	 * wait. With like/dislike on, the like bar's tap advances instead.
	 */
	@Override
	public void onAnswerSelected(String answer) {
		// disable the interaction while message is shown
		if (!ConfigManager.getInstance().isLikeDislikeEnabled())
			fragment.setInteractionBlocked(true);

		logo.setAnswered(true);

		dismissTutorialIfShowing();

		if (hints == null)
			hints = createHints(logo);

		if (Game.answers.processAnswer(logo, pack, hints, answer, fragment.getCurrentAttempt())) {
			answersAdapter.showCorrect();
			// Reloading after a correct answer swaps in the answer image, since isSolved is now
			// true.
			loadLogoImage();

			if (!ConfigManager.getInstance().isLikeDislikeEnabled()) {
				final long delay = correctWaitMs;
				scheduleNextAfterDelay(delay);
				Logger.debug("LogoViewHolder", "Correct Answer WaitTime: " + delay);
			}

			logSolveEvent();
			AppInfo.AppContext.getInstance().setSyncRequired(true);
			ShareTracking.AnalyticsLogger.logSimpleEvent(activity, "logo_solve");
		} else {
			answersAdapter.showIncorrect(answer);

			if (!ConfigManager.getInstance().isLikeDislikeEnabled()) {
				final long delay = incorrectWaitMs;
				scheduleNextAfterDelay(delay);
				Logger.debug("LogoViewHolder", "Incorrect Answer WaitTime: " + delay);
			}

			showWrongAnswerShake();
		}

		// log analytics for all events
		logAnalytics();

		if (ConnectivityHelper.canSync())
			FacebookSync.sync();
	}

	/**
	 * Handles a full keyboard answer. Answers are ignored once the logo is solved, and a correct
	 * one opens the solved dialog and loads the answer image.
	 */
	@Override
	public void onAnswerEntered(String answer) {
		if (isSolved())
			return;

		if (hints == null)
			hints = createHints(logo);

		if (Game.answers.processAnswer(logo, pack, hints, answer, fragment.getCurrentAttempt())) {
			openSolvedDialog();
			loadLogoImage();
			AppInfo.AppContext.getInstance().setSyncRequired(true);

			if (ConnectivityHelper.canSync()) {
				FacebookSync.sync();
			}

			logSolveEvent();
			logAnalytics();
			ShareTracking.AnalyticsLogger.logSimpleEvent(activity, "logo_solve");
		} else {
			showWrongAnswerShake();
		}
	}

	/**
	 * Asks the host to play a rewarded video worth the configured hints, or reports it unavailable
	 * when there is no host. About 1.5 s later the button is hidden and the video check runs
	 * again, which shows it once another video is loaded.
	 */
	@Override
	public void onWatchVideo() {
		if (activity instanceof DialogHost.NavigationHost) {
			DialogHost host = ((DialogHost.NavigationHost) activity).getDialogHost();
			if (host != null)
				host.showRewardedVideo(ConfigManager.getInstance().getHintsPerVideo(), "watch_video_logo_item", this);
			else
				onRewardSkipped();
		}

		// temporary hide the watch video button and show again after cooldown
		new CountDownTimer(1500, 1000) {
			@Override
			public void onTick(long millis) {
			}

			@Override
			public void onFinish() {
				if (watchVideoButton != null)
					watchVideoButton.setVisibility(View.GONE);

				refreshRewardVideo();
			}
		}.start();
	}

	@Override
	public void onInputChanged(String answer) {
	}

	/**
	 * Blocks input, plays the hide animation, and once that animation's duration has passed
	 * removes the bar and completes the question.
	 */
	public void hideLikeBar() {
		fragment.setInteractionBlocked(true);

		likeBar.startAnimation(hideAnimation);

		// hide the like bar once its animation is over
		handler.postDelayed(() -> {
			if (likeBar != null)
				likeBar.setVisibility(View.GONE);
			onPackCompleted();
		}, hideAnimation.getDuration());
	}

	/**
	 * Called when the page becomes the visible one. It applies the bind's paging rule, unblocks
	 * input, builds the unsolved UI if needed, and updates the host's progress text, banner and
	 * header.
	 */
	public void onBecomeVisible() {
		fragment.setPagingEnabled(pageEnabled);
		fragment.setInteractionBlocked(false);
		visibleToUser = true;
		if (!isSolved()) {
			showUnsolvedView();
			ConfigManager.getInstance().isMultipleChoiceMode();
			refreshRewardVideo();
		}

		AdFragment adFragment = getAdFragment();
		if (adFragment != null) {
			// Progress is 1-based, for example index 2 in a 10-logo pack shows "3/10".
			if (ConfigManager.getInstance().isMultipleChoiceMode()
				|| ConfigManager.getInstance().isKbSequenceFlow())
				adFragment.setProgressText((logoIndex + 1) + "/" + pack.getLogosCount());
		}

		updateBannerAd();

		if (adFragment != null)
			adFragment.refreshHeader();
	}

	/**
	 * Binds a logo at a page position. The paging rule must be set before resetDefaults, which
	 * uses it for the arrows. The image, question, credits and category are then set up, followed
	 * by the mode-specific answers or navigation and the tutorial.
	 */
	public void bindLogo(Logo logo, int position) {
		VerboseLogger.trace("LogoViewHolder", "onBindView called before");
		Logger.debug("TestBackStack", "LogoViewHolder onBindView " + position);

		if (activity == null) {
			FirebaseCrashlytics.getInstance().recordException(
				new IllegalStateException("LogoViewHolder onBindView Activity is null!"));
			return;
		}

		this.logo = logo;
		this.logoIndex = position;
		this.pack = Game.packs.getPack(logo.getPid());

		// disable paging between logos
		if (ConfigManager.getInstance().isMultipleChoiceMode()) {
			pageEnabled = false;
		} else if (ConfigManager.getInstance().isKbSequenceFlow()) {
			pageEnabled = pack.isCompleted();
		}

		// mark logo unanswered
		if (ConfigManager.getInstance().isMultipleChoiceMode())
			this.logo.setAnswered(false);

		resetDefaults();

		// A new disposable set per bind; onUnbind disposes it.
		disposables = new CompositeDisposable();

		// register listener for login changes
		if (connectivityHelper != null)
			connectivityHelper.addListener(this);

		logoImage.setContentDescription(ResourceUtils.getString(ResourceIds.logo_image_description)
			.replace("[object]", ResourceUtils.getString(ResourceIds.object_name)));

		if (helpText != null)
			helpText.setVisibility(View.GONE);
		// make sure all views are "hidden"
		hidePreAnimationViews();

		startWatchVideoAnim();
		updateQuestionView();
		loadLogoImage();
		setupImageCredits();
		bindCategory();

		// check if logo is solved
		if (isSolved() && !ConfigManager.getInstance().isMultipleChoiceMode())
			showSolvedView(false);

		showReminderToast();

		if (ConfigManager.getInstance().isMultipleChoiceMode()) {
			// calculate the max height for answers grid
			final int answerOptHeight = computeAnswerOptionHeight();
			this.answerOptionHeight = answerOptHeight;
			// A -1 height means a required view is missing; the bind stops before the answers and
			// tutorial are set up.
			if (answerOptHeight == -1) {
				Logger.error("LogoViewHolder", "mcAnswerOptionHeight invalid");
				return;
			}

			setupAnswersRecycler(answerOptHeight);
		} else {
			setupNavButtons();
		}

		startTutorial();

		VerboseLogger.trace("LogoViewHolder", "onBindView called after");
	}

	/**
	 * Shows and scales in the hint tools in order: next hint or reveal (not in compact mode), clue
	 * 1, clue 2, then info. The delay is never increased, so all of them start together after
	 * minDelay.
	 */
	protected void hintButtonsOrdering(int minDelay) {
		int delay = minDelay;
		if (!isCompactMode() && revealHintText != null && nextHintText != null) {
			if (hints.hasMore()) {
				nextHintText.setVisibility(View.VISIBLE);
				animateScaleIn(nextHintText, delay);
				delay += 0;
			} else {
				revealHintText.setVisibility(View.VISIBLE);
				animateScaleIn(revealHintText, delay);
				delay += 0;
			}
		}
		if (hints.hasClue1() && clue1Button != null) {
			clue1Button.setVisibility(View.VISIBLE);
			animateScaleIn(clue1Button, delay);
			delay += 0;
		}
		if (hints.hasClue2() && clue2Button != null) {
			clue2Button.setVisibility(View.VISIBLE);
			animateScaleIn(clue2Button, delay);
			delay += 0;
		}
		if (infoText != null) {
			infoText.setVisibility(View.VISIBLE);
			animateScaleIn(infoText, delay);
			delay += 0;
		}
	}

	/**
	 * Toggles the tapped button's selected state. Its tag is used to record a like or dislike only
	 * when the logo accepts the vote, and then the bar is hidden.
	 */
	public void onLikeDislikeClick(View view) {
		if (actionLocked)
			return;
		actionLocked = true;

		// toggle the button selection and store the vote
		view.setSelected(!view.isSelected());
		if (logo.addLikedAndDislikedLogo()) {
			if (view.getTag().toString().equals("like_button"))
				GamePrefs.addLikedLogo(logo.getLid());
			else if (view.getTag().toString().equals("dislike_button"))
				GamePrefs.addDislikedLogo(logo.getLid());
		}

		hideLikeBar();
	}

	/**
	 * Releases everything tied to the current bind: the login listener, keyboard, tutorial, reward
	 * timer, answer adapter (multiple-choice only), subscriptions and pending handler callbacks.
	 */
	public void onUnbind() {
		VerboseLogger.trace("LogoViewHolder", "onUnbindView");

		if (connectivityHelper != null)
			connectivityHelper.removeListener(this);

		if (keyboard != null) {
			keyboard.destroy();
			keyboard = null;
		}

		if (tutorialHelper != null) {
			tutorialHelper.dismiss();
			tutorialHelper.release();
		}

		if (rewardTimer != null) {
			rewardTimer.cancel();
			rewardTimer = null;
		}

		if (answersAdapter != null && ConfigManager.getInstance().isMultipleChoiceMode())
			answersAdapter.release();

		// destroy all subscriptions
		if (disposables != null && !disposables.isDisposed()) {
			Logger.debug("LogoViewHolder", "LogoFragment Total disposable instances: " + disposables.size());
			disposables.dispose();
		}

		// remove callbacks on unbind
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Plays the correct-answer event that matches the current mode.
	 */
	protected void logSolveEvent() {
		if (ConfigManager.getInstance().isMultipleChoiceMode())
			EventTracker.getInstance().play(AppEvents.correct_answer_mc);
		else
			EventTracker.getInstance().play(AppEvents.correct_answer);
	}

	/**
	 * Height of each of four multiple-choice rows: the unsolved area's weight share of the screen
	 * below the header and banner, minus the nav buttons and margins, divided by 4 and capped by
	 * the configured maximum.
	 */
	public int computeAnswerOptionHeight() {
		if (this.unsolvedView == null || contentView == null
			|| answersList == null)
			return -1;

		final LinearLayout.LayoutParams unsolvedParams = (LinearLayout.LayoutParams)
			this.unsolvedView.getLayoutParams();
		final RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)
			this.contentView.getLayoutParams();
		final RelativeLayout.LayoutParams answerLayoutParams = (RelativeLayout.LayoutParams)
			((RelativeLayout) answersList.getParent()).getLayoutParams();

		int headerHeight = (int) ResourceUtils.getDimension(AppDimens.header_height);
		int bannerHeight = 0;
		if (ConfigManager.getInstance().isBannerAdEnabledV2())
			bannerHeight = (int) ResourceUtils.getDimension(AppDimens.banner_height);
		int navButtonHeight = (int) ResourceUtils.getDimension(AppDimens.nav_button_height);
		int answerPadding = (int) ResourceUtils.getDimension(AppDimens.answer_padding);

		// Margins include the answer padding four times, once for each row.
		int marginHeight = contentParams.topMargin
			+ answerLayoutParams.topMargin + answerPadding * 4;
		float unsolvedWeight = unsolvedParams.weight / 100;

		int answersHeight = (int) ((AppInfo.AppContext.getInstance().getScreenHeight() - headerHeight - bannerHeight)
			* unsolvedWeight - navButtonHeight - marginHeight);

		// Example: 1920 screen, header 150, banner 150 and weight 60 give 972; minus nav 100 and
		// margins 52 gives 820, so 205 per row. A max of 180 is returned as is.
		int buttonHeight = answersHeight / 4;
		int maxHeight = (int) ResourceUtils.getDimension(AppDimens.answer_option_max_height);
		if (maxHeight <= buttonHeight)
			return maxHeight;

		// When the max does not fit, the banner's weighted share is added back and the banner is
		// later hidden. In the example a max of 250 gives (820 + 150 * 0.6) / 4 = 227.
		fitAnswerButtons = false;

		// recalculate the button height to fit the parent
		int heightWithBanner = (int) (answersHeight + (bannerHeight * unsolvedWeight));
		int correctedHeight = heightWithBanner / 4;
		if (maxHeight > correctedHeight)
			maxHeight = correctedHeight;

		return maxHeight;
	}

	/**
	 * Plays the wrong-answer event and shakes the logo image 10 px sideways in a 500 ms cycle.
	 */
	protected void showWrongAnswerShake() {
		EventTracker.getInstance().play(ConfigManager.getInstance().isMultipleChoiceMode()
			? AppEvents.wrong_answer_mc : AppEvents.wrong_answer);

		TranslateAnimation animation = new TranslateAnimation(0f, 10f, 0, 0f);
		AnimationHelper.play(logoImage, 500, new int[]{AnimationHelper.CYCLE}, animation);
	}

	/**
	 * Ends a running tutorial and returns true, or returns false when none is running.
	 */
	public boolean dismissTutorialIfShowing() {
		if (tutorialHelper != null && tutorialHelper.isRunning()) {
			tutorialHelper.complete();
			tutorialHelper.dismiss();
			return true;
		}

		return false;
	}

	/**
	 * Lets the hints object reveal the answer, with this holder passed in as the caller.
	 */
	public void revealAnswer() {
		if (hints != null)
			hints.revealAnswer(this, logo);
	}

	@Override
	public void onRewardSkipped() {
		if (activity != null)
			DialogHost.showVideoUnavailable(activity);
	}

	public void resetAnswers() {
		answersAdapter.reset();
	}

	/**
	 * Child manager of the LogoFragment; the hint and reveal dialogs are checked against it, while
	 * getFm uses the fragment's own manager.
	 */
	public FragmentManager getChildFm() {
		return fragment.getChildFragmentManager();
	}

	/**
	 * Puts every view back to its unsolved starting state and clears the per-bind flags. Views are
	 * only touched when their whole group exists, so layouts without some views stay as they are.
	 */
	public void resetDefaults() {
		VerboseLogger.trace("LogoViewHolder", "setDefaults called before");

		if (imageContainer != null && logoImage != null) {
			imageContainer.setVisibility(View.VISIBLE);
			logoImage.setVisibility(View.VISIBLE);
		}
		if (creditsIcon != null)
			creditsIcon.setVisibility(View.VISIBLE);
		if (watchVideoButton != null)
			watchVideoButton.setVisibility(View.VISIBLE);
		if (unsolvedView != null && contentView != null && nextHintText != null
			&& revealHintText != null && clue1Button != null
			&& clue2Button != null && infoText != null) {
			unsolvedView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			nextHintText.setVisibility(View.VISIBLE);
			revealHintText.setVisibility(View.GONE);
			clue1Button.setVisibility(View.GONE);
			clue2Button.setVisibility(View.GONE);
			infoText.setVisibility(View.VISIBLE);
		}
		if (navLeft != null)
			navLeft.setVisibility(pageEnabled ? View.VISIBLE : View.GONE);
		if (navRight != null)
			navRight.setVisibility(pageEnabled ? View.VISIBLE : View.GONE);
		if (hintsLayout != null)
			hintsLayout.setVisibility(View.VISIBLE);
		if (topLayout != null)
			topLayout.setVisibility(View.VISIBLE);
		if (solvedView != null && solvedTarget != null
			&& wikiView != null && rateUsView != null
			&& fbLoginPrompt != null && questionTopText != null && percentileText != null
			&& rankText != null) {
			solvedView.setVisibility(View.GONE);
			solvedTarget.setVisibility(View.VISIBLE);
			wikiView.setVisibility(View.GONE);
			rateUsView.setVisibility(View.GONE);
			fbLoginPrompt.setVisibility(View.GONE);
			questionTopText.setVisibility(View.GONE);
			percentileText.setVisibility(View.GONE);
			rankText.setVisibility(View.GONE);
		}

		visibleToUser = false;
		actionLocked = false;
		unsolvedLocked = false;
		fitAnswerButtons = true;
		answerRevealed = false;

		VerboseLogger.trace("LogoViewHolder", "setDefaults called after");
	}

	public FragmentManager getFm() {
		return fragment.getFragmentManager();
	}

	/**
	 * Applies the current hint to the answers or keyboard and wires the next-hint or reveal button
	 * and both clue buttons. It does nothing once the logo is solved or before hints exist.
	 */
	public void setupHintButtons() {
		if (isSolved() || hints == null)
			return;
		String clue = hints.getCurrent();

		if (clue != null) {
			if (ConfigManager.getInstance().isMultipleChoiceMode())
				answersAdapter.applyHints(hints.getHintsValue());
			else if (keyboard != null)
				keyboard.showHint(clue);
		}

		if (revealHintText != null && nextHintText != null) {
			if (hints.hasMore()) {
				revealHintText.setClickable(false);
				revealHintText.setVisibility(View.GONE);

				nextHintText.setClickable(true);
				nextHintText.setVisibility(View.VISIBLE);
				// A tap with no hint available opens the store, unless it is already showing. Taps
				// on a solved or answered logo do nothing.
				nextHintText.setOnClickListener(view -> {
					if (!hints.canGetNext()) {
						if (activity != null && !DialogLauncher.isShowing(StoreDialog.TAG, activity.getSupportFragmentManager()))
							DialogLauncher.showStore(activity);
						return;
					}

					if (isSolved() || logo.isAnswered())
						return;

					if (ConfigManager.getInstance().isMultipleChoiceMode()) {
						boolean firstHintBypassed = GamePrefs.isFirstHintDialogShown();
						boolean secondHintBypassed = GamePrefs.isSecondHintDialogShown();

						/**
						 * Show first hint dialog
						 */
						if (!firstHintBypassed && hints.getHintsCount() == 0) {
							if (!DialogLauncher.isShowing(UsedHintDialog.TAG, getChildFm()))
								DialogLauncher.showHintDialog(this, hints.getHintsCount());
							//noinspection UnnecessaryReturnStatement
							return;
						}

						/**
						 * Show second hint dialog
						 */
						else if (!secondHintBypassed && hints.getHintsCount() == 1) {
							if (!DialogLauncher.isShowing(UsedHintDialog.TAG, getChildFm()))
								DialogLauncher.showHintDialog(this, hints.getHintsCount());
							//noinspection UnnecessaryReturnStatement
							return;
						}

						/**
						 * Show the next hint when the user opted out of these dialogs
						 */
						else {
							useNextHint();
						}
					} else {
						/**
						 * Show hint dialog
						 */
						if (GamePrefs.getHintsUsedCount() < 2) {
							if (!DialogLauncher.isShowing(UsedHintDialog.TAG, getChildFm()))
								DialogLauncher.showHintDialog(this, hints.getHintsCount());
							//noinspection UnnecessaryReturnStatement
							return;
						} else {
							useNextHint();
						}
					}
				});
			} else {
				nextHintText.setClickable(false);
				nextHintText.setVisibility(View.GONE);

				revealHintText.setClickable(true);
				revealHintText.setVisibility(View.VISIBLE);
				revealHintText.setOnClickListener(view -> {
					// Without a reveal available, the store opens if an activity exists; with no
					// activity the check falls through to the reveal dialog.
					if (!hints.canReveal()) {
						if (activity != null) {
							if (!DialogLauncher.isShowing(StoreDialog.TAG, activity.getSupportFragmentManager()))
								DialogLauncher.showStore(activity);
							return;
						}
					}
					if (isSolved() || logo.isAnswered())
						return;
					if (!DialogLauncher.isShowing(RevealDialog.TAG, getChildFm()))
						DialogLauncher.showRevealDialog(this);
				});
			}
		}

		if (clue1Button != null) {
			if (hints.hasClue1()) {
				updateClueIcon(1);
				clue1Button.setVisibility(View.VISIBLE);
				clue1Button.setContentDescription(ResourceUtils.getString(ResourceIds.clue1_description)
					.replace("[pack_object]", ResourceUtils.getString(ResourceIds.pack_object_name)));
				clue1Button.setOnClickListener(view -> {
					// An unused clue asks for confirmation during the first two clues used
					// overall, then is used directly; with no clue available the store opens. A
					// used clue shows its text again.
					if (!hints.isClue1Used()) {
						if (hints.canGetClue()) {
							if (GamePrefs.getCluesUsedCount() < 2)
								DialogLauncher.showClueDialog(this, 1);
							else
								useClue(1);
						} else {
							if (activity != null)
								DialogLauncher.showStore(activity);
						}
					} else {
						DialogLauncher.showClue(getFm(), 1, hints.getClue1());
					}
				});
			} else {
				clue1Button.setVisibility(View.GONE);
			}
		}
		if (clue2Button != null) {
			if (hints.hasClue2()) {
				updateClueIcon(2);
				clue2Button.setVisibility(View.VISIBLE);
				clue2Button.setContentDescription(ResourceUtils.getString(ResourceIds.clue2_description)
					.replace("[object]", ResourceUtils.getString(ResourceIds.object_name)));
				clue2Button.setOnClickListener(view -> {
					if (!hints.isClue2Used()) {
						if (hints.canGetClue()) {
							if (GamePrefs.getCluesUsedCount() < 2)
								DialogLauncher.showClueDialog(this, 2);
							else
								useClue(2);
						} else {
							if (activity != null)
								DialogLauncher.showStore(activity);
						}
					} else {
						DialogLauncher.showClue(getFm(), 2, hints.getClue2());
					}
				});
			} else {
				clue2Button.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the image credit icon when credits are enabled and the logo has any. Several credits
	 * open a dialog, and a single one shows a tooltip that replaces any earlier tooltip.
	 */
	protected void setupImageCredits() {
		if (creditsIcon == null) {
			return;
		}

		VerboseLogger.trace("LogoViewHolder", "setImageCreditView");

		if (ConfigManager.getInstance().hasImageCredits()) {
			logo.updateImageCredits();

			if (logo.hasImageCredits()) {
				creditsIcon.setVisibility(View.VISIBLE);
				if (logo.getImageCredits().size() > 1) {
					creditsIcon.setOnClickListener(view -> {
						DialogLauncher.showImageCredits(getFm(), logo.getImageCredits(), isSolved());
					});
				} else {
					creditsIcon.setOnClickListener(view -> {
						ToolTip tooltip = new ToolTip();
						// The attribution text depends on the solved state at tap time and is
						// rendered as HTML.
						tooltip.withText(Html.fromHtml(logo.getImageCredit().getAttributionText(isSolved())));
						tooltip.withTextColor(ResourceUtils.getColor(AppColors.tooltip_text));
						tooltip.withColor(ResourceUtils.getColor(AppColors.tooltip_background));
						tooltip.withAnimationType(ToolTip.AnimationType.FROM_MASTER_VIEW);

						ToolTipRelativeLayout rl = rootView.getRootView().findViewById(ResourceIdsPrimary.tooltip_layout);
						if (creditTooltip != null)
							creditTooltip.remove();
						creditTooltip = rl.showToolTipForView(tooltip, view);
					});
				}
			} else {
				creditsIcon.setVisibility(View.GONE);
			}
		} else {
			creditsIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * No action on completion here; the reward itself is handled by the host.
	 */
	@Override
	public void onRewardedVideoCompleted() {
	}

	/**
	 * Does nothing here; subclasses can override it.
	 */
	protected void onCustomAction(int value) {
	}

	public interface ImageLoadListener {
		void onLoaded();
	}

	/**
	 * Leading-margin span that indents only the first lineCount lines by margin and draws nothing
	 * in that space.
	 */
	static class HangingIndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
		private int margin;
		private int lineCount;

		HangingIndentSpan(int lineCount, int margin) {
			this.margin = margin;
			this.lineCount = lineCount;
		}

		@Override
		public int getLeadingMargin(boolean first) {
			// The framework passes first as true for lines within the first
			// getLeadingMarginLineCount lines, so only those lines get the margin.
			return first ? margin : 0;
		}

		@Override
		public int getLeadingMarginLineCount() {
			return lineCount;
		}

		@Override
		public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
		                              int baseline, int bottom, CharSequence text, int start, int end,
		                              boolean first, Layout layout) {
		}
	}
}
