/*
 * Shows the packs of the currently selected pack type inside a parent AdFragment, with a side
 * drawer for switching types and a tooltip that points at the drawer's menu button. onCreateView
 * inflates the views, registers with the EventBus and the PackDownloadManager, then builds the
 * header, drawer and list; onDestroyView undoes those registrations and cancels pending callbacks.
 * The selected type lives in the static Game type id, which every builder reads and which is
 * carried across recreation through the saved bundle. A pack click loads the pack through
 * PackLoader, then replaces this fragment with a logos list, a logo pager or a multiple-choice
 * attempt, chosen by ConfigManager flags. Download callbacks update only the visible row of a
 * pack, while app events rebuild the header or list, with list rebuilds held back until 2.5
 * seconds after the list was first shown.
 */
package com.telvevel.logocore.views;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.telvevel.logocore.helpers.AnalyticsHelper;
import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.PackTypeSort;
import com.telvevel.logocore.helpers.ProfileHelper;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.packs.ErrorMessages;
import com.telvevel.logocore.helpers.packs.PackDownloadManager;
import com.telvevel.logocore.helpers.packs.PackLoader;
import com.telvevel.logocore.helpers.packs.SessionTracker;
import com.telvevel.logocore.helpers.social.ShareTracking.AnalyticsLogger;
import com.telvevel.logocore.helpers.social.ShareTracking.ScreenTracker;
import com.telvevel.logocore.helpers.social.navigation.DialogHost;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.sync.CurrentAttempt;
import com.telvevel.logocore.models.sync.GameData;
import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.sync.MCPackData;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.VerboseLogger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.views.dialogs.AdapterWrapper;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.dialogs.OfflineModeFragment;
import com.telvevel.logocore.views.logo.PackTypeListAdapter;
import com.telvevel.logocore.views.logo.PacksAdapter;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import app.resource.ids.AppAnimations;
import app.resource.ids.AppColors;
import app.resource.ids.AppEvents;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

import app.scores.sync.ScoreSync;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PacksFragment extends BaseFragment implements OfflineModeFragment.OfflineModeListener  {

    /**
     * Static, so it is shared by every instance. When true, the next setupPacksList scrolls to the
     * last opened pack and clears the flag; this class only ever clears it.
     */
    public static boolean restoringPosition = false;

    ListView packsList;
    ListView typesList;
    DrawerLayout drawerLayout;
    ImageView menuButton;
    View rootView;

    private Pack selectedPack;
    private ArrayList<PackType> packTypes;
    private PacksAdapter packsAdapter;
    private CompositeDisposable disposables;
    private Handler handler;
    /**
     * Set on the first setupPacksList together with firstShowTime; runAfterDelay reads both to
     * decide whether a refresh must wait.
     */
    private boolean packsListShown = false;
    private long firstShowTime = 0;
    private AnalyticsHelper tutorial;
    private Handler hideTooltipHandler;
    private Runnable hideTooltipRunnable;
    private ToolTipView tooltip;
    private Handler showTooltipHandler;
    private Runnable showTooltipRunnable;

    public static PacksFragment newInstance() {
        return new PacksFragment();
    }

    /**
     * Sets the global type id before the fragment exists, so the new fragment's onCreateView
     * builds the list for this type.
     */
    public static PacksFragment newInstance(int typeId) {
        Game.setTypeId(typeId);
        return new PacksFragment();
    }

    /**
     * Posted through the handler for delayed refreshes. The weak reference keeps a pending post
     * from holding a destroyed fragment, and run rebuilds the list only while the fragment is
     * still added and visible.
     */
    private static class RefreshPacksTask implements Runnable {
        private WeakReference<PacksFragment> fragmentRef;

        public RefreshPacksTask(PacksFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            PacksFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                fragment.setupPacksList();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VerboseLogger.log("PacksFragment", "OnCreateView");

        rootView = inflater.inflate(ResourceIds.packsFragmentLayout, container, false);
        packsList = rootView.findViewById(ResourceIdsPrimary.packsListView);
        typesList = rootView.findViewById(ResourceIdsPrimary.typesListView);
        drawerLayout = rootView.findViewById(ResourceIdsPrimary.drawerLayout);
        menuButton = rootView.findViewById(ResourceIdsPrimary.menuButton);
        handler = new Handler();

        // Balanced by EventBus.unsubscribe in onDestroyView; events go to onAppEvent.
        EventBus.subscribe(this, EventType.class, this::onAppEvent);
        disposables = new CompositeDisposable();

        // onDestroyView calls clearListeners on the manager rather than removing just this
        // listener.
        PackDownloadManager.getInstance().addListener(downloadListener);

        // The type id must be restored before updateTitle, setupSubheader and setupPacksList run,
        // because each of them reads Game.getTypeId.
        if (savedInstanceState != null) {
            // Restore state from bundle
            int typeId = savedInstanceState.getInt("typeId");
            Game.setTypeId(typeId);
        }

        updateTitle();
        // With a scrollable subheader, setupPacksList puts the subheader in as the first list row,
        // so the separate stub is only inflated when it does not scroll.
        if (!LayoutConfig.isSubheaderScrollable()) {
            setupSubheader();
        }
        setupDrawer();
        setupPacksList();

        this.tutorial = new AnalyticsHelper(this, "tutorial");
        tutorial.init();
        tutorial.attachTo(packsList);
        // Offset of 1 skips the subheader row that setupPacksList adds when the subheader scrolls.
        tutorial.setOffset(LayoutConfig.isSubheaderScrollable() ? 1 : 0);
        tutorial.setScreenName("packs");
        tutorial.show();

        // The solved count goes to the score sync only in multiple-choice mode, and only when the
        // tutorial did not appear.
        if (!tutorial.isShowing() && ConfigManager.getInstance().isMultipleChoiceMode()) {
            showLogosSolvedCount();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearTooltipCallbacks();

        // packsAdapter is never null here because onCreateView always calls setupPacksList, which
        // creates it.
        packsAdapter.release();
        PackDownloadManager.getInstance().clearListeners();

        if (disposables != null) {
            Logger.log("MainActivity", "PacksFragment Total disposable instances: " + disposables.size());
            disposables.dispose();
        }

        if (tutorial != null) {
            tutorial.hide();
            this.tutorial.release();
            tutorial = null;
        }

        // Drops any RefreshPacksTask still waiting from runAfterDelay, so no rebuild runs against
        // a destroyed view.
        if (this.handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog host is told only when the activity implements NavigationHost and returns a
        // host.
        if (getActivity() instanceof DialogHost.NavigationHost) {
            DialogHost dialogHost = ((DialogHost.NavigationHost) getActivity()).getDialogHost();
            if (dialogHost != null) {
                dialogHost.onPacksResumed();
            }
        }

        if (ConfigManager.getInstance().isMultipleChoiceMode()) {
            ProfileHelper.syncMultiplayer(getActivity());
        }

        boolean showingTutorial = tutorial != null && tutorial.isShowing();

        // The offline dialog needs server enablement, a not-yet-seen flag and no tutorial on
        // screen. When offline mode is on by default it opens with closable false; otherwise it
        // opens closable, and only while the app is in the foreground and has no network.
        if (ConfigManager.getInstance().isOfflineModeEnabledByServer() && !GamePrefs.isOfflineModeDialogSeen() && !showingTutorial) {
            if (ConfigManager.getInstance().isOfflineModeEnabledByDefault()) {
                showOfflineDialog(false);
            }
            else if (!AppInfo.AppContext.getInstance().isBackground() && !ViewUtils.isNetworkConnected()) {
                showOfflineDialog(true);
            }
        }

        SessionTracker.track();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // keep the selected pack type across recreation
        outState.putInt("typeId", Game.getTypeId());
        super.onSaveInstanceState(outState);
    }

    private void updateTitle() {
        int typeId = Game.getTypeId();
        // The parent must be an AdFragment or null; any other parent type fails this cast.
        AdFragment parentFragment = (AdFragment) getParentFragment();

        if (parentFragment != null && parentFragment.getView() != null) {
            parentFragment.clearHeader();

            if (ConfigManager.getInstance().isMultipleChoiceMode()) {
                parentFragment.setTypeHeader(typeId);

                // The single-type subtitle fills in the lowercase plural object word. With several
                // types, the type subtitle replaces it and names the current type.
                String pretitle = ResourceUtils.getString(ResourceIds.packsSubtitle)
                        .replace("[object_plural_lower]", ResourceUtils.getString(ResourceIds.objectPluralLower));

                if (Game.packTypesViewModel.hasMultiple()) {
                    pretitle = ResourceUtils.getString(ResourceIds.packTypeSubtitle)
                            .replace("[object_plural]", ResourceUtils.getString(ResourceIds.objectPlural))
                            .replace("[type_name]", Game.packTypesViewModel.getNameById(typeId));
                }

                parentFragment.setSubtitle(pretitle);
            }
        }

        // The activity must implement ScreenTracker.Host, because the cast is not checked.
        if (getActivity() != null) {
            ((ScreenTracker.Host) getActivity()).getScreenTracker().trackScreen("PacksFragment");
        }
    }

    /*
     * PACK TYPES DRAWER
     */
    private void setupTypesDrawer() {
        if (typesList == null) {
            return;
        }

        // Kept in packTypes so the click handler and the check-state loop map list positions back
        // to type ids in the same sorted order.
        packTypes = Game.packTypesViewModel.getPrioritizedTypesList(PackTypeSort.getSortPriority());
        typesList.setAdapter(new PackTypeListAdapter(getActivity(), ResourceIds.packTypeItemLayout, packTypes));
        typesList.setOnItemClickListener((parent, view, position, id) -> {
            // A click closes the drawer and changes the global type id; this handler does not
            // rebuild the packs list itself.
            drawerLayout.closeDrawer(GravityCompat.START);
            int typeId = packTypes.get(position).getTid();
            Game.setTypeId(typeId);
            typesList.setItemChecked(position, true);
        });

        // sync check state
        int typeId = Game.getTypeId();
        int position = -1;

        // position counts loop passes up to and including a matching type id. An empty list, or
        // no matching type, checks nothing.
        for (PackType packType : packTypes) {
            position++;
            if (packType.getTid() == typeId)
                break;
        }

        // Without the tid test, a type id that matches nothing would check the last row. For
        // example, with tids 3, 7 and 9 and type 7, the loop stops at position 1 and it is
        // checked; with type 5, position ends at 2, tid 9 is not 5, and nothing is checked.
        if (position > -1 && packTypes.get(position).getTid() == typeId) {
            typesList.setItemChecked(position, true);
        }
    }

    // Offline mode dialog
    private void showOfflineDialog(boolean closable) {
        // The seen flag and the analytics event are recorded only when the launcher reports that
        // it showed the dialog.
        if (DialogLauncher.showOfflineModeDialog(getChildFragmentManager(), closable)) {
            GamePrefs.setOfflineModeDialogSeen(true);
            AnalyticsLogger.logEvent(getActivity(), "offline_mode_dialog_show", "source", "packs_screen");
        }
    }

    @Override
    public void onOfflineModeChanged() {
        // Only rebinds the existing rows; the item list itself is not rebuilt.
        refreshAdapter();
    }

    protected void showMenuTooltip() {
        AdFragment parentFragment = (AdFragment) getParentFragment();
        // Needs the parent's view to find the tooltip container and the menu button to anchor to.
        // It also gives way when the parent already shows a tooltip.
        if (parentFragment == null || parentFragment.getView() == null || menuButton == null) {
            return;
        }

        if (parentFragment.isTooltipShowing()) {
            return;
        }

        String tooltipText = ResourceUtils.getString(ResourceIds.packTypesTooltip);
        tooltipText = tooltipText.replace("[object_plural]", ResourceUtils.getString(ResourceIds.objectPlural));
        tooltipText = tooltipText.replace("[pack_type_object_plural_lower]", ResourceUtils.getString(ResourceIds.packTypeObjectPluralLower));

        final int OFFSET_Y = -14;
        int offset = (int) ViewUtils.dpToPx(OFFSET_Y, getActivity());
        ToolTip tooltipBuilder = new ToolTip();
        tooltipBuilder.withText(tooltipText);
        tooltipBuilder.withTextColor(ResourceUtils.getColor(AppColors.tooltipTextColor));
        tooltipBuilder.withColor(ResourceUtils.getColor(AppColors.tooltipBackgroundColor));
        tooltipBuilder.withAnimationType(ToolTip.AnimationType.FROM_TOP);

        ToolTipRelativeLayout container = parentFragment.getView().findViewById(ResourceIdsPrimary.tooltipLayout);

        // The tooltip is drawn in the parent's tooltip layout, anchored to the menu button.
        // Clicking it clicks the button, which also runs onMenuClicked and marks the tooltip done.
        tooltip = container.showToolTipForView(tooltipBuilder, menuButton);
        tooltip.setOnToolTipViewClickedListener(new ToolTipView.OnToolTipViewClickedListener() {
            @Override
            public void onToolTipViewClicked(ToolTipView tooltipView) {
                menuButton.performClick();
            }
        });

        hideTooltipRunnable = () -> {
            if (tooltip != null) {
                tooltip.remove();
            }
        };
        hideTooltipHandler = new Handler();
        // Removes the tooltip automatically after 30 seconds; clearTooltipCallbacks cancels this
        // when the menu is used first.
        hideTooltipHandler.postDelayed(hideTooltipRunnable, 30000);
    }

    private void showLogosSolvedCount() {
        if (getActivity() != null) {
            int solvedCount = User.getInstance().getSpStats().getLogosSolved();
            ((ScoreSync.Host)getActivity()).getScoreSync().setSolvedCount(solvedCount);
        }
    }

    /**
     * The preference is checked again when the 2-second delay ends, because the menu may have been
     * opened in the meantime.
     */
    public void scheduleMenuTooltip() {
        if (GamePrefs.shouldShowPackTypesTooltip()) {
            this.showTooltipRunnable = () -> {
                if (GamePrefs.shouldShowPackTypesTooltip()) {
                    showMenuTooltip();
                }
            };
            showTooltipHandler = new Handler();
            showTooltipHandler.postDelayed(showTooltipRunnable, 2000);
        }
    }

    /**
     * Returns whether it actually closed the drawer, so a caller can tell whether the action was
     * handled.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    private void refreshNavigation() {
        // Navigation is left alone while the tutorial is showing.
        boolean showingTutorial = tutorial != null && tutorial.isShowing();

        if (showingTutorial) {
            return;
        }

        if (getActivity() instanceof DialogHost.NavigationHost) {
            DialogHost dialogHost = ((DialogHost.NavigationHost) getActivity()).getDialogHost();
            if (dialogHost != null) {
                dialogHost.refresh();
            }
        }
    }

    /*
     * PACKS LIST
     */
    private void refreshAdapter() {
        if (packsAdapter != null) {
            packsAdapter.notifyDataSetChanged();
        }
    }

    public void downloadPack(Pack pack) {
        PackDownloadManager.getInstance().startDownload(getActivity(), pack);
    }

    private void updatePackDownloadView(Pack pack, PacksAdapter.DownloadState state, int progress) {
        // Events for packs of another type are dropped, since those packs are not in this list.
        if (pack.getTid() != Game.getTypeId()) {
            Logger.log("PacksFragment", "UpdatePackDownloadView: Download listener is not for current type");
            return;
        }

        if (getActivity() != null) {
            // All view work is posted to the UI thread, whatever thread the listener was called
            // on.
            getActivity().runOnUiThread(() -> {
                PacksAdapter.PackViewHolder packView = null;

                int start = packsList.getFirstVisiblePosition();

                // Only visible rows are searched, and getChildAt takes an index relative to the
                // first visible row. For example, with the first visible position at 10 and the
                // pack at 12, the holder comes from child 2. A pack that is off screen gets no
                // update here.
                for (int i=start, j=packsList.getLastVisiblePosition();i<=j;i++) {
                    Pack item = (Pack) packsList.getItemAtPosition(i);

                    if (item != null && item.getPid() == pack.getPid()) {
                        packView = (PacksAdapter.PackViewHolder)packsList.getChildAt(i - start).getTag();
                        break;
                    }
                }

                if (packView != null) {
                    packsAdapter.updateDownloadView(packView, state, progress);
                }
            });
        }
    }

    // runs once 2.5 seconds have passed since the list was first shown
    private void runAfterDelay(Runnable runnable) {
        // Before the list has been shown, packsListShown is false and the runnable runs at once.
        // If the list appeared 1000 ms ago, the runnable is posted with a 1500 ms delay; at 2500
        // ms or later it runs immediately. Posts go through handler, which onDestroyView clears.
        long uiTime = (System.currentTimeMillis() - firstShowTime);
        boolean quickAccess = packsListShown && uiTime < 2500;

        if (quickAccess) {
            long delay = 2500 - uiTime;
            handler.postDelayed(runnable, delay);
        } else {
            runnable.run();
        }
    }

    /**
     * Each callback maps to one DownloadState with a fixed or reported progress; errors also show
     * a toast built from the error code.
     */
    private PackDownloadManager.PackDownloadListener downloadListener = new PackDownloadManager.PackDownloadListener() {
        @Override
        public void onDownloadStarted(Pack pack) {
            updatePackDownloadView(pack, PacksAdapter.DownloadState.DOWNLOADING, 0);
        }

        @Override
        public void onDownloadCompleted(Pack pack) {
            updatePackDownloadView(pack, PacksAdapter.DownloadState.DOWNLOADED, 100);
        }

        @Override
        public void onDownloadProgress(Pack pack, int progress) {
            updatePackDownloadView(pack, PacksAdapter.DownloadState.DOWNLOADING, progress);
        }

        @Override
        public void onDownloadReset(Pack pack, boolean isApk) {
            updatePackDownloadView(pack, PacksAdapter.DownloadState.NOT_DOWNLOADED, 0);
        }

        @Override
        public void onDownloadError(Pack pack, int errorCode) {
            updatePackDownloadView(pack, PacksAdapter.DownloadState.ERROR, 0);

            if (getActivity() != null) {
                ToastHelper.show(getActivity(), ErrorMessages.forCode(errorCode));
            }
        }
    };

    public void onPackClicked(final Pack pack, final int position) {
        VerboseLogger.log("PacksFragment", "loadPack");

        // open the pack once it has been loaded
        PackLoader.loadPack(getActivity(), pack, () -> openPack(pack, position));
    }

    private void openPack(Pack pack, int position) {
        // The stored position is the list position, which counts the subheader row when one is
        // present.
        if (ConfigManager.getInstance().isPackListRememberLastOpen()) {
            // remember the last opened position
            GamePrefs.setLastPackOpened(position);
        }

        // Routing priority: multiple-choice mode wins, then the sequence flow, then the plain
        // logos list.
        if (ConfigManager.getInstance().isMultipleChoiceMode()) {
            onMultipleChoicePackClicked(pack);
        } else if (ConfigManager.getInstance().isKbSequenceFlow()) {
            openLogoPager(pack);
        } else {
            openLogosFragment(pack.getPid());
        }
    }

    private void openLogosFragment(int packId) {
        // Does nothing when the fragment is detached and has no fragment manager.
        if (getFragmentManager() == null) {
            return;
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AppAnimations.fragmentEnter, AppAnimations.fragmentExit, AppAnimations.fragmentPopEnter, AppAnimations.fragmentPopExit);
        transaction.replace(ResourceIdsPrimary.fragmentContainer, LogosFragment.newInstance(packId), "LogosFragment");
        transaction.addToBackStack("LogosFragment");
        transaction.commit();

        refreshNavigation();
    }

    private void openLogoPager(Pack pack) {
        final int startPosition;
        // An unfinished pack opens at the index equal to its answer count; for example, 4 answers
        // opens at index 4. A completed pack starts at 0.
        if (!pack.isCompleted()) {
            startPosition = pack.getAnswersCount();
        } else {
            startPosition = 0;
        }

        if (getFragmentManager() == null) {
            return;
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AppAnimations.fragmentEnter, AppAnimations.fragmentExit, AppAnimations.fragmentPopEnter, AppAnimations.fragmentPopExit);
        transaction.replace(ResourceIdsPrimary.fragmentContainer, LogoFragment.newInstance(pack.getPid(), startPosition), "LogoPagerFragment");
        transaction.addToBackStack("LogoPagerFragment");
        transaction.commit();

        refreshNavigation();
        resetParentHeader();
    }

    private void resetParentHeader() {
        // clear the title in the parent fragment
        if (getParentFragment() instanceof AdFragment) {
            ((AdFragment) getParentFragment()).setTitle("");
        }
    }

    /*
     * MULTIPLE CHOICE
     */
    public void onMultipleChoicePackClicked(Pack pack) {
        selectPack(pack, "list");
    }

    /**
     * selectedPack is kept so that retryPack and startPackAttempt, which read it, act on the same
     * pack. A completed pack with a perfect score gets the perfect-retry dialog; one still waiting
     * out its retake time gets the retry dialog; any other completed pack is retried at once; an
     * unfinished pack starts directly.
     */
    public void selectPack(Pack pack, String source) {
        selectedPack = pack;

        if (selectedPack.isCompleted()) {
            if (MCGameData.isPackPerfectScore(pack.getPid())) {
                DialogLauncher.showPerfectPackRetryDialog(this);
            } else if (MCGameData.calcRetakeAvailableIn(selectedPack.getPid()) > 0) {
                DialogLauncher.showRetryPackDialog(this, selectedPack);
                if (getActivity() != null) {
                    HashMap<String, Object> params = new HashMap<String, Object> () {
                        {
                            put("pack", pack.getNameEnglish());
                            put("source", "dialog");
                            // Score as a whole percent; for example, 8 answers out of 10 logos
                            // gives (8 / 10f) * 100 = 80.
                            put("score", (int)((pack.getAnswersCount() / (float)pack.getLogosCount()) * 100));
                        }
                    };
                    AnalyticsLogger.logEventWithParams(getActivity(), "pack_retry_dialog_open", params);
                }
            } else {
                retryPack(source);
            }
        } else {
            startPackAttempt();
        }
    }

    public void retryPack(String source) {
        // Returns when no pack has been selected yet, because the rest reads selectedPack.
        if (selectedPack == null) {
            return;
        }

        // Resets the pack's retry time counter before the new attempt starts.
        Game.packs.setPackRetryTimeCounter(selectedPack.getPid(), 0);

        if (getActivity() != null) {
            // Unlike the dialog event, this score is logged as a double without rounding.
            double score = (selectedPack.getAnswersCount() / (float)selectedPack.getLogosCount()) * 100;
            HashMap<String, Object> params = new HashMap<String, Object> () {
                {
                    put("pack", selectedPack.getNameEnglish());
                    put("source", source);
                    put("score", score);
                    put("elapsed_time", (int)GamePrefs.getMinutesSincePackStart(selectedPack.getPid()));
                }
            };
            AnalyticsLogger.logEventWithParams(getActivity(), "pack_retry", params);
        }

        startPackAttempt();
    }

    private void startPackAttempt() {
        int packId = selectedPack.getPid();

        MCGameData mcGameData = GameData.getInstance().getMCGameData();
        MCPackData mcPackData;
        int lastProgress = 0;

        // Progress data is created and saved on the first attempt. When the stored current attempt
        // is complete, the attempt count goes up and the attempt is reset before its progress is
        // read, so a finished pack restarts at 0 while an unfinished one resumes at its saved
        // progress.
        mcPackData = mcGameData.getPackData(packId);

        if (mcPackData == null) {
            mcPackData = MCPackData.create(packId);
            mcGameData.getPackDataList().add(mcPackData);
            mcGameData.saveGameDataInPref(true);
            VerboseLogger.log("PacksFragment", "PackData created and saved in preference for PackId: " + packId);
        } else {
            CurrentAttempt currentAttempt = mcPackData.getCurrentAttempt();

            if (currentAttempt.isComplete()) {
                mcPackData.incrementAttempts();
                currentAttempt.reset();
            }

            lastProgress = currentAttempt.getProgress();
            VerboseLogger.log("PacksFragment", "PackData already present! PackId: " + packId);
        }

        // The progress data above is already created or changed even when this early return
        // happens.
        if (getFragmentManager() == null) {
            return;
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AppAnimations.fragmentEnter, AppAnimations.fragmentExit, AppAnimations.fragmentPopEnter, AppAnimations.fragmentPopExit);
        transaction.replace(ResourceIdsPrimary.fragmentContainer, LogoFragment.newInstance(packId, lastProgress), "LogoPagerFragment");
        transaction.addToBackStack("LogoPagerFragment");
        transaction.commit();

        refreshNavigation();

        resetParentHeader();
    }

    private void setupPacksList() {
        VerboseLogger.log("PacksFragment", "setPacksList");
        int typeId = Game.getTypeId();
        // The list is an optional subheader row, the packs of the current type, then an optional
        // trailing item. Adapter positions therefore match this list's indexes.
        ArrayList<Pack> packs = new ArrayList<>();

        if (LayoutConfig.isSubheaderScrollable()) {
            packs.add(PacksAdapter.subheaderItem());
        }

        packs.addAll(Game.packs.getPacksListByType(typeId));

        if (ConfigManager.getInstance().isPacksMoreSoonMessageEnabled()) {
            packs.add(PacksAdapter.moreSoonItem());
        }

        // Clears the notification count for this type each time its list is built.
        GamePrefs.removeNotifCount(typeId);
        packsAdapter = new PacksAdapter(this, packs, typeId);

        AdapterWrapper adapterWrapper = new AdapterWrapper(packsAdapter);
        adapterWrapper.setAbsListView(packsList);
        adapterWrapper.getViewAnimator().setAnimationDurationMillis(250);
        adapterWrapper.getViewAnimator().setInitialDelayMillis(300);

        // The first build records the time used by runAfterDelay. Later rebuilds instead call
        // reset on the animator of the new wrapper.
        if (packsListShown) {
            adapterWrapper.getViewAnimator().reset();
        } else {
            this.packsListShown = true;
            this.firstShowTime = System.currentTimeMillis();
        }

        packsList.setAdapter(adapterWrapper);

        // The click listener is set only when the configured adapter value is 102.
        if (ConfigManager.getInstance().getPackListAdapter() == 102) {
            packsList.setOnItemClickListener((parent, view, position, id) -> {
                EventTracker.getInstance().trackEvent(AppEvents.packClick);
                int packsListItemType = packsAdapter.getItemViewType(position);

                // Item types 0, 4 and 5 open the pack. Type 2 shows how many more answers unlock
                // it, and any other type does nothing.
                if (packsListItemType == 0 ||
                        packsListItemType == 4 ||
                        packsListItemType == 5) {
                    onPackClicked(packs.get(position), position);
                } else if (packsListItemType == 2) {
                    Pack lockPack = packsAdapter.getItem(position);
                    // Locale.US keeps the number format fixed whatever the device locale is.
                    String notifMsg = String.format(Locale.US, ResourceUtils.getString(ResourceIds.packUnlockMessage),
                            lockPack.getUnlockRemainingAnswersCount());
                    notifMsg = notifMsg.replace("[pack_object]", ResourceUtils.getString(ResourceIds.packObject));
                    notifMsg = notifMsg.replace("[object_plural]", ResourceUtils.getString(ResourceIds.objectPlural));
                    ToastHelper.showLong(getContext(), notifMsg);
                }
            });
        }

        // Two scroll paths. Without a restore, a remembered position is applied when the config
        // asks for it. With a restore, the flag is cleared and the position is applied only when
        // it is below the size of the full pack list, which is not this type's list. Both use post
        // so setSelection runs after the adapter change is handled.
        if (ConfigManager.getInstance().isPackListRememberLastOpen() && !restoringPosition) {
            int position = GamePrefs.getLastPackOpened(typeId);
            packsList.post(() -> packsList.setSelection(position));
        }

        if (restoringPosition) {
            restoringPosition = false;
            int position = GamePrefs.getLastPackOpened(typeId);
            if (position < Game.packs.getPacksList().size()) {
                // scroll to last position
                packsList.post(() -> packsList.setSelection(position));
            }
        }

        // Pause image loading on scroll
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, false);
        packsList.setOnScrollListener(pauseOnScrollListener);
    }

    private void setupSubheader() {
        // A ViewStub leaves the view tree once inflated, so on later calls from refreshHeader it
        // is not found and only the already inflated views are updated.
        ViewStub stub = rootView.findViewById(ResourceIdsPrimary.subheaderStub);
        if (stub != null) {
            stub.setLayoutResource(ResourceIds.packsSubheaderLayout);
            stub.inflate();
        }

        TextView titleText = rootView.findViewById(ResourceIdsPrimary.subheaderTitle);
        ImageView icon = rootView.findViewById(ResourceIdsPrimary.subheaderIcon);
        TextView countText = rootView.findViewById(ResourceIdsPrimary.subheaderCount);
        ImageView trophy = rootView.findViewById(ResourceIdsPrimary.subheaderTrophy);

        int typeId = Game.getTypeId();
        // The pack type is used only for the icon image, and only when the layout has an icon view
        // and icons are enabled.
        PackType tabPackType = Game.packTypesViewModel.getByTid(typeId);

        if (icon != null) {
            if (LayoutConfig.hasPackSubheaderIcon()) {
                ImageLoader.getInstance().displayImage(tabPackType.getImageUrl(), icon);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        if (titleText != null) {
            titleText.setText(getTypeTitle(typeId));
        }

        if (countText != null) {
            countText.setText(getPackCountText(typeId));

            if (LayoutConfig.hasBadgeSupport()) {
                // The count and the trophy open the trophy dialog only when badges are supported.
                countText.setOnClickListener((view) -> {
                    DialogLauncher.showTrophyDialog(getChildFragmentManager());
                });
            }
        }

        if (trophy != null && LayoutConfig.hasBadgeSupport()) {
            trophy.setOnClickListener((view) -> {
                DialogLauncher.showTrophyDialog(getChildFragmentManager());
            });
        }
    }

    /**
     * Formats completed over total for the type; for example, 3 completed of 12 packs gives
     * "3/12".
     */
    public static String getPackCountText(int typeId) {
        int count = Game.packs.getPacksListByType(typeId).size();
        int completed = Game.packs.getCompletedPacksCountByType(typeId);
        return completed + "/" + count;
    }

    /**
     * With several types the title is the type's name; with one type it is the generic packs title
     * with its placeholder filled in.
     */
    public static String getTypeTitle(int typeId) {
        String text = "";
        if (Game.packTypesViewModel.hasMultiple()) {
            text = Game.packTypesViewModel.getNameById(typeId);
        } else {
            text = ResourceUtils.getString(ResourceIds.packsTitle);
            text = text.replace("[pack_object_plural]", ResourceUtils.getString(ResourceIds.packObjectPlural));
        }
        return text;
    }

    /**
     * Marks the pack-types tooltip as done, so neither check in scheduleMenuTooltip passes again,
     * and cancels any pending show or hide.
     */
    protected void onMenuClicked() {
        GamePrefs.setPackTypesTooltipDone();
        clearTooltipCallbacks();
    }

    private void clearTooltipCallbacks() {
        // The hide runnable is removed only when a tooltip was shown; the pending show runnable is
        // removed whenever one was scheduled.
        if (tooltip != null) {
            tooltip.remove();
            if (hideTooltipHandler != null) {
                hideTooltipHandler.removeCallbacks(hideTooltipRunnable);
            }
        }

        if (showTooltipHandler != null) {
            showTooltipHandler.removeCallbacks(showTooltipRunnable);
        }
    }

    private void refreshPacksListDelayed() {
        runAfterDelay(new PacksFragment.RefreshPacksTask(this));
    }

    /**
     * Rebuilds the title, the fixed subheader when it is not in the list, and the types drawer, so
     * counts and type names match the current data.
     */
    private void refreshHeader() {
        updateTitle();
        if (!LayoutConfig.isSubheaderScrollable()) {
            setupSubheader();
        }
        setupTypesDrawer();
    }

    @SuppressLint({"InlinedApi", "RtlHardcoded"})
    private void setupDrawer() {
        if (drawerLayout == null) {
            return;
        }

        // A transparent scrim leaves the content behind the open drawer undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        setupTypesDrawer();

        if (menuButton != null) {
            menuButton.setOnClickListener((view) -> {
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                } else {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                onMenuClicked();
            });
        }

        // Runs once per created view, because setupDrawer is only called from onCreateView.
        scheduleMenuTooltip();

        VerboseLogger.log("PacksFragment", "setDrawerLayout");
    }

    private void onAppEvent(EventType event) {
        // Type changes rebuild only the header, pack changes only the list, and answer changes
        // both, since they affect the counts in the header and the rows in the list.
        if (event == EventType.PACK_TYPES_UPDATED) {
            refreshHeader();
            Logger.log(EventBus.TAG, "Event: " + event + " -- PacksFragment");
        } else if (event == EventType.PACKS_UPDATED) {
            refreshPacksListDelayed();
            Logger.log(EventBus.TAG, "Event: " + event + " -- PacksFragment");
        } else if (event == EventType.ANSWERS_UPDATED) {
            refreshHeader();
            refreshPacksListDelayed();
            Logger.log(EventBus.TAG, "Event: " + event + " -- PacksFragment");
        }
    }
}
