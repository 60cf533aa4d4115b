/*
 * Runs the game's single activity. onCreate builds the shared helper objects, places MainFragment
 * in the fragment container on a fresh start, and starts config loading, logo sync and data sync.
 * Lifecycle calls and activity results are passed on to the helpers that need them. The many host
 * interfaces are met by getters that return the same few instances, so each fragment or dialog
 * that casts the activity reaches one shared object per role. showScreen moves between the main
 * menu and the play screen by popping back stacks.
 */
package com.telvevel.logocore.views;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.helpers.MultiplayerController;
import com.telvevel.logocore.helpers.PackReminderHelper;
import com.telvevel.logocore.helpers.ProfileHelper;
import com.telvevel.logocore.helpers.RetryScheduler;
import com.telvevel.logocore.helpers.game.GameHelper;
import com.telvevel.logocore.helpers.multiplayer.MPFeaturesHelper;
import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.helpers.social.BannerHelper;
import com.telvevel.logocore.helpers.social.FacebookHelper;
import com.telvevel.logocore.helpers.social.FyberHelper;
import com.telvevel.logocore.helpers.social.ShareHost;
import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.helpers.social.ads.DialogHost;
import com.telvevel.logocore.helpers.sync.EventsSynchronizer;
import com.telvevel.logocore.helpers.sync.LogosSynchronizer;
import com.telvevel.logocore.helpers.sync.SyncManager;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.DisposableHolder;

import app.resource.ids.ResourceIdsPrimary;
import common.core.promo.PurchaseManager;
import common.core.rating.RateUsManager;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The program's start: the one activity. It puts the main menu into fragment_container and is the host that the
 * fragments and dialogs cast getActivity() to, handing each of them its one helper object.
 */
public class MainActivity extends FragmentActivity implements MainActivityCallbacks,
        ConnectivityHelper.LoginHost,
        PurchaseManager.PurchaseHost, lib.shared.billing.PurchaseManager.PurchaseHost,
        platform.services.billing.PurchaseManager.PurchaseHost, app.resource.ids.billing.PurchaseHosts.Host,
        app.resource.ids.billing.BillingHelper.BillingHost, app.resource.ids.products.ProductPurchaser.Host,
        app.resource.ids.store.StoreManager.StoreHost,
        RateUsManager.RateUsHost, lib.shared.rating.RatingHelper.RatingHost, platform.services.rating.RateUs.Host,
        app.rating.core.RateUsHelper.Provider, rating.prompt.helper.RateUsHelper.Provider, app.scores.sync.ScoreSync.Host,
        BannerHelper.BannerHost, ShareTracking.ScreenTracker.ScreenTrackerHost,
        DialogHost.NavigationHost, com.telvevel.logocore.helpers.social.dialoghosts.DialogHost.NavigationHost,
        com.telvevel.logocore.helpers.social.navigation.DialogHost.NavigationHost,
        GameHelper.MenuHost, com.telvevel.logocore.helpers.store.GameHelper.Host,
        ProfileHelper.ProfileHost, ShareHost.ShareHostProvider, PackReminderHelper.Provider, RetryScheduler.Host,
        DisposableHolder, EventsSynchronizer.EventsSynchronizerProvider, FacebookHelper.FacebookHelperProvider,
        SyncManager.SyncManagerProvider, MultiplayerController.MultiplayerHost, MPFeaturesHelper.HelperProvider,
        FyberHelper.FyberHelperProvider {

    /**
     * Shared through getDisposables and disposed in onDestroy; RxJava's CompositeDisposable
     * disposes anything added after that at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PurchaseManager purchaseManager;
    private RateUsManager rateUsManager;
    private BannerHelper bannerHelper;
    private DialogHost dialogHost;
    private GameHelper gameHelper;
    private FacebookHelper facebookHelper;
    private ConnectivityHelper connectivityHelper;
    private ShareTracking.ScreenTracker screenTracker;
    private ShareHost shareHost;
    private RetryScheduler retryScheduler;
    private EventsSynchronizer eventsSynchronizer;
    private SyncManager syncManager;
    private FyberHelper fyberHelper;
    private MultiplayerController multiplayerController;
    private MPFeaturesHelper mpFeaturesHelper;
    /**
     * Created together with the activity object, so it exists even before onCreate runs, unlike
     * the helpers below.
     */
    private final ProfileHelper.MultiplayerUnlocker multiplayerUnlocker = new ProfileHelper.MultiplayerUnlocker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.telvevel.logocore.R.layout.activity_main);

        // Order matters: dialogHost needs bannerHelper, gameHelper needs purchaseManager, and
        // connectivityHelper needs facebookHelper, so each is built after what it receives.
        purchaseManager = new PurchaseManager(this);
        rateUsManager = new RateUsManager(this);
        bannerHelper = new BannerHelper();
        dialogHost = new DialogHost(this, bannerHelper);
        gameHelper = new GameHelper(this, purchaseManager);
        facebookHelper = new FacebookHelper(this);
        // Gets the same saved state as the activity, which is null on a fresh start.
        facebookHelper.onCreate(savedInstanceState);
        connectivityHelper = new ConnectivityHelper(this, facebookHelper);
        screenTracker = new ShareTracking.ScreenTracker(this);
        shareHost = new ShareHost(this);
        retryScheduler = new RetryScheduler(this);
        eventsSynchronizer = new EventsSynchronizer();
        syncManager = new SyncManager(this);
        fyberHelper = new FyberHelper(this);
        multiplayerController = new MultiplayerController(this);
        mpFeaturesHelper = new MPFeaturesHelper();

        // A launch from the daily reminder carries EXTRA_DAILY; this method only sets the flag,
        // never clears it.
        if (getIntent().getBooleanExtra(PackReminderHelper.EXTRA_DAILY, false)) {
            Game.daily_puzzle.reminderClicked = true;
        }
        // Runs on every creation, including recreation after a configuration change.
        retryScheduler.scheduleDailyReminder();
        // On recreation the fragment manager restores MainFragment itself, and adding it again
        // would put a second copy in the container. commitNow attaches it before the calls below
        // run.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ResourceIdsPrimary.fragment_container, new MainFragment(), "MainFragment")
                    .commitNow();
        }
        // Gets the launch intent here; intents that arrive while the activity exists come through
        // onNewIntent instead.
        mpFeaturesHelper.onHelperCreate(this, savedInstanceState, getIntent());

        // The sync steps run on every creation, after the UI is in place.
        eventsSynchronizer.initLastSyncTime();
        ApiClient.getInstance().loadConfig();
        new LogosSynchronizer(this).start();
        syncManager.sync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        facebookHelper.onResume();
        // The offerwall SDK is started on each resume, and only while the config enables it.
        if (ConfigManager.getInstance().isOfferwallEnabled()) {
            fyberHelper.startSdk();
        }
        mpFeaturesHelper.onHelperResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mpFeaturesHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to all three helpers; each helper decides whether a given
        // requestCode concerns it.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
        shareHost.onActivityResult(requestCode, resultCode, data);
        fyberHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Helpers are released before the shared disposables are disposed and before the
        // superclass call.
        mpFeaturesHelper.onHelperDestroy();
        facebookHelper.onDestroy();
        connectivityHelper.release();
        shareHost.release();
        syncManager.detach();
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void prepareForInvite() {
        // Returns to the main menu.
        showScreen(0);
    }

    /** 0 shows the main menu; any other screen shows the play screen with the list under the logo screens. */
    @Override
    public void showScreen(int screen) {
        FragmentManager manager = getSupportFragmentManager();
        // Popping the back stack after the state is saved throws IllegalStateException, so the
        // request is dropped instead.
        if (manager.isStateSaved()) {
            return;
        }
        if (screen == 0) {
            // Pops every entry, leaving only MainFragment, which was added without a back stack
            // entry.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }
        Fragment play = manager.findFragmentByTag("PlayFragment");
        // With no play screen in the manager there is nothing to return to, and the call does
        // nothing.
        if (play == null) {
            return;
        }
        // Flag 0 pops only the entries above the one named PlayFragment and keeps that entry.
        manager.popBackStackImmediate("PlayFragment", 0);
        FragmentManager children = play.getChildFragmentManager();
        // Trims the play screen's own child stack down to its first entry: with 3 entries two pops
        // run and 1 is left; with 0 or 1 nothing is popped.
        while (children.getBackStackEntryCount() > 1) {
            children.popBackStackImmediate();
        }
    }

    public void selectTab(int tab) {
        // A tab index is used directly as a screen index.
        showScreen(tab);
    }

    @Override
    public DialogHost getDialogHost() {
        return dialogHost;
    }

    /**
     * getDialogHost and getNavigator serve two host interfaces with the one DialogHost.
     */
    @Override
    public DialogHost getNavigator() {
        return dialogHost;
    }

    @Override
    public PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    /**
     * The getters of the four billing-related host interfaces all return the single
     * purchaseManager, the same one that is passed to GameHelper.
     */
    @Override
    public PurchaseManager getBillingHelper() {
        return purchaseManager;
    }

    @Override
    public PurchaseManager getPurchaser() {
        return purchaseManager;
    }

    @Override
    public PurchaseManager getStoreManager() {
        return purchaseManager;
    }

    @Override
    public RateUsManager getRateUsManager() {
        return rateUsManager;
    }

    /**
     * Likewise, the rating-related getters all hand out the one rateUsManager.
     */
    @Override
    public RateUsManager getRateUs() {
        return rateUsManager;
    }

    @Override
    public RateUsManager getRateUsHelper() {
        return rateUsManager;
    }

    @Override
    public RateUsManager getScoreSync() {
        return rateUsManager;
    }

    @Override
    public BannerHelper getBannerHelper() {
        return bannerHelper;
    }

    @Override
    public ShareTracking.ScreenTracker getScreenTracker() {
        return screenTracker;
    }

    @Override
    public GameHelper getGameHelper() {
        return gameHelper;
    }

    @Override
    public ConnectivityHelper getConnectivityHelper() {
        return connectivityHelper;
    }

    @Override
    public ProfileHelper.MultiplayerUnlocker getMultiplayerUnlocker() {
        return multiplayerUnlocker;
    }

    @Override
    public ShareHost getShareHost() {
        return shareHost;
    }

    @Override
    public PackReminderHelper getPackReminderHelper() {
        // Answers the PackReminderHelper request with the retryScheduler instance.
        return retryScheduler;
    }

    @Override
    public RetryScheduler getRetryScheduler() {
        return retryScheduler;
    }

    @Override
    public CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public EventsSynchronizer getSynchronizer() {
        return eventsSynchronizer;
    }

    @Override
    public FacebookHelper getFacebookHelper() {
        return facebookHelper;
    }

    @Override
    public SyncManager getSyncManager() {
        return syncManager;
    }

    @Override
    public FyberHelper getFyberHelper() {
        return fyberHelper;
    }

    @Override
    public MultiplayerController getController() {
        return multiplayerController;
    }

    @Override
    public MPFeaturesHelper getHelper() {
        return mpFeaturesHelper;
    }
}
