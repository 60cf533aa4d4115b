/*
 * Shows the pack types for one play mode as a list, a grid, a horizontal row or a single
 * highlighted type, and opens PacksFragment for the type the user taps. onCreateView inflates the
 * layout, finds the candidate views, subscribes to the EventBus and calls populate, which rebuilds
 * packTypes and the adapter and binds whichever container applies. Update events go through
 * refresh, runAfterMinimumDelay and ReloadTask, so a reload can be held back while the first list
 * is still shown. onDestroyView releases the adapter, tutorial, pending reloads and the
 * subscription.
 */
package com.telvevel.logocore.views;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resource.ids.AnimationIds;
import app.resource.ids.AppEvents;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

import com.telvevel.logocore.helpers.AnalyticsHelper;
import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.PackTypeSort;
import com.telvevel.logocore.helpers.social.ShareTracking.ScreenTracker.ScreenTrackerHost;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.views.logo.PackTypeListAdapter;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * View fields are looked up in onCreateView, and populate rebuilds the adapter and click listeners
 * on each call, so state from an earlier populate never carries over.
 */
public class PackTypesFragment extends BaseFragment {
    ListView listView;
    GridView gridView;
    /**
     * Set to listView or gridView by resolveListView at the start of each populate, and cleared in
     * onDestroyView.
     */
    private AbsListView packTypesList;

    View singleTypeView;
    LinearLayout horizontalContainer;
    /**
     * Rebuilt from the view model by removeTypeById on every populate; the click handlers index
     * into it, so its order must match the adapter's rows.
     */
    private ArrayList<PackType> packTypes;

    private AdFragment parentFragment;
    PackTypeListAdapter adapter;
    private AnimationAdapter animationAdapter;
    private AnalyticsHelper tutorialHelper;

    /**
     * The last value set during populate decides how setupTutorial aims the tutorial: a list, the
     * child of a LinearLayout, or a plain view.
     */
    private View tutorialTarget = null;
    View rootView;

    /**
     * Set only by the first populate that binds packTypesList; the horizontal layout never sets
     * it, so reloads there always run at once.
     */
    private boolean hasLoaded = false;
    private long loadStartTime = 0;
    private static final long MINIMUM_FIRST_LOAD_SHOW_TIME = 2500;

    final Handler handler = new Handler();

    /**
     * Holds back reloads until the first list has been visible for MINIMUM_FIRST_LOAD_SHOW_TIME.
     * For example, with the first load at t=0, an event at t=1000 is posted with a 1500 ms delay
     * and an event at t=3000 runs immediately; before the first load it also runs immediately.
     */
    private void runAfterMinimumDelay(Runnable task) {
        long elapsed = System.currentTimeMillis() - loadStartTime;

        if (hasLoaded && elapsed < MINIMUM_FIRST_LOAD_SHOW_TIME) {
            handler.postDelayed(task, MINIMUM_FIRST_LOAD_SHOW_TIME - elapsed);
        }
        else {
            task.run();
        }
    }

    public PackTypesFragment() {

    }

    /**
     * Returns the id of the type to hide from this screen: in play mode 1 with primary flag 128 it
     * is the secondary play type, and in mode 2 with secondary flag 64 it is the primary one. Any
     * other case returns 0, which removeTypeById still compares against each tid.
     */
    private int getPlayTypeId() {
        if (getArguments() != null) {
            int playMode = getArguments().getInt("playMode");

            if (playMode == 1 && ViewUtils.hasFlag(ConfigManager.getInstance().getPrimaryPlayFlags(), 128)) {
                return ConfigManager.getInstance().getSecondaryPlayTypeId();
            }
            else if (playMode == 2 && ViewUtils.hasFlag(ConfigManager.getInstance().getSecondaryPlayFlags(), 64)) {
                return ConfigManager.getInstance().getPrimaryPlayTypeId();
            }
        }

        return 0;
    }

    /**
     * Only pack-type and answer updates trigger a reload; every other event on the bus is ignored.
     */
    private void onPackTypesEvent(EventType event) {
        if (event == EventType.PACK_TYPES_UPDATED || event == EventType.ANSWERS_UPDATED) {
            refresh();
            Logger.log(EventBus.TAG, "Event: " + event + " -- PackTypesFragment");
        }
    }

    /**
     * The play mode goes into the arguments bundle so that getPlayTypeId and setupTutorial can
     * read it after the fragment is recreated.
     */
    public static PackTypesFragment newInstance(int playMode) {
        PackTypesFragment fragment = new PackTypesFragment();
        Bundle args = new Bundle();
        args.putInt("playMode", playMode);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns silently when the fragment has no manager. Adding to the back stack lets Back return
     * to this screen with the pop animations.
     */
    private void openPacksFragment(int typeId) {
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(AnimationIds.packsEnter, AnimationIds.packsExit, AnimationIds.packsPopEnter, AnimationIds.packsPopExit);
        transaction.replace(ResourceIdsPrimary.fragmentContainer, PacksFragment.newInstance(typeId), "PacksFragment");
        transaction.addToBackStack("PacksFragment");
        transaction.commit();
    }

    /**
     * List layouts provide listView and grid layouts provide gridView. packTypesList stays null if the
     * layout has neither.
     */
    private void resolveListView() {
        if (listView != null) {
            packTypesList = listView;
        }
        else {
            packTypesList = gridView;
        }
    }

    /**
     * Relies on parentFragment having been set in onCreateView before this call; the old hint is
     * cleared before the new one, with its placeholder filled, is shown.
     */
    private void showMultipleChoiceHint() {
        if (ConfigManager.getInstance().isMultipleChoiceMode()) {
            parentFragment.clearHint();
            parentFragment.showHint(ResourceUtils.getString(ResourceIds.chooseTypeHint).replace("[object_plural_lower]", ResourceUtils.getString(ResourceIds.objectPluralLower)));
        }
    }

    /**
     * After the first inflate the stub is gone from the hierarchy, so later calls find null, skip
     * inflating and only rebind the subheader text.
     */
    private void bindHeaderText() {
        final ViewStub viewStub = rootView.findViewById(ResourceIdsPrimary.subheaderStub);

        if (viewStub != null) {
            viewStub.setLayoutResource(ResourceIds.subheaderLayout);
            viewStub.inflate();
        }

        final TextView textView = rootView.findViewById(ResourceIdsPrimary.subheaderText);

        if (textView != null) {
            final String originalText = ResourceUtils.getString(ResourceIds.packTypesSubheader);
            textView.setText(originalText.replace("[pack_type_object]", ResourceUtils.getString(ResourceIds.packTypeObject)));
        }
    }

    /**
     * Skipped when there are no arguments, or in play mode 2 when the secondary mode disables the
     * tutorial. An offset of 1 skips the scrollable subheader row, so the tutorial points at the
     * first real type.
     */
    private void setupTutorial() {
        if (getArguments() != null &&
                (getArguments().getInt("playMode") != 2
                        || !ConfigManager.getInstance().isSecondaryPlayDisableTutorial())) {
            tutorialHelper = new AnalyticsHelper(this, "tutorial");
            tutorialHelper.start();

            int offset = 0;

            if (LayoutConfig.isSubheaderScrollable()) {
                offset = 1;
            }

            if (tutorialTarget != null) {
                if (tutorialTarget instanceof AbsListView) {
                    tutorialHelper.setListTarget((AbsListView)tutorialTarget);
                    tutorialHelper.setOffset(offset);
                }
                else if (tutorialTarget instanceof LinearLayout) {
                    // In a LinearLayout the offset selects the child view directly, and a 500 ms
                    // delay is applied before showing.
                    tutorialHelper.setTargetView(((LinearLayout)tutorialTarget).getChildAt(offset));
                    tutorialHelper.setDelay(500);
                }
                else {
                    tutorialHelper.setTargetView(tutorialTarget);
                }
            }

            tutorialHelper.setTutorialKey("pack_types");
            tutorialHelper.show();
        }
    }

    private void setTutorialTarget(View target) {
        tutorialTarget = target;
    }

    /**
     * Holds only a weak reference, so a delayed post cannot keep a discarded fragment alive; it
     * reloads only while the fragment is still added and visible.
     */
    private static class ReloadTask implements Runnable {
        private WeakReference<PackTypesFragment> fragmentRef;

        public ReloadTask(PackTypesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            PackTypesFragment fragment = fragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                fragment.populate(Game.getTypeId());
            }
        }
    }

    private void refresh() {
        runAfterMinimumDelay(new ReloadTask(this));
    }

    /**
     * Order matters: packTypesList must be resolved before it becomes the default tutorial target,
     * and removeTypeById must rebuild packTypes before any adapter reads it.
     */
    private void populate(int typeId) {
        resolveListView();
        setTutorialTarget(packTypesList);

        int configuredTypeId = getPlayTypeId();
        removeTypeById(configuredTypeId);

        // SINGLE TYPE MODE
        if (ViewUtils.hasFlag(ConfigManager.getInstance().getTypesFlags(), 1) ||
                ViewUtils.hasFlag(ConfigManager.getInstance().getTypesFlags(), 8)) {
            PackType packType = null;

            if (ViewUtils.hasFlag(ConfigManager.getInstance().getTypesFlags(), 8)) {
                int lastPlayedTid = GamePrefs.getLastPlayedTid();

                if (Game.packTypesViewModel.has(lastPlayedTid)) {
                    packType = Game.packTypesViewModel.getByTid(lastPlayedTid);
                }
            }

            if (packType == null && ViewUtils.hasFlag(ConfigManager.getInstance().getTypesFlags(), 1)) {
                packType = packTypes.get(0);
            }

            if (packType != null) {
                if (ViewUtils.hasFlag(ConfigManager.getInstance().getTypesFlags(), 2)) {
                    packTypes.remove(packType);
                }

                ArrayList<PackType> list = new ArrayList<>();
                list.add(packType);

                setTutorialTarget(singleTypeView);

                adapter = new PackTypeListAdapter(getActivity(), 0, list);
                adapter.setStretchToFill(false);
                adapter.setHeaderView(0, singleTypeView);

                if (singleTypeView != null) {
                    // The copy is needed because packType is reassigned above, so the lambda
                    // cannot capture it directly.
                    final PackType selectedType = packType;
                    singleTypeView.setOnClickListener((view) -> {
                        GamePrefs.setLastPlayedTid(selectedType.getTid());
                        EventTracker.getInstance().track(AppEvents.packTypeClick);
                        openPacksFragment(selectedType.getTid());
                    });
                }
            }
        }

        // STANDARD MODE
        int itemLayout = LayoutConfig.isPackTypesViewList()
                ? ResourceIds.packTypeListItem : ResourceIds.packTypeGridItem;

        // The item layout follows the same list-or-grid choice as onCreateView; grid items are not
        // stretched to fill.
        adapter = new PackTypeListAdapter(getActivity(), itemLayout, packTypes);

        if (packTypesList instanceof GridView) {
            adapter.setStretchToFill(false);
        }

        // The horizontal row is used only when the layout provides the container and type flag 16
        // is set; otherwise the list or grid is used.
        boolean horizontalLayout = (horizontalContainer != null && ViewUtils.hasFlag(ConfigManager.getInstance().getTypesFlags(), 16));

        if (horizontalLayout) {
            setTutorialTarget(horizontalContainer);

            if (packTypesList != null) {
                packTypesList.setVisibility(View.GONE);
            }

            horizontalContainer.setVisibility(View.VISIBLE);
            // The weight sum equals the item count and each item gets weight 1, so the items share
            // the width equally; with 4 types, each takes a quarter.
            horizontalContainer.setWeightSum(packTypes.size());
            // Clears items added by an earlier populate, so a refresh does not duplicate them.
            horizontalContainer.removeAllViewsInLayout();

            if (adapter != null) {
                for (int i=0; i < adapter.getCount(); i++) {
                    // A null convertView makes the adapter build a fresh view for each slot. The
                    // cast below fails unless that view carries LinearLayout.LayoutParams.
                    final View item = adapter.getView(i, null, horizontalContainer);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)item.getLayoutParams();
                    layoutParams.weight = 1.0F;
                    item.setLayoutParams(layoutParams);
                    // The tag stores the row index that the click handler maps back to packTypes.
                    item.setTag(i);

                    item.setOnClickListener((v) -> {
                        // With a scrollable subheader the stored index is shifted by one; for
                        // example, tag 2 selects packTypes index 1.
                        int pos = (Integer)v.getTag();

                        if (adapter != null && LayoutConfig.isSubheaderScrollable()) {
                            pos -= 1;
                        }

                        GamePrefs.setLastPlayedTid(packTypes.get(pos).getTid());
                        EventTracker.getInstance().track(AppEvents.packTypeClick);
                        openPacksFragment(packTypes.get(pos).getTid());
                    });

                    // Once laid out, size the image square, capped at 45% of the item width
                    item.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onGlobalLayout() {
                            int itemWidth = item.getWidth();

                            final View thumb = item.findViewById(ResourceIdsPrimary.packTypeImage);
                            final View label = item.findViewById(ResourceIdsPrimary.packTypeName);

                            if (thumb != null && label != null) {
                                // For example, a 200 px wide item caps the side at 90 px, so a 120
                                // px label gives a 90 px square and a 60 px label gives a 60 px
                                // square.
                                int maxSide = (int)(itemWidth * 0.45F);
                                int side = label.getHeight();

                                if (side > maxSide) {
                                    side = maxSide;
                                }

                                ViewGroup.LayoutParams layoutParams = thumb.getLayoutParams();
                                layoutParams.width = side;
                                layoutParams.height = side;

                                thumb.setLayoutParams(layoutParams);
                            }

                            // The listener removes itself after the first layout pass, so each
                            // image is sized only once; older API levels use the older method
                            // name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                item.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            else {
                                item.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });

                    horizontalContainer.addView(item);
                }
            }
        }
        else {
            // Without a list or grid nothing more is bound, and the subheader text is also
            // skipped.
            if (packTypesList == null) {
                return;
            }

            if (horizontalContainer != null) {
                horizontalContainer.setVisibility(View.GONE);
            }
            packTypesList.setVisibility(View.VISIBLE);

            if (adapter != null) {
                // The fade-in wrapper is attached to the list before it is set as the list's
                // adapter.
                animationAdapter = new AlphaInAnimationAdapter(adapter);
            }

            if (animationAdapter != null) {
                animationAdapter.setAbsListView(packTypesList);

                if (animationAdapter.getViewAnimator() != null) {
                    animationAdapter.getViewAnimator().setAnimationDurationMillis(250);
                }
            }

            // A configured delay of zero or more replaces the library's default animation delay; a
            // negative value keeps the default.
            if (ConfigManager.getInstance().getTypesAnimationDelay() > -1) {
                if (animationAdapter != null &&  animationAdapter.getViewAnimator() != null) {
                    animationAdapter.getViewAnimator().setAnimationDelayMillis(ConfigManager.getInstance().getTypesAnimationDelay());
                }
            }

            // On later populates the animator is reset so the rows fade in again. The first
            // populate instead records the start time that runAfterMinimumDelay measures from.
            if (hasLoaded) {
                if (animationAdapter != null && animationAdapter.getViewAnimator() != null) {
                    animationAdapter.getViewAnimator().reset();
                }
            }
            else {
                hasLoaded = true;
                loadStartTime = System.currentTimeMillis();
            }

            packTypesList.setAdapter(animationAdapter);

            // The raw position includes the subheader row when it is scrollable, so it is shifted
            // before indexing packTypes, while the view-type check uses the unshifted position.
            // Rows of view type 1 or 2 open nothing.
            packTypesList.setOnItemClickListener((parent, view, pos, id) -> {
                if (adapter != null) {
                    int index = pos;

                    if (LayoutConfig.isSubheaderScrollable()) {
                        index -= 1;
                    }

                    int viewType = adapter.getItemViewType(pos);

                    if (viewType == 2 || viewType == 1) {
                        return;
                    }

                    GamePrefs.setLastPlayedTid(packTypes.get(index).getTid());
                    EventTracker.getInstance().track(AppEvents.packTypeClick);
                    openPacksFragment(packTypes.get(index).getTid());
                }
            });
        }

        // When the subheader scrolls with the list it is not bound here; the fixed subheader is
        // bound only once an adapter exists.
        if (adapter != null && !LayoutConfig.isSubheaderScrollable()) {
            bindHeaderText();
        }
    }

    /**
     * Fetches a fresh list in the current sort order, passing type flag 4 through, then drops only
     * the first type whose tid matches. If none matches, the list is left unchanged.
     */
    private void removeTypeById(int typeId) {
        boolean singleItem = ViewUtils.hasFlag(ConfigManager.getInstance().getTypesFlags(), 4);
        packTypes = Game.packTypesViewModel.getPrioritizedTypesList(PackTypeSort.getSortOrder(), singleItem);

        for (int i=0; i < packTypes.size(); i++) {
            if (packTypes.get(i).getTid() == typeId) {
                packTypes.remove(i);
                break;
            }
        }
    }

    private void notifyParentReady() {
        if (parentFragment == null) {
            return;
        }

        parentFragment.resetHeader();
    }

    /**
     * The grid layout also fills its expanded-item stub, using the progress-bar variant when
     * configured. The type id saved in onSaveInstanceState is restored before populate reads it,
     * and the EventBus subscription here is paired with the unsubscribe in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (LayoutConfig.isPackTypesViewList()) {
            rootView = inflater.inflate(ResourceIds.packTypesListLayout, container, false);

        }
        else {
            rootView = inflater.inflate(ResourceIds.packTypesGridLayout, container, false);

            final ViewStub viewStub = rootView.findViewById(ResourceIdsPrimary.expandedItemStub);

            if (viewStub != null) {
                if (LayoutConfig.isPackTypesExpandedItemWithHorizontalProgressbar()) {
                    viewStub.setLayoutResource(ResourceIds.expandedItemWithProgressbar);
                }
                else {
                    viewStub.setLayoutResource(ResourceIds.expandedItem);
                }
                viewStub.inflate();
            }
        }

        listView = rootView.findViewById(ResourceIdsPrimary.packTypesList);
        gridView = rootView.findViewById(ResourceIdsPrimary.packTypesGrid);

        horizontalContainer = rootView.findViewById(ResourceIdsPrimary.packTypesHorizontal);
        singleTypeView = rootView.findViewById(ResourceIdsPrimary.singlePackType);

        EventBus.subscribe(this, EventType.class, this::onPackTypesEvent);
        // The cast throws unless the parent fragment is an AdFragment or null.
        parentFragment = (AdFragment)getParentFragment();

        if (savedInstanceState != null) {
            Game.setTypeId(savedInstanceState.getInt("typeId"));
        }

        populate(Game.getTypeId());

        notifyParentReady();
        showMultipleChoiceHint();
        setupTutorial();

        if (getActivity() != null) {
            ((ScreenTrackerHost)getActivity()).getScreenTracker().trackScreen("PackTypesFragment");
        }

        return rootView;
    }

    /**
     * Removing the pending handler callbacks stops a delayed ReloadTask from touching released
     * views. hasLoaded is not reset, so the minimum show time applies only to the first view this
     * instance creates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (tutorialHelper != null) {
            tutorialHelper.hide();
            tutorialHelper.release();
        }

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        if (animationAdapter != null) {
            animationAdapter = null;
        }

        if (packTypesList != null) {
            packTypesList.setAdapter(null);
            packTypesList = null;
        }

        tutorialTarget = null;
        handler.removeCallbacksAndMessages(null);
        EventBus.unsubscribe(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current global type id so that onCreateView can restore it after recreation.
        outState.putInt("typeId", Game.getTypeId());
        super.onSaveInstanceState(outState);
    }
}
