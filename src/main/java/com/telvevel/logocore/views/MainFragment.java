/*
 * Builds the main menu screen. onCreateView looks up the views and reads feature switches from
 * ConfigManager and LayoutConfig. It then wires the buttons, which either open dialogs through
 * DialogLauncher or swap in other fragments through back-stack transactions. The host activity
 * supplies the session, purchase, rate-us, banner, profile and screen-tracker helpers through host
 * interfaces, so it must implement all of them. After creation the screen stays current through
 * EventBus events routed to onAppEvent, session changes from ConnectivityHelper, and the
 * config-loaded callback, and onDestroyView releases what onCreateView registers.
 */
package com.telvevel.logocore.views;

import android.animation.Animator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.helpers.ActionQueue;
import com.telvevel.logocore.helpers.AnalyticsHelper;
import com.telvevel.logocore.helpers.AnimationHelper;
import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.ProfileHelper;
import com.telvevel.logocore.helpers.ScoreView;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.AppContext;
import com.telvevel.logocore.helpers.game.GameHelper;
import com.telvevel.logocore.helpers.packs.PackLoader;
import com.telvevel.logocore.helpers.social.BannerHelper;
import com.telvevel.logocore.helpers.social.tracking.ScreenTracker;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.models.types.TypesStats;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.AnimatorEndListener;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.LimitedClickListener;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.VerboseLogger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.StatsObserver;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LButton;
import com.telvevel.logocore.utils.views.LTextView;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.dialogs.StoreDialog;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;
import com.telvevel.logocore.views.multiplayer.invite.MatchWaitFragment;

import common.core.apps.PackageHelper;
import common.core.promo.PurchaseManager;
import common.core.rating.RateUsManager;
import common.core.update.UpdateChecker;

import app.resource.ids.AppAnimations;
import app.resource.ids.AppColors;
import app.resource.ids.AppDrawables;
import app.resource.ids.AppEvents;
import app.resource.ids.AppTransitions;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;
import app.resource.ids.products.Product;
import app.resource.ids.products.ProductIds;
import app.resource.ids.products.ProductPurchaser;

import java.util.Locale;

/**
 * Listens for login session changes (onSessionChanged) and remote config loading (onConfigLoaded);
 * both registrations are made in onCreateView and cleared in onDestroyView.
 */
public class MainFragment extends Fragment implements ConnectivityHelper.LoginListener, ConfigManager.ConfigLoadCallback {

    /**
     * Also used as the screen name handed to the screen tracker and as the prefix in log lines.
     */
    private static final String TAG = "MainFragment";
    View mainBackground;
    View decorImage;
    LTextView playButton;
    LTextView secondaryButton;
    LTextView dailyButton;
    LTextView dailyHintText;
    LTextView dailyTimerText;
    LTextView multiplayerButton;
    LTextView unlockMessage;
    LButton sisterAppButton;
    LTextView userName;
    ImageView userPicture;
    View profileButton;
    View bannerView;
    View badgeButton;
    View statsIconButton;
    ImageView backgroundImage;
    View rateUsButton;
    View ourAppsContainer;
    ViewGroup ourAppsWidget;
    View helpButton;
    TextView hintsText;
    TextView hintsCountText;
    View loginButtonPrimary;
    View loginButtonSecondary;
    View loginWrapper;
    View loginLabel;
    View shopButton;
    View loggedInContainer;
    ImageView dailyIcon;
    View removeAdsButton;
    TextView logoCountText;
    TextView packStatsText;
    TextView logoStatsText;
    Guideline guideline;
    ViewGroup statsContainer;
    /**
     * Non-null only while the daily countdown runs; startDailyCountdown and stopDailyCountdown use
     * it as the running flag.
     */
    CountDownTimer dailyCountdown;
    /**
     * Set at the start of onCreateView; onCreateView and onResume both log time elapsed since it,
     * so the onResume figure includes the time since creation.
     */
    long startTime = 0;
    /**
     * Wraps the hint label and hint count text; created in onCreateView and destroyed in
     * onDestroyView.
     */
    private ScoreView hintsPanel;
    /**
     * Session helper taken from the host activity; it stays null if there was no activity during
     * onCreateView, and most uses check for that.
     */
    private ConnectivityHelper sessionState;
    /**
     * Purchase manager from the host; besides driving the apps widget, its onNavigate is called
     * after each navigation started from this screen.
     */
    private PurchaseManager navigator;
    private ScreenTracker screenTracker;
    ImageView newBadge;

    /**
     * Collects the stats subscriptions made by loadStatsAsync so onDestroyView can dispose them
     * together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * Copies the user's current hint count into the hint panel; runs at creation and on
     * USER_UPDATED, HINTS_DEDUCTED and HINTS_EARNED events.
     */
    private void refreshHints() {
        if (hintsPanel != null) {
            hintsPanel.setScore(User.getInstance().getHints());
        }
    }

    /**
     * Receives the result of loadStatsAsync on the main thread, which can arrive after the view is
     * gone, so the validity check comes first.
     */
    private void updateStatsText(TypesStats stats) {
        if (isViewInvalid()) return;

        // The pack format gets three arguments in order: the packs label, completed packs, total
        // packs; the logo format gets solved and total logos.
        if (packStatsText != null) {
            //Packs
            String packStats = String.format(ResourceUtils.getString(ResourceIds.pack_stats_format), ResourceUtils.getString(ResourceIds.packs_label),
                    stats.completedPacks, stats.totalPacks);
            packStatsText.setText(packStats);
        }
        if (logoStatsText != null) {
            //Logos
            String logoStats = String.format(ResourceUtils.getString(ResourceIds.logo_stats_format), stats.solvedLogos, stats.totalLogos);
            logoStatsText.setText(logoStats);

        }

    }

    /**
     * Reports the tutorial milestone whenever at least one single-player logo has been solved; it
     * runs at every view creation and every user update, so the analytics helper receives it more
     * than once.
     */
    private void checkTutorialUnlock() {
        if (User.getInstance().getSpStats().getLogosSolved() > 0) {
            AnalyticsHelper.trackMilestone(getActivity(), "tutorial");
        }
    }

    /**
     * Shows the secondary button with the given text and makes it open the play screen with
     * argument 2; used only for the flag-driven secondary mode, not for the promo pack.
     */
    private void showSecondaryButton(String txt) {
        if (secondaryButton != null) {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(txt);
            secondaryButton.setOnClickListener(v -> {
                openPlayFragment(2);
                navigator.onNavigate();
            });
        }
    }

    private void hideSecondaryButton() {
        if (secondaryButton != null) {
            secondaryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: views are looked up first, then the host helpers are fetched, since
     * sessionState and navigator are used by the wiring below. The event bus subscription, session
     * listener, config callback and widget callback registered here are each undone in
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        startTime = System.currentTimeMillis();
        // A disposed CompositeDisposable disposes anything added to it afterwards, so a new one is
        // made for each view created.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        View view = inflater.inflate(ResourceIds.fragment_main, container, false);
        backgroundImage = view.findViewById(ResourceIdsPrimary.main_wrapper_background);
        mainBackground = view.findViewById(ResourceIdsPrimary.main_background);
        decorImage = view.findViewById(ResourceIdsPrimary.decor_image);
        newBadge = view.findViewById(ResourceIdsPrimary.daily_puzzle_new_badge);
        playButton = view.findViewById(ResourceIdsPrimary.play_button);
        secondaryButton = view.findViewById(ResourceIdsPrimary.secondary_play_button);
        dailyButton = view.findViewById(ResourceIdsPrimary.daily_button);
        dailyHintText = view.findViewById(ResourceIdsPrimary.daily_puzzle_hint);
        dailyTimerText = view.findViewById(ResourceIdsPrimary.daily_counter_container);
        sisterAppButton = view.findViewById(ResourceIdsPrimary.sister_app_button);
        userName = view.findViewById(ResourceIdsPrimary.user_name);
        multiplayerButton = view.findViewById(ResourceIdsPrimary.multiplayer_button);
        unlockMessage = view.findViewById(ResourceIdsPrimary.multiplayer_unlock_message);
        userPicture = view.findViewById(ResourceIdsPrimary.user_picture);
        profileButton = view.findViewById(ResourceIdsPrimary.profile_button);
        bannerView = view.findViewById(ResourceIdsPrimary.banner_view);
        badgeButton = view.findViewById(ResourceIdsPrimary.badge_button);
        statsIconButton = view.findViewById(ResourceIdsPrimary.stats_icon_button);
        rateUsButton = view.findViewById(ResourceIdsPrimary.rate_us_button);
        ourAppsWidget = view.findViewById(ResourceIdsPrimary.our_apps_widget);
        ourAppsContainer = view.findViewById(ResourceIdsPrimary.our_apps_container);
        helpButton = view.findViewById(ResourceIdsPrimary.help_button);
        hintsText = view.findViewById(ResourceIdsPrimary.hints_text);
        hintsCountText = view.findViewById(ResourceIdsPrimary.hints_count_text);
        loginButtonPrimary = view.findViewById(ResourceIdsPrimary.login_button_primary);
        loginButtonSecondary = view.findViewById(ResourceIdsPrimary.login_button_secondary);
        loginWrapper = view.findViewById(ResourceIdsPrimary.login_wrapper);
        loginLabel = view.findViewById(ResourceIdsPrimary.login_label);
        shopButton = view.findViewById(ResourceIdsPrimary.shop_button);
        loggedInContainer = view.findViewById(ResourceIdsPrimary.logged_in_container);
        dailyIcon = view.findViewById(ResourceIdsPrimary.daily_puzzle_icon);
        removeAdsButton = view.findViewById(ResourceIdsPrimary.delete_ads_button);
        logoCountText = view.findViewById(ResourceIdsPrimary.logo_count_text);
        packStatsText = view.findViewById(ResourceIdsPrimary.pack_stats_text);
        logoStatsText = view.findViewById(ResourceIdsPrimary.logo_stats_text);
        guideline = view.findViewById(ResourceIdsPrimary.guideline);
        statsContainer = view.findViewById(ResourceIdsPrimary.stats_container);
        // Built after the lookups because it takes the two hint text views.
        hintsPanel = new ScoreView(getContext(), hintsText, hintsCountText);
        VerboseLogger.log(TAG, "onCreateView before");

        //Subscribe to events
        EventBus.subscribe(this, EventType.class, event -> onAppEvent(event));

        // The casts assume the host activity implements both host interfaces, otherwise a
        // ClassCastException is thrown; with no activity both fields stay null.
        if (getActivity() != null) {
            sessionState = ((ConnectivityHelper.LoginHost) getActivity()).getConnectivityHelper();
            navigator = ((PurchaseManager.PurchaseHost) getActivity()).getPurchaseManager();
        }

        // Fills placeholders: [total_count] becomes the total logo count minus one, rounded down
        // to a multiple of 100 by integer division, e.g. 1234 logos gives 1233 then 1200, and 100
        // logos gives 99 then 0. [object_plural] is replaced whether or not [total_count] was
        // present.
        if (logoCountText != null) {
            String countText = ResourceUtils.getString(ResourceIds.logo_count_text);
            if (countText.indexOf("[total_count]") >= 0) {
                int idx = Game.packs.getTotalLogoCount() - 1;
                int roundedIdx = (idx / 100) * 100;
                countText = countText.replace("[total_count]", roundedIdx + "");
            }
            countText = countText.replace("[object_plural]", ResourceUtils.getString(ResourceIds.object_plural));
            logoCountText.setText(countText);
        }

        //Style
        if (LayoutConfig.hasMainWrapperBackgroundImage()) {
            // The wrapper background is loaded and shown only when the layout config asks for it;
            // otherwise its layout visibility is left as is.
            ViewUtils.loadDrawable(AppDrawables.main_wrapper_background, backgroundImage);
            backgroundImage.setVisibility(View.VISIBLE);
        }


        // mainBackground is cast to ImageView, so the layout must use one there; the decor image
        // is loaded only if the layout left it visible.
        ViewUtils.loadDrawable(AppDrawables.main_background, (ImageView) mainBackground);
        if (decorImage != null && decorImage.getVisibility() == View.VISIBLE)
            ViewUtils.loadDrawable(AppDrawables.decor_image, (ImageView) decorImage);


        //Our apps widget
        if (!navigator.isWidgetReady()) {
            // When the apps widget is not ready yet, this callback does the preparation later. It
            // posts the work to the UI thread and skips it if the fragment has lost its activity
            // by then. onDestroyView clears the callback.
            navigator.setWidgetReadyCallback(() -> {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(() -> {
                    navigator.prepareWidget();
                    if (ourAppsWidget != null)
                        navigator.attachWidget(ourAppsWidget);
                    if (ourAppsContainer != null)
                        ourAppsContainer.setVisibility((navigator.hasApps() ?
                                View.VISIBLE : View.GONE));
                });
            });
        } else {
            // When the widget is already ready it is attached at once; the container's visibility
            // is set further down from hasApps.
            if (ourAppsWidget != null)
                navigator.attachWidget(ourAppsWidget);
        }

        // Flag value 1 in the primary play flags decides whether the play button shows; a hidden
        // play button gets no click listener.
        boolean playFlag = ViewUtils.hasFlag(ConfigManager.getInstance().getPrimaryPlayFlags(), 1);
        if (playFlag) {
            playButton.setVisibility(View.VISIBLE);
            // Opens the play screen with argument 1, then notifies the purchase manager of the
            // navigation.
            playButton.setOnClickListener(new LimitedClickListener() {
                @Override
                public void onLimitedClick(View v) {
                    // Open Play Fragment
                    openPlayFragment(1);
                    navigator.onNavigate();
                }
            });
        } else {
            playButton.setVisibility(View.GONE);
        }

        // The secondary button is decided in order: a promo pack from config first; otherwise the
        // secondary play flags, where flag 1 enables it, flag 2 names a pack type by id and flag 4
        // uses the random-mode name. With flag 1 alone neither show nor hide is called, so the
        // layout's own visibility stands.
        if (ConfigManager.getInstance().hasPromoPack()) {
            if (secondaryButton != null) {
                // The pack name is used as the label only if the pack is loaded now; if not, the
                // layout text stays but the button is still shown.
                Pack promoPack = Game.packs.getPack(ConfigManager.getInstance().getPromoPid());
                if (promoPack != null)
                    secondaryButton.setText(promoPack.getName());
                secondaryButton.setVisibility(View.VISIBLE);

                secondaryButton.setOnClickListener(v -> {
                    // The pack is looked up again at click time, since it may have loaded after
                    // view creation; if it is still missing, the click is logged, reported to
                    // Crashlytics and does nothing else.
                    Pack selPack = Game.packs.getPack(ConfigManager.getInstance().getPromoPid());
                    if (selPack == null) {
                        Logger.log(TAG, "PromoPack is not loaded!");
                        FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("PromoPack is not loaded: Pid: " + ConfigManager.getInstance().getPromoPid()));
                        return;
                    }

                    // The play screen (argument 5) opens from PackLoader's callback, while
                    // onNavigate runs right after openPack is called, without waiting for that
                    // callback.
                    PackLoader.openPack(getActivity(), selPack, () -> {
                        openPlayFragment(5);
                    });
                    navigator.onNavigate();
                });
            }
        } else {

            if (ViewUtils.hasFlag(ConfigManager.getInstance().getSecondaryPlayFlags(), 1)) {
                String secondaryButtonText = ResourceUtils.getString(ResourceIds.secondary_play_label);
                if (ViewUtils.hasFlag(ConfigManager.getInstance().getSecondaryPlayFlags(), 2)) {
                    PackType packType = Game.packTypesViewModel.getByTid(ConfigManager.getInstance().getSecondaryPlayTypeId());
                    // An unknown pack type id hides the button rather than showing the [type_name]
                    // placeholder.
                    if (packType == null) {
                        hideSecondaryButton();
                    } else {
                        secondaryButtonText = secondaryButtonText.replace("[type_name]", packType.getName());
                        showSecondaryButton(secondaryButtonText);
                    }
                } else {
                    if (ViewUtils.hasFlag(ConfigManager.getInstance().getSecondaryPlayFlags(), 4)) {
                        secondaryButtonText = secondaryButtonText.replace("[type_name]",
                                ResourceUtils.getString(ResourceIds.random_mode_name));
                        showSecondaryButton(secondaryButtonText);
                    }
                }
            } else {
                hideSecondaryButton();
            }
        }

        // The rate-us button is handled only when config enables it and the view exists; with
        // config off, its layout visibility is left alone. The host must implement RateUsHost.
        if (ConfigManager.getInstance().isRateUsButtonEnabled()) {
            if (rateUsButton != null) {
                RateUsManager.RateUsHost rateUsHost = (RateUsManager.RateUsHost) getActivity();
                RateUsManager rateUsManager = rateUsHost.getRateUsManager();
                if (rateUsManager.canShowButton()) {

                    rateUsButton.setVisibility(View.VISIBLE);
                    rateUsButton.setOnClickListener(v -> {
                        rateUsManager.requestRating("main_fragment");
                    });

                    // Only the rated outcome changes the screen: the button fades to transparent
                    // over 500 ms after a 100 ms delay and is then removed from layout. Dismissal
                    // and decline leave it in place.
                    rateUsManager.setListener(new RateUsManager.RateUsListener() {
                        @Override
                        public void onDismissed() {

                        }

                        @Override
                        public void onDeclined() {

                        }

                        @Override
                        public void onRated() {
                            if (rateUsButton != null) {
                                rateUsButton.animate()
                                        .alpha(0.0f)
                                        .setDuration(500L)
                                        .setStartDelay(100L)
                                        .setListener(new AnimatorEndListener() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // The end callback checks the field again before
                                                // hiding the button.
                                                if (rateUsButton != null) {
                                                    rateUsButton.setVisibility(View.GONE);
                                                }

                                            }
                                        })
                                        .start();
                            }

                        }
                    });
                } else {
                    rateUsButton.setVisibility(View.GONE);
                }
            }
        }

        // The daily button is set up here; updateDailyButton also positions the badge itself, and
        // the badge is positioned once more near the end of this method.
        updateDailyButton();

        // The image, label and new-flag children follow the same config switch as the button; the
        // new flag also needs its own switch.
        if (sisterAppButton != null) {
            View sisterImage = view.findViewById(ResourceIdsPrimary.sister_app_btn_image);
            if (sisterImage != null) {
                sisterImage.setVisibility(ConfigManager.getInstance().isSisterAppBtnEnabled() ? View.VISIBLE : View.GONE);
            }
            View sisterLabel = view.findViewById(ResourceIdsPrimary.sister_app_btn_label);
            if (sisterLabel != null) {
                sisterLabel.setVisibility(ConfigManager.getInstance().isSisterAppBtnEnabled() ? View.VISIBLE : View.GONE);
            }
            View sisterNewFlag = view.findViewById(ResourceIdsPrimary.sister_app_btn_new_flag);
            if (sisterNewFlag != null) {
                sisterNewFlag.setVisibility(ConfigManager.getInstance().isSisterAppBtnEnabled() && ConfigManager.getInstance().isSisterAppBtnNewFlagEnabled() ? View.VISIBLE : View.GONE);
            }
            sisterAppButton.setVisibility(ConfigManager.getInstance().isSisterAppBtnEnabled() ? View.VISIBLE : View.GONE);
            if (ConfigManager.getInstance().isSisterAppBtnEnabled()) {
                sisterAppButton.setText(ConfigManager.getInstance().getSisterAppBtnLabel());
                sisterAppButton.setOnClickListener(v -> {
                    // The target package is read at click time, so later config changes are picked
                    // up. An installed app is launched; otherwise, if the package name is not
                    // empty, the store listing opens with a percent-encoded referrer carrying this
                    // app's package name.
                    String targetPackageName = ConfigManager.getInstance().getSisterAppBtnPackage();

                    boolean sisterAppInstalled = PackageHelper.isAppInstalled(getActivity(), targetPackageName);

                    if (sisterAppInstalled) {
                        PackageHelper.launchApp(getActivity(), targetPackageName);
                    } else {
                        if (!targetPackageName.isEmpty()) {
                            String referrer = "referrer=utm_source%3Dsister_app_btn%26utm_medium%3D" + getActivity().getPackageName();
                            ViewUtils.openStoreListing(getActivity(), targetPackageName, referrer);
                        }
                    }
                });
            }
        }

        // Login buttons get a left icon only if they are real Buttons. Their clicks ask the host
        // for its current ConnectivityHelper rather than using the cached sessionState, and name
        // the main screen as the source.
        if (loginButtonPrimary != null) {
            if (loginButtonPrimary instanceof Button) {
                ViewUtils.setButtonIcon(getActivity().getApplicationContext(),
                        AppDrawables.login_primary_icon, "left", (Button) loginButtonPrimary);
            }
            loginButtonPrimary.setOnClickListener(v -> ((ConnectivityHelper.LoginHost) getActivity())
                    .getConnectivityHelper().loginWithPrimary("main_screen"));
        }
        if (loginButtonSecondary != null) {
            if (loginButtonSecondary instanceof Button) {
                ViewUtils.setButtonIcon(getActivity().getApplicationContext(),
                        AppDrawables.login_secondary_icon, "left", (Button) loginButtonSecondary);
            }
            loginButtonSecondary.setOnClickListener(v -> ((ConnectivityHelper.LoginHost) getActivity())
                    .getConnectivityHelper().loginWithSecondary("main_screen"));
        }

        // The shop listener is set only when sessionState exists, since closing the shop reports
        // back to it.
        if (shopButton != null && sessionState != null) {
            shopButton.setOnClickListener(v -> DialogLauncher.showShopDialog(getFragmentManager(), () -> sessionState.onShopClosed()));
        }

        if (helpButton != null) {
            helpButton.setOnClickListener(new LimitedClickListener() {
                @Override
                public void onLimitedClick(View v) {
                    EventTracker.getInstance().track(AppEvents.help_click);
                    // The store dialog opens only if no fragment with its tag is present, so
                    // repeated taps don't stack copies.
                    Fragment prev = getFragmentManager().findFragmentByTag(StoreDialog.TAG);
                    if (prev == null)
                        DialogLauncher.showStoreDialog(getFragmentManager());
                }
            });
        }

        profileButton.setOnClickListener(new LimitedClickListener() {
            @Override
            public void onLimitedClick(View v) {
                DialogLauncher.showSettingsDialog(getFragmentManager());
            }
        });

        if (badgeButton != null) {
            // Badge and stats icon visibility come from LayoutConfig; the stats icon is
            // dereferenced without a check here, so the layout must include it.
            if (LayoutConfig.hasBadgeSupport()) {
                badgeButton.setVisibility(View.VISIBLE);
                badgeButton.setOnClickListener(v -> DialogLauncher.showTrophyDialog(getFragmentManager()));
            } else {
                badgeButton.setVisibility(View.GONE);
            }
        }

        if (LayoutConfig.isMainStatsIconEnabled()) {
            statsIconButton.setVisibility(View.VISIBLE);
            statsIconButton.setOnClickListener(new LimitedClickListener() {
                @Override
                public void onLimitedClick(View v) {
                    DialogLauncher.showStatsDialog(getFragmentManager());
                }
            });
        } else statsIconButton.setVisibility(View.GONE);

        // The purchaser is fetched once here and captured by the click handler, which checks both
        // it and the remove_ads product before buying.
        ProductPurchaser productPurchaser = ((ProductPurchaser.Host) getActivity()).getPurchaser();
        if (removeAdsButton != null) {
            // Visible only when the user is not ad-free and in-app purchases are enabled; for
            // example, a user who is ad-free with purchases enabled gets GONE.
            removeAdsButton.setVisibility((!AppContext.getInstance().isAdFree() &&
                    ConfigManager.getInstance().isIapEnabled() ? View.VISIBLE : View.GONE));
            removeAdsButton.setOnClickListener(v -> {
                Product prod = ProductIds.find("remove_ads");
                if (prod != null && productPurchaser != null) {
                    productPurchaser.purchase(prod, "main_screen");
                }
            });
        }
        // The banner helper is fetched once; banner visibility is computed again in
        // onSessionChanged when the session changes.
        BannerHelper bannerHelper = ((BannerHelper.BannerHost) getActivity()).getBannerHelper();
        bannerView.setVisibility(ConnectivityHelper.isBannerEnabled() ? View.VISIBLE : View.GONE);
        bannerView.setOnClickListener(v -> {
            if (getActivity() instanceof BannerHelper.BannerHost && bannerHelper != null) {
                bannerHelper.onBannerClick();
            }
        });

        // The apps container shows only when the purchase manager has apps; its click runs
        // openAppsList through ViewUtils.runSafely.
        if (ourAppsContainer != null) {
            ourAppsContainer.setVisibility((navigator.hasApps() ? View.VISIBLE : View.GONE));
            ourAppsContainer.setOnClickListener(new LimitedClickListener() {
                @Override
                public void onLimitedClick(View v) {
                    ViewUtils.runSafely(getActivity(), () -> navigator.openAppsList());
                }
            });
        }

        // From here on onSessionChanged is called on session changes; the listener is removed in
        // onDestroyView.
        if (sessionState != null) {
            sessionState.addListener(this);
        }

        // update hints display
        refreshHints();
        // These initial refreshes match what the event handlers do later, so the screen is filled
        // before any event arrives; loadStatsAsync delivers its result later on the main thread.
        updateEarnHints();
        loadStatsAsync();
        checkTutorialUnlock();
        updateMultiplayerButton();

        // A pending reminder tap opens the daily puzzle through the same path as a button press;
        // the flag is cleared afterwards so recreating the view doesn't open it again.
        if (Game.daily_puzzle.reminderClicked) {
            //Simulating normal daily puzzle open so use the same method
            onDailyPuzzleClicked();
            Game.daily_puzzle.reminderClicked = false;
        }

        positionDailyBadge();

        // The host must provide a ScreenTracker; onConfigLoaded later hands this tracker to an
        // ActionQueue.
        screenTracker = ((ScreenTracker.ScreenTrackerHost) getActivity()).getScreenTracker();
        screenTracker.setScreenName(TAG);

        // onConfigLoaded can fire any time after this and checks isViewInvalid before touching
        // views.
        ConfigManager.getInstance().setConfigLoadCallback(this);

        onViewReady();


        VerboseLogger.log(TAG, "onCreateView after");

        Logger.log(TAG, "onCreateViewCompleted in: " + (System.currentTimeMillis() - startTime) + " ms");
        return view;
    }

    /**
     * True when the fragment is being removed, detached, not added, has no view or has no
     * activity; callbacks that can arrive late (stats results, config load) return early when it
     * is true.
     */
    public boolean isViewInvalid() {
        return isRemoving() || isDetached() ||
                !isAdded() ||
                getView() == null ||
                getActivity() == null;
    }

    /**
     * Recomputes the multiplayer button and unlock message. It is called at creation, on resume,
     * after config load and on user updates, because the click handler captures the locked state
     * as it was at the time of the call.
     */
    public void updateMultiplayerButton() {

        if (getActivity() == null)
            return;

        // multiplayer is off: hide the button and the unlock message
        if (!ConfigManager.getInstance().isMultiplayerModeActive()) {
            if (multiplayerButton != null) {
                multiplayerButton.setVisibility(View.GONE);
            }
            if (unlockMessage != null) {
                unlockMessage.setVisibility(View.GONE);
            }
            return;
        }

        // we must have both the button and the unlock message
        if (multiplayerButton == null || unlockMessage == null) {
            // Once multiplayer is active both views are required; a missing one is reported to
            // Crashlytics and the method stops.
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Multiplayer button does not exist!"));
            return;
        }
        if (unlockMessage == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Multiplayer unlock message textview does not exist!"));
        }

        // The host must implement ProfileHost; the button counts as locked when the unlocker
        // reports not unlocked.
        boolean multiplayerLocked = !((ProfileHelper.ProfileHost) getActivity()).getMultiplayerUnlocker().isUnlocked();

        // Button is visible
        multiplayerButton.setVisibility(View.VISIBLE);

        // we set it's current state
        multiplayerButton.setBackgroundResource(multiplayerLocked ? AppDrawables.multiplayer_button_locked : AppDrawables.multiplayer_button);
        multiplayerButton.setTextColor(ResourceUtils.getColor(multiplayerLocked ? AppColors.multiplayer_text_locked : AppColors.multiplayer_text));

        // we set it's click listener based on multiplayer availability
        multiplayerButton.setOnClickListener((v) -> {
            // A locked tap only shows the toast form of the unlock message. An unlocked tap needs
            // a connection, otherwise it shows the offline error, before it opens the multiplayer
            // screen.
            if (multiplayerLocked) {
                //show message with why the multiplayer button is locked
                ToastHelper.showMessage(getContext(), getMultiplayerUnlockMessage(true));
                return;
            }

            if (!ViewUtils.isOnline()) {
                String msg = ResourceUtils.getString(ResourceIds.offline_message);
                ToastHelper.showError(getContext(), msg);
                return;
            }

            //Open multiplayer screen
            openMultiplayerFragment();
            navigator.onNavigate();
        });

        // we show the info message depending on if the button is locked or not
        if (unlockMessage != null) {
            // When locked, the label form of the unlock message (argument false) is shown under
            // the button.
            if (multiplayerLocked) {
                unlockMessage.setVisibility(View.VISIBLE);
                unlockMessage.setText(getMultiplayerUnlockMessage(false));
            } else {
                unlockMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The diff argument is used only in the default mode; multiple-choice mode formats the config
     * unlock amount itself with the US locale.
     */
    private String getUnlockMessage(int diff) {
        String message;


        if (ConfigManager.getInstance().isMultipleChoiceMode()) {
            message = String.format(Locale.US, ResourceUtils.getString(ResourceIds.daily_unlock_multiple_choice),
                    ConfigManager.getInstance().getDailyPuzzleUnlockAmount());
        } else {

            message = ResourceUtils.getString(ResourceIds.daily_unlock_message);
            // For example, diff 5 replaces [solved_count] with "5".
            message = message.replace("[solved_count]", diff + "");
            message = message.replace("[object_plural_lower]", getResources().getString(ResourceIds.object_plural_lower));
        }
        return message;
    }

    /**
     * Returns the host's game helper, or null when the host does not implement MenuHost, in which
     * case updateEarnHints does nothing.
     */
    private GameHelper getMenuHost() {
        if (getActivity() instanceof GameHelper.MenuHost) {
            return ((GameHelper.MenuHost) getActivity()).getGameHelper();
        }
        return null;
    }

    /**
     * The name is set only when non-null; the picture is loaded and made visible whenever its view
     * exists.
     */
    public void updateUserInfo() {
        if (userName != null && User.getInstance().getName() != null) {
            userName.setText(User.getInstance().getName());
        }
        if (userPicture != null) {
            ViewUtils.loadProfileImage(User.getInstance().getPicture(), userPicture);
            userPicture.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the hint panel's badge from the game helper; called at creation and on
     * EARN_HINTS_UPDATED events.
     */
    public void updateEarnHints() {
        // get menu host
        GameHelper menuHost = getMenuHost();
        if (menuHost == null) {
            return;
        }
        hintsPanel.updateBadge(menuHost);
    }

    /**
     * A single 250 ms timer with a 250 ms tick interval restarts itself in onFinish, so the labels
     * refresh about four times a second. The null check stops a second call from starting a second
     * timer.
     */
    public void startDailyCountdown() {
        if (dailyCountdown != null) {
            return;
        }
        dailyCountdown = new CountDownTimer(250, 250) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // When the wait is over, the timer stops and the whole daily area is recomputed,
                // which then takes the available branch; otherwise the long and short
                // remaining-time texts are updated and the timer restarts.
                if (Game.daily_puzzle.getTimeUntilNextDaily() <= 0) {
                    stopDailyCountdown();
                    updateDailyButton();
                } else {
                    if (dailyHintText != null)
                        dailyHintText.setText(Game.daily_puzzle.getTimeTillDailyUnlockText());
                    if (dailyTimerText != null)
                        dailyTimerText.setText(Game.daily_puzzle.getTimeTillDailyUnlockShortText());
                    start();
                }

            }
        }.start();
    }

    /**
     * Cancels and clears the field so a later start creates a new timer; called on pause, on view
     * destruction and when the daily becomes available.
     */
    public void stopDailyCountdown() {
        if (dailyCountdown == null) {
            return;
        }
        dailyCountdown.cancel();
        dailyCountdown = null;
    }

    /**
     * Recomputes the daily area from config and daily puzzle state; runs at creation, on resume
     * and on DAILY_UPDATED events.
     */
    public void updateDailyButton() {
        if (dailyButton == null) {
            return;
        }
        boolean dailyEnabled = ConfigManager.getInstance().isDailyPuzzleEnabled();
        if (!dailyEnabled) {
            dailyButton.setVisibility(View.GONE);
            if (dailyHintText != null) {
                dailyHintText.setVisibility(View.GONE);
            }
            if (dailyTimerText != null) {
                dailyTimerText.setVisibility(View.GONE);
            }
            return;
        }

        // An available daily stops the countdown, applies the unlocked style (argument false),
        // shows the reward with [amount] taken from config and hides the timer. Otherwise the
        // timer shows and showDailyLocked picks between the unlock message and the countdown.
        if (Game.daily_puzzle.isDailyAvailable()) {
            stopDailyCountdown();
            setDailyButtonEnabled(false);
            if (dailyHintText != null) {
                dailyHintText.setText(ResourceUtils.getString(ResourceIds.daily_hints_reward).
                        replace("[amount]", "" + ConfigManager.getInstance().getDailyHintsAmount()));
            }
            if (dailyTimerText != null) {
                dailyTimerText.setVisibility(View.GONE);
            }
        } else {
            if (dailyTimerText != null) {
                dailyTimerText.setVisibility(View.VISIBLE);
            }
            showDailyLocked();
        }
        positionDailyBadge();
        // The handler checks availability again at click time instead of relying on the state
        // computed above.
        dailyButton.setOnClickListener(new LimitedClickListener() {
            @Override
            public void onLimitedClick(View v) {
                if (Game.daily_puzzle.isDailyAvailable()) {
                    onDailyPuzzleClicked();
                } else {
                    String txt;
                    // The solve-more text is used while the solved count is below the unlock
                    // amount, otherwise the wait text. For example, amount 20 and 15 solved gives
                    // diff 5; 25 solved gives -5, which only shows if the chosen text contains
                    // [solved_count].
                    if (User.getInstance().getSpStats().getLogosSolved() < ConfigManager.getInstance().
                            getDailyPuzzleUnlockAmount()) {
                        txt = ResourceUtils.getString(ResourceIds.daily_locked_solve_more);
                    } else {
                        txt = ResourceUtils.getString(ResourceIds.daily_locked_wait);
                    }
                    int diff = ConfigManager.getInstance().getDailyPuzzleUnlockAmount() - User.getInstance().getSpStats().getLogosSolved();
                    txt = txt.replace("[solved_count]", diff + "");
                    txt = txt.replace("[object_plural_lower]", getResources().getString(ResourceIds.object_plural_lower));
                    txt = txt.replace("[daily_puzzle]", getResources().getString(ResourceIds.daily_puzzle));
                    txt = txt.replace("[time]", Game.daily_puzzle.getTimeTillDailyUnlockText());

                    ToastHelper.showMessage(getContext(), txt);

                    // A tap on the locked daily also shakes the new badge once over 1000 ms.
                    AnimationHelper.animate(newBadge,
                            1000, new int[]{AnimationHelper.CYCLE},
                            new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SHAKE));

                }
            }
        });
        VerboseLogger.log(TAG, "Updating button state");
    }


    /**
     * Opens the daily dialog unless the image is not downloaded and the device is offline, in
     * which case only the offline toast shows; onNavigate is called in both cases.
     */
    private void onDailyPuzzleClicked() {
        if (!Game.daily_puzzle.isDailyImageDownloaded() && !ViewUtils.isOnline()) {
            ToastHelper.showMessage(getActivity(), ResourceUtils.getString(ResourceIds.offline_message));
        } else {
            DialogLauncher.showDailyPuzzleDialog(getFragmentManager());
        }
        navigator.onNavigate();
    }

    /**
     * The argument selects the locked style: true applies daily_button_locked and
     * daily_hint_locked, false the unlocked styles; setActive receives the opposite value.
     */
    public void setDailyButtonEnabled(boolean enabled) {
        dailyButton.setActive(!enabled);
        if (enabled) {
            dailyButton.applyStyle(AppAnimations.daily_button_locked);
            if (dailyHintText != null) {
                dailyHintText.applyStyle(AppAnimations.daily_hint_locked);
            }
        } else {
            dailyButton.applyStyle(AppAnimations.daily_button_unlocked);
            if (dailyHintText != null) {
                dailyHintText.applyStyle(AppAnimations.daily_hint_unlocked);
            }
        }
    }

    /**
     * Applies the locked style, then computes diff as the unlock amount minus solved logos. For
     * example, 20 and 15 gives 5, so the hint shows the unlock message; at 0 or below (20 and 25
     * gives -5) the countdown starts instead and fills the hint with the wait time.
     */
    public void showDailyLocked() {
        setDailyButtonEnabled(true);
        int diff = ConfigManager.getInstance().getDailyPuzzleUnlockAmount() - User.getInstance().getSpStats().getLogosSolved();
        if (diff > 0) {
            if (dailyHintText != null) {
                String message = getUnlockMessage(diff);
                dailyHintText.setText(message);
            }
        } else {
            startDailyCountdown();
        }
    }

    /**
     * The badge sits beside the multiplayer button when multiplayer is active, otherwise beside
     * the daily button.
     */
    public void positionDailyBadge() {
        if (ConfigManager.getInstance().isMultiplayerModeActive()) {
            positionBadges(multiplayerButton, dailyIcon, newBadge);
        } else {
            positionBadges(dailyButton, dailyIcon, newBadge);
        }
    }

    /**
     * Places the badge and icon with absolute margins computed from view sizes, so the work waits
     * for layout, since sizes read 0 before it. Views are cast to RelativeLayout params, so all
     * four must sit in a RelativeLayout.
     */
    public void positionBadges(final View button, final ImageView icon, final ImageView badge) {
        if (icon == null || badge == null || playButton == null) {
            return;
        }

        icon.setVisibility(View.VISIBLE);
        badge.setVisibility(View.VISIBLE);
        ViewUtils.runAfterLayout(badge, () -> {
            // The layout pass can finish after the fragment is detached, so the callback checks
            // first.
            if (getActivity() == null || !isAdded())
                return;
            RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) badge.getLayoutParams();
            RelativeLayout.LayoutParams playButtonParams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            // The secondary button adds its height and margins only while it is visible.
            int secondaryButtonHeight = 0;
            if (secondaryButton != null) {
                if (secondaryButton.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams secondaryLP = (RelativeLayout.LayoutParams) secondaryButton.getLayoutParams();
                    secondaryButtonHeight = secondaryLP.topMargin + secondaryLP.bottomMargin + secondaryButton.getHeight();
                }
            }

            // The badge's left edge is the screen centre plus half the button width, minus the
            // badge width, plus 15. With a 1080 screen, 600 button and 100 badge: 540 + 300 - 100
            // + 15 = 755, so its right edge sits 15 px past the button's. Its top is play height
            // plus margins, secondary space and the button's top margin, e.g. 150 + 20 + 20 + 0 +
            // 30 = 220.
            badgeParams.leftMargin = ((AppContext.getInstance().getScreenWidth() / 2) + (button.getWidth() / 2) - badge.getWidth()) + 15;
            badgeParams.topMargin = playButton.getHeight() + playButtonParams.topMargin + playButtonParams.bottomMargin + secondaryButtonHeight + buttonParams.topMargin;
            badge.setLayoutParams(badgeParams);
            badge.setRotation(15f);

            // Centres the icon on the badge: with the numbers above and an 80 px icon, 540 + 300 -
            // 50 - 40 + 15 = 765, whose centre 805 matches the badge centre 755 + 50. The top
            // offset centres the two vertically using half heights.
            iconParams.leftMargin = ((AppContext.getInstance().getScreenWidth() / 2) + (button.getWidth() / 2) - badge.getWidth() / 2 - icon.getWidth() / 2) + 15;
            iconParams.topMargin = playButton.getHeight() + playButtonParams.topMargin + playButtonParams.bottomMargin + buttonParams.topMargin + secondaryButtonHeight +
                    badge.getHeight() / 2 - dailyIcon.getHeight() / 2;
            icon.setLayoutParams(iconParams);
            icon.setImageResource(AppDrawables.daily_icon);
            badge.setVisibility(View.VISIBLE);

            // A locked daily, when multiplayer is off, hides the icon, shows the locked badge and
            // stops animations, returning before the animations below start.
            if (ConfigManager.getInstance().isMultiplayerModeActive()) {
                badge.setImageDrawable(getResources().getDrawable(AppDrawables.multiplayer_badge));
            } else {
                if (!Game.daily_puzzle.isDailyAvailable()) {
                    icon.setVisibility(View.INVISIBLE);
                    badge.setImageDrawable(getResources().getDrawable(AppDrawables.daily_badge_locked));
                    icon.clearAnimation();
                    badge.clearAnimation();
                    return;
                } else {
                    badge.setImageDrawable(getResources().getDrawable(AppDrawables.daily_badge));
                }
            }
            // The animations start after another layout pass: the icon turns continuously at 10000
            // ms per cycle and the badge hops with a 1000 ms bounce, both repeating indefinitely.
            ViewUtils.runAfterLayout(icon, () ->
                    AnimationHelper.animate(icon,
                            10000, new int[]{AnimationHelper.LINEAR,AnimationHelper.INFINITE},
                            new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ROTATE, AnimationHelper.AnimationParams.TURN)));
            ViewUtils.runAfterLayout(badge, () ->
                    AnimationHelper.animate(badge,
                            1000, new int[]{AnimationHelper.BOUNCE, AnimationHelper.INFINITE},
                            new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.HOP)));
        });
    }


    /**
     * Computes TypesStats on the io scheduler from pack types, answers and packs, then delivers it
     * on the main thread to updateStatsText; nothing is computed if neither stats label exists.
     */
    private void loadStatsAsync() {
        if (packStatsText == null && logoStatsText == null) {
            // do nothing
            return;
        }

        // update in the background
        io.reactivex.Observable<TypesStats> statsSource = io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<TypesStats>) emitter -> {
            TypesStats stats = new TypesStats();
            stats.updateStats(Game.packTypesViewModel, Game.answers, Game.packs);
            emitter.onNext(stats);
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        StatsObserver<TypesStats> statsObserver = new StatsObserver<TypesStats>() {
            @Override
            public void onNext(TypesStats stats) {
                super.onNext(stats);

                // update current status
                updateStatsText(stats);
            }
        };
        // The observer is cast to Disposable and kept so onDestroyView can cancel a pending
        // computation; each call (at creation and on every USER_UPDATED) adds one more entry.
        statsSource.subscribeWith(statsObserver);
        if (disposables != null) {
            disposables.add((io.reactivex.disposables.Disposable) statsObserver);
        }
    }

    /**
     * Undoes what onCreateView registered: session listener, hint panel, countdown, config
     * callback, widget callback, event bus subscription and stats subscriptions.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sessionState != null) {
            sessionState.removeListener(this);
        }
        hintsPanel.destroy();
        stopDailyCountdown();
        ConfigManager.getInstance().setConfigLoadCallback(null);
        navigator.setWidgetReadyCallback(null);
        EventBus.unsubscribe(this);

        if (disposables != null) {
            Logger.log(TAG, "MainFragment Total disposable instances: " + disposables.size());
            disposables.dispose();
        }
    }

    /**
     * The countdown stops while paused; onResume calls updateDailyButton, which starts it again if
     * the daily is still locked.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopDailyCountdown();
    }

    /**
     * Refreshes session state and every state-dependent part, since any of them may have changed
     * while away; updateLayoutHeights runs after the multiplayer update so it measures current
     * button visibility.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (sessionState != null) {
            sessionState.refresh();
        }
        updateDailyButton();
        updateMultiplayerButton();
        updateLayoutHeights();
        checkForUpdate();

        Logger.log(TAG, "onResume completed in: " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Builds a new UpdateChecker from the update settings in config on each call; it runs on every
     * resume and after each config load, so new values take effect.
     */
    private void checkForUpdate() {
        final int MIN_VERSION = ConfigManager.getInstance().getUpdateMinVersion();
        final int NEW_VERSION = ConfigManager.getInstance().getUpdateNewVersion();
        final String TARGET_PACKAGE_NAME = ConfigManager.getInstance().getUpdateTargetPackageName();
        final String CUSTOM_TITLE = ConfigManager.getInstance().getUpdateCustomTitle();
        final String CUSTOM_MESSAGE = ConfigManager.getInstance().getUpdateCustomMessage();
        final String[] BAD_VERSIONS = ConfigManager.getInstance().getUpdateBadVersions();
        final String CHANGE_LOG = ConfigManager.getInstance().getUpdateChangeLog();
        final boolean USE_CHANGE_LOG = ConfigManager.getInstance().isUpdateHasChangeLog();

        UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.setVersions(MIN_VERSION, NEW_VERSION);
        updateChecker.setTargetPackage(TARGET_PACKAGE_NAME);
        updateChecker.setCustomTitle(CUSTOM_TITLE);
        updateChecker.setCustomMessage(CUSTOM_MESSAGE);
        updateChecker.setBadVersions(BAD_VERSIONS);
        updateChecker.setChangeLog(CHANGE_LOG, USE_CHANGE_LOG);
        updateChecker.check(getContext());
    }

    @Override
    public void onSessionChanged(ConnectivityHelper connectivityHelper) {

        // Session changes can arrive while this fragment has no view.
        if (getView() == null) {
            // this fragment is not shown at the moment
            return;
        }

        // When logged in, the login area hides, the logged-in area shows and, if config asks, the
        // apps container moves to the right edge; addRule with 0 removes the centring rule.
        // Logging out reverses this and checks again whether the login buttons fit.
        if (ConnectivityHelper.isLoggedIn()) {
            loginWrapper.setVisibility(View.GONE);
            if (loggedInContainer != null) {
                loggedInContainer.setVisibility(View.VISIBLE);
                if (ourAppsContainer != null && ConfigManager.getInstance().isOurAppsRealignOnsession()) {
                    RelativeLayout.LayoutParams ourAppsLayoutParams = (RelativeLayout.LayoutParams) ourAppsContainer.getLayoutParams();
                    ourAppsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ourAppsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    ourAppsContainer.setLayoutParams(ourAppsLayoutParams);
                }
            }
            updateUserInfo();
        } else {
            loginWrapper.setVisibility(View.VISIBLE);
            updateLoginButtonIcons();
            if (loggedInContainer != null) {
                loggedInContainer.setVisibility(View.GONE);
            }
            if (ourAppsContainer != null && ConfigManager.getInstance().isOurAppsRealignOnsession()) {
                RelativeLayout.LayoutParams ourAppsLayoutParams = (RelativeLayout.LayoutParams) ourAppsContainer.getLayoutParams();
                ourAppsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ourAppsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                ourAppsContainer.setLayoutParams(ourAppsLayoutParams);
            }
            if (userName != null) {
                userName.setText("");
            }

            if (userPicture != null) {
                userPicture.setVisibility(View.INVISIBLE);
            }
            updateLayoutHeights();
        }

        // Banner visibility depends on the session, so it is recomputed here.
        bannerView.setVisibility(ConnectivityHelper.isBannerEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag picks the toast text (true) or the label text (false). With the "pack" strategy the
     * unlock value is a pack id whose English name fills the format; an unknown id is reported and
     * the string returned unformatted. Otherwise the remaining count fills it, e.g. 50 required
     * and 30 solved gives 20.
     */
    private String getMultiplayerUnlockMessage(boolean showDialog) {
        int unlockAmount = ConfigManager.getInstance().getMpUnlockAt();
        String message;
        String unlockStrategy = ConfigManager.getInstance().getMpUnlockStrategy();
        if (unlockStrategy.equals("pack")) {
            int resId = showDialog ? ResourceIds.mp_unlock_pack_toast : ResourceIds.mp_unlock_pack_label;
            message = ResourceUtils.getString(resId);
            Pack pack = Game.packs.getPack(ConfigManager.getInstance().getMpUnlockAt());
            if (pack != null) {
                message = String.format(Locale.US, message, pack.getNameEnglish());
            } else {
                FirebaseCrashlytics.getInstance().recordException(
                        new IllegalArgumentException("Invalid PID in '" + ConfigManager.getInstance().getMpUnlockAt() + "' in config 'multiplayer_unlock_at'"));
            }
        } else {
            int resId = showDialog ? ResourceIds.mp_unlock_count_toast : ResourceIds.mp_unlock_count_label;
            message = ResourceUtils.getString(resId);
            int amount = unlockAmount - User.getInstance().getSpStats().getLogosSolved();
            message = String.format(Locale.US, message, amount, ResourceUtils.getString(ResourceIds.object_plural_lower));
        }
        return message;
    }

    /**
     * Hides the login area when it would not fit below the menu. It returns early if the area is
     * already hidden; once hidden here, only the logged-out branch of onSessionChanged shows it
     * again.
     */
    private void updateLayoutHeights() {
        if (loginWrapper.getVisibility() == View.GONE) {
            // login buttons are already hidden
            return;
        }
        if (guideline == null) {
            return;
        }
        // The guideline's percent marks where the measured area starts; the space below it is (1 -
        // percent) of the screen height.
        double topGuidelinePercent = ((ConstraintLayout.LayoutParams) guideline.getLayoutParams()).guidePercent;

        if (playButton == null) {
            return;
        }
        // we have to wait until the button is rendered
        ViewUtils.runAfterLayout(playButton, () -> {
            // Runs after the play button is laid out, since heights read 0 before layout; only
            // visible buttons count.
            int totalHeight = 0;

            if (playButton != null && playButton.getVisibility() == View.VISIBLE) {
                int h = playButton.getHeight();
                int m = ((ConstraintLayout.LayoutParams) playButton.getLayoutParams()).topMargin + ((ConstraintLayout.LayoutParams) playButton.getLayoutParams()).bottomMargin;
                totalHeight += h + m;
                Logger.log(TAG, "Play Button Height : " + h);
                Logger.log(TAG, "Play Button margins : " + m);
            }

            if (secondaryButton != null && secondaryButton.getVisibility() == View.VISIBLE) {
                int h = secondaryButton.getHeight();
                int m = ((ConstraintLayout.LayoutParams) secondaryButton.getLayoutParams()).topMargin + ((ConstraintLayout.LayoutParams) secondaryButton.getLayoutParams()).bottomMargin;
                totalHeight += h + m;
                Logger.log(TAG, "Secondary Button Height : " + h);
                Logger.log(TAG, "Secondary Button margins : " + m);
            }

            if (multiplayerButton != null && multiplayerButton.getVisibility() == View.VISIBLE) {
                int h = multiplayerButton.getHeight();
                int m = ((ConstraintLayout.LayoutParams) multiplayerButton.getLayoutParams()).topMargin + ((ConstraintLayout.LayoutParams) multiplayerButton.getLayoutParams()).bottomMargin;
                totalHeight += h + m;
                Logger.log(TAG, "Multiplayer Button Height : " + h);
                Logger.log(TAG, "Multiplayer Button margins : " + m);

                // For the unlock message only its height is added; its margins are logged but not
                // counted.
                if (unlockMessage != null && unlockMessage.getVisibility() == View.VISIBLE) {
                    int unlockMessageHeight = unlockMessage.getHeight();
                    int unlockMessageMargins = ((ConstraintLayout.LayoutParams) unlockMessage.getLayoutParams()).topMargin + ((ConstraintLayout.LayoutParams) unlockMessage.getLayoutParams()).bottomMargin;
                    totalHeight += unlockMessageHeight;
                    Logger.log(TAG, "UnlockMessage height : " + unlockMessageHeight);
                    Logger.log(TAG, "UnlockMessage margins : " + unlockMessageMargins);
                }
            }

            int statsHeight = statsContainer != null ? statsContainer.getHeight() : 0;
            Logger.log(TAG, "Stats Container Height : " + statsHeight);

            float ourAppsWidgetHeight = ourAppsWidget != null ? ourAppsWidget.getHeight() : 0;
            Logger.log(TAG, "OurApps widget Height : " + ourAppsWidgetHeight);

            // For example, a 2000 px screen with percent 0.3, stats 200, buttons 600 and widget
            // 150 gives 2000 × 0.7 - 200 - 600 - 150 = 450.
            int availableSpace = (int) (AppContext.getInstance().getScreenHeight() * (1.0 - topGuidelinePercent) - statsHeight - totalHeight - ourAppsWidgetHeight);

            Logger.log(TAG, "Total Height : " + AppContext.getInstance().getScreenHeight());
            Logger.log(TAG, "Available Height : " + availableSpace);

            // The needed space is the primary login button and the label, each with its margins;
            // the secondary login button is not measured.
            int neededSpace = 0;

            //Calculate login buttons
            if (loginWrapper.getVisibility() == View.VISIBLE) {
                if (loginButtonPrimary != null) {
                    int h = loginButtonPrimary.getHeight();
                    int m = ((ConstraintLayout.LayoutParams) loginButtonPrimary.getLayoutParams()).topMargin + ((ConstraintLayout.LayoutParams) loginButtonPrimary.getLayoutParams()).bottomMargin;
                    neededSpace += h + m;
                    Logger.log(TAG, "Login buttons Height : " + h);
                    Logger.log(TAG, "Login buttons margins : " + m);
                }

                if (loginLabel != null) {
                    int h = loginLabel.getHeight();
                    int m = ((ConstraintLayout.LayoutParams) loginLabel.getLayoutParams()).topMargin + ((ConstraintLayout.LayoutParams) loginLabel.getLayoutParams()).bottomMargin;
                    neededSpace += h + m;
                    Logger.log(TAG, "Login Label Height : " + h);
                    Logger.log(TAG, "Login Label margins : " + m);
                }
            }
            Logger.log(TAG, "Login buttons wrapper Height : " + neededSpace);
            Logger.log(TAG, "Height difference : " + (availableSpace - neededSpace));


            //Compare heights
            if (availableSpace < neededSpace) {
                // With 450 available and 500 needed the login area is removed; equal values keep
                // it.
                loginWrapper.setVisibility(View.GONE);
                Logger.log(TAG, "Login buttons are removed because of less space");
            }
        });
    }

    @Override
    public void onConfigLoaded() {

        // Config can load after the view is gone, so the handler does nothing then.
        if (isViewInvalid())
            return;

        // The sale dialog shows only when sales are enabled, the user is not premium and the sale
        // is new.
        if (ConfigManager.getInstance().isSalesEnabled() && !AppContext.getInstance().isPremium() && ConfigManager.getInstance().isNewSale()) {
            DialogLauncher.showSaleDialog(getFragmentManager());
        }

        // The action queue runs only when a screen tracker has been set in onCreateView.
        if (screenTracker != null) {
            ActionQueue actionQueue = new ActionQueue();
            actionQueue.begin();
            actionQueue.setScreenTracker(screenTracker);
            actionQueue.run();
        }

        checkForUpdate();

        // The unlocker is refreshed before the button update, so the locked state reflects the new
        // config.
        if (getActivity() != null) {
            ((ProfileHelper.ProfileHost) getActivity()).getMultiplayerUnlocker().refresh();
            updateMultiplayerButton();
        }
    }

    /**
     * Maps bus events to refreshes and ignores all other types; USER_UPDATED refreshes everything
     * that depends on user data.
     */
    private void onAppEvent(EventType evt) {
        if (evt == EventType.DAILY_UPDATED) {
            Logger.log(EventBus.TAG, "Handled Event: " + evt + " -- " + TAG);
            updateDailyButton();
        } else if (evt == EventType.USER_UPDATED) {
            Logger.log(EventBus.TAG, "Handled Event: " + evt + " -- " + TAG);
            updateUserInfo();
            checkTutorialUnlock();
            updateMultiplayerButton();
            refreshHints();
            loadStatsAsync();
        } else if (evt == EventType.HINTS_DEDUCTED || evt == EventType.HINTS_EARNED) {
            Logger.log(EventBus.TAG, "Handled Event: " + evt + " -- " + TAG);
            refreshHints();
        } else if (evt == EventType.EARN_HINTS_UPDATED) {
            Logger.log(EventBus.TAG, "Handled Event: " + evt + " -- " + TAG);
            updateEarnHints();
        }
    }

    /**
     * Reapplies the left icons to login views that are Buttons; called when the login area
     * reappears after logout.
     */
    public void updateLoginButtonIcons() {
        if (getActivity() == null)
            return;

        if (loginButtonSecondary instanceof Button) {
            ViewUtils.setButtonIcon(getActivity().getApplicationContext(),
                    AppDrawables.login_secondary_icon, "left", (Button) loginButtonSecondary);
        }
        if (loginButtonPrimary instanceof Button) {
            ViewUtils.setButtonIcon(getActivity().getApplicationContext(),
                    AppDrawables.login_primary_icon, "left", (Button) loginButtonPrimary);
        }

    }

    private void onViewReady() {

    }

    /**
     * Replaces the shared container with an AdFragment built from the given id, using enter and
     * exit animations, and adds it to the back stack so Back returns here; this screen passes 1, 2
     * or 5.
     */
    private void openPlayFragment(int param_id) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AppTransitions.fragment_enter, AppTransitions.fragment_exit, AppTransitions.fragment_pop_enter, AppTransitions.fragment_pop_exit);
        transaction.replace(ResourceIdsPrimary.fragment_container, AdFragment.newInstance(param_id), "PlayFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Uses the same animated back-stack transaction to show the multiplayer screen under its TAG.
     */
    public void openMultiplayerFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AppTransitions.fragment_enter, AppTransitions.fragment_exit, AppTransitions.fragment_pop_enter, AppTransitions.fragment_pop_exit);
        transaction.replace(ResourceIdsPrimary.fragment_container, MultiplayerFragments.newInstance(), MultiplayerFragments.TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Opens the multiplayer screen directly on the given match invite, using the same transaction
     * pattern.
     */
    public void openMatchInvite(MatchInviteObject matchInviteObject) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AppTransitions.fragment_enter, AppTransitions.fragment_exit, AppTransitions.fragment_pop_enter, AppTransitions.fragment_pop_exit);
        transaction.replace(ResourceIdsPrimary.fragment_container, MultiplayerFragments.newInviteInstance(matchInviteObject), MultiplayerFragments.TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Opens the multiplayer screen on its match list for the given match type.
     */
    public void openMatchList(MatchWaitFragment.MatchType matchTypes) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AppTransitions.fragment_enter, AppTransitions.fragment_exit, AppTransitions.fragment_pop_enter, AppTransitions.fragment_pop_exit);
        transaction.replace(ResourceIdsPrimary.fragment_container, MultiplayerFragments.newMatchListInstance(matchTypes), MultiplayerFragments.TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Opens the multiplayer screen on one player's details for the given match type.
     */
    public void openPlayerDetail(MatchWaitFragment.MatchType type, MPPlayer player) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AppTransitions.fragment_enter, AppTransitions.fragment_exit, AppTransitions.fragment_pop_enter, AppTransitions.fragment_pop_exit);
        transaction.replace(ResourceIdsPrimary.fragment_container, MultiplayerFragments.newPlayerDetailInstance(type, player), MultiplayerFragments.TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
