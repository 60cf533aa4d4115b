package com.telvevel.logocore.views.multiplayer.invite;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Property;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.socket.EventBus;
import com.telvevel.logocore.helpers.socket.MPServerSender;
import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.helpers.network.FriendsRepository;
import com.telvevel.logocore.helpers.social.BannerHelper;
import com.telvevel.logocore.helpers.social.FacebookHelper;
import com.telvevel.logocore.helpers.social.MessengerShareHelper;
import com.telvevel.logocore.helpers.social.ShareChooserHelper;
import com.telvevel.logocore.helpers.social.ShareHost;
import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.helpers.social.WhatsAppHelper;
import com.telvevel.logocore.models.multiplayer.MPFriend;
import com.telvevel.logocore.models.socket.ChallengeRequestObject;
import com.telvevel.logocore.models.socket.StatusObject;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.GridAutoFitLayoutManager;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.SpacingItemDecoration;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LButton;
import com.telvevel.logocore.utils.views.LImageView;
import com.telvevel.logocore.utils.views.LTextView;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;
import com.telvevel.logocore.views.multiplayer.friends.FriendsAdapter;

import app.resource.ids.AppColors;
import app.resource.ids.AppDimens;
import app.resource.ids.AppDrawables;
import app.resource.ids.AppEvents;
import app.resource.ids.AppStyles;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Match setup dialog. The invite tab shows the invite link and the share buttons, and the share
 * tab shows the Facebook login group or the friends list. A challenge from the server supplies the
 * invite link through onChallengeReady, and tapping a friend calls inviteFriend.
 */
public class MatchInviteDialog extends BaseDialog implements FriendsAdapter.Listener, EventBus.ChallengeEventListener {
    private final static String TAG = MultiplayerFragments.class.getSimpleName();
    /**
     * registerEvents and unregisterEvents both use this key. If it is changed in only one of them,
     * the dialog stays registered on the event bus after its view is gone.
     */
    private final static String TAG_MULTIPLAYER = MultiplayerFragments.class.getSimpleName();
    private static final CharSequence CLIP_LABEL = "Match Invite Link";

    private Activity activity;

    private FriendsAdapter friendsAdapter;

    private ConstraintLayout matchPanel;
    private LinearLayout shareTab;
    private LinearLayout searchLayout;
    private LTextView searchHint;
    private LTextView emptyStateText;
    private LImageView copyLinkButton;

    private LButton emptyStateButton;

    private ProgressBar spinner;
    private LTextView inviteLinkText;
    private LTextView errorText;
    private EditText searchText;
    private RecyclerView friendsList;
    private ArrayList<MPFriend> friends;
    private boolean resumed;
    private ChallengeRequestObject challengeRequest;
    /**
     * Null until the callback in onChallengeReady delivers the link. getInviteLink treats null and
     * empty as "not ready yet".
     */
    private String inviteLink;
    private LButton createMatchButton;
    private ConstraintLayout invitePanel;
    private LTextView inviteTab;
    private ConstraintLayout sharePanel;
    private Group loginGroup;
    private SearchView searchView;
    
    /**
     * Passed to every share helper, so any finished share runs onInviteComplete and closes this
     * dialog.
     */
    private ShareHost.CompletionCallback completionCallback = this::onInviteComplete;

    /**
     * Creates, configures, and returns the DialogFragment
     *
     * @return the DialogFragment
     */
    public static MatchInviteDialog newInstance() {
        return new MatchInviteDialog();
    }

    /**
     * Asks the share host to release itself after the dialog is closed
     */
    private void releaseHost() {
        // Called from onDestroyView after the bus listener is removed. It does nothing when there
        // is no activity.
        ShareHost host = getShareHost();
        if (host != null) {
            host.release();
        }
    }

    private void clearLoginListener() {
        FacebookHelper facebookHelper = getFacebookHelper();
        if (facebookHelper != null) {
            facebookHelper.clearLoginListener();
        }
    }

    /**
     * The search view follows the list's visibility, except when a loaded list is empty. While
     * friends is still null (not loaded), the search view stays visible with the list.
     */
    private void setListVisibility(int visibility) {
        friendsList.setVisibility(visibility);
        int searchVisibility = visibility;

        // if the loaded friends list is empty, hide the search bar
        if (visibility == View.VISIBLE && friends != null && friends.size() <= 0) {
            searchVisibility = View.GONE;
        }

        searchView.setVisibility(searchVisibility);
    }

    /**
     * The platform search view's inner views are looked up by name at run time. Each lookup is
     * null-checked because a name may not resolve to a view.
     */
    private void setupSearchView() {
        searchView.setIconifiedByDefault(false);
        // With setIconifiedByDefault(false) the field is shown expanded. Clearing focus keeps it
        // from starting focused.
        searchView.clearFocus();
        int plateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchEditField = searchView.findViewById(plateId);
        if (searchEditField != null) {
            searchEditField.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
            int id = searchEditField.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView searchText = searchEditField.findViewById(id);
            if (searchText != null) searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }
        int mag = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchButton = searchView.findViewById(mag);
        if (searchButton != null) {
            searchButton.setColorFilter(ContextCompat.getColor(getContext(),AppColors.search_icon_color), PorterDuff.Mode.SRC_IN);
        }
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // This sets the field used by the keyboard-hiding touch listeners. The local variable of
        // the same name inside the plate lookup above only shadows it.
        searchText = searchView.findViewById(id);
        if (searchText != null) {
            searchText.setOnFocusChangeListener((textField, hasFocus) -> {
                if (hasFocus) {
                    setSearchFocused(true);
                }
                else {
                    setSearchFocused(false);
                }

            });
        }
    }

    /**
     * Updates the error message
     *
     * @param message - the error message to show
     */
    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the match panel and requests a challenge if none exists yet
     */
    private void showFriendsTab() {
        // Runs once from onCreateView. It asks for a challenge only if none is stored, and the
        // invite link then arrives in onChallengeReady.
        clearError();
        matchPanel.setVisibility(View.VISIBLE);
        if (challengeRequest == null) requestChallenge();
    }

    /**
     * Makes the share tab visible and the invite tab invisible
     */
    private void showShareTab() {
        EventTracker.getInstance().trackEvent(AppEvents.share_tab_opened);
        clearError();
        shareTab.setBackground(ResourceUtils.getDrawable(AppDrawables.tab_selected_background));
        inviteTab.setBackground(ResourceUtils.getDrawable(AppDrawables.tab_background));

        // animate the transition between one panel and the next
        if (sharePanel.getVisibility() != View.VISIBLE) {
            crossfadeViews(sharePanel, invitePanel, View.ALPHA);
        }
        else {
            invitePanel.setVisibility(View.GONE);
            sharePanel.setVisibility(View.VISIBLE);
        }

        // getActivity() is null once the fragment is detached, so the icon is only set while
        // attached.
        if (getActivity() != null) {
            ViewUtils.setButtonIcon(getActivity().getApplicationContext(), AppDrawables.messenger_icon, "left", emptyStateButton);
        }

        // if facebook is logged in, show the friends list, otherwise show the sign in button
        if (FacebookHelper.isLoggedInWithFacebook()) {
            loginGroup.setVisibility(View.GONE);
            setListVisibility(View.VISIBLE);
        }
        else {
            loginGroup.setVisibility(View.VISIBLE);
            setListVisibility(View.GONE);
        }
    }

    /**
     * Makes the invite tab visible and the share tab invisible
     */
    private void showInviteTab() {
        clearError();

        // highlight the invite tab
        inviteTab.setBackground(ResourceUtils.getDrawable(AppDrawables.tab_selected_background));
        shareTab.setBackground(ResourceUtils.getDrawable(AppDrawables.tab_background));

        // animate the transition between one panel and the next
        if (invitePanel.getVisibility() != View.VISIBLE) {
            crossfadeViews(invitePanel, sharePanel, View.ALPHA);
        }
        else {
            invitePanel.setVisibility(View.VISIBLE);
            sharePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the spinner banner
     */
    private void hideSpinner() {
        BannerHelper bannerHelper = getBannerHelper();
        if (bannerHelper != null && bannerHelper.isEnabled()) {
            bannerHelper.hide();
        }
    }

    /**
     * Animates the transition between the share and invite panel
     *
     * @param toView - the view that is shown when the animation is finished
     * @param from   - the view that is hidden when the animation is finished
     * @param prop   - transition type
     */
    private void crossfadeViews(View toView, View from, Property prop) {
        // Only toView is animated. ALPHA fades it from 0.5 to 1.0 over 150 ms, and TRANSLATION_Y
        // slides it from 100 px to 0 over 200 ms. Any other property creates no animator, and
        // neither view changes.
        Animator fromAnimation = null;

        // fade animation
        if (prop.equals(View.ALPHA)) {
            fromAnimation = ObjectAnimator.ofFloat(toView, prop, 0.5f, 1.0f).setDuration(150);
        }
        // vertical animation
        else if (prop.equals(View.TRANSLATION_Y)) {
            fromAnimation = ObjectAnimator.ofFloat(toView, prop, 100, 0).setDuration(200);
        }

        // make sure the animator is created, otherwise don't change anything
        if (fromAnimation != null) {
            // hide the view you are navigating to until the animation is started
            toView.setVisibility(View.GONE);
            // The swap happens when the animation starts, so both panels are never visible
            // together, and the "from" view disappears at once instead of fading out.
            fromAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    toView.setVisibility(View.VISIBLE);
                    from.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            // start the animation
            fromAnimation.start();
        }
    }

    /**
     * Show the loading spinner
     *
     * @param show - flag to show or hide the spinner
     */
    private void setLoading(boolean show) {
        // The spinner and the friends list are always shown one at a time.
        spinner.setVisibility(show ? View.VISIBLE : View.GONE);
        friendsList.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the search hint and moves the search layout to the top while the search field has focus
     *
     * @param focused - search field has focus
     */
    private void setSearchFocused(boolean focused) {
        searchHint.setVisibility(focused ? View.GONE : View.VISIBLE);
        searchLayout.setGravity(focused ? Gravity.TOP : Gravity.CENTER);
    }

    /**
     * Logs an invite event for the given channel
     */
    private void trackInvite(String channel){
        // channel is "whatsApp", "messenger" or "default_share". source is the same
        // "new_game_screen" string that is passed to the Facebook login.
        ShareTracking.AnalyticsLogger.logEvent(activity, "mp_invite", new HashMap<String, Object>() {{
            put("channel", channel);
            put("source", "new_game_screen");
        }});
    }
    /**
     * Logs a match start event for the given type
     */
    private void trackMatchStart(String type) {
        // Only "friend" is passed here, and only after a challenge request is sent.
        ShareTracking.AnalyticsLogger.logEvent(activity, "mp_match_start", new HashMap<String, Object>() {{
            put("type", type);
            put("source", "new_game_screen");
        }});
    }

    /**
     * Touches views, so it has to run on the main thread. An empty list shows the empty-state text
     * and the Messenger button and hides search. Any other size reverses that.
     */
    private void updateFriends(ArrayList<MPFriend> mpFriends) {
        friends = mpFriends;
        friendsAdapter.setFriends(friends);
        if (friends.size() <= 0) {
            emptyStateText.setVisibility(View.VISIBLE);
            emptyStateButton.setVisibility(View.VISIBLE);
            ViewUtils.setButtonIcon(getContext(), AppDrawables.messenger_icon, "left", emptyStateButton);

            searchView.setVisibility(View.GONE);
        }
        else {
            emptyStateText.setVisibility(View.GONE);
            emptyStateButton.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers event listeners with the event bus
     */
    private void registerEvents() {
        // Registered in onCreateView and removed in onDestroyView, so the listener lives as long
        // as the view.
        EventBus.getInstance().register(TAG_MULTIPLAYER, this);
    }

    private void dismissDialog() {
        // dismissAllowingStateLoss does not throw when state is already saved, which matters
        // because this is also called from bus tasks and share callbacks.
        dismissAllowingStateLoss();
    }

    /**
     * Asks the multiplayer server for a challenge through the event bus
     */
    private void requestChallenge() {
        // Only sends a challenge request, whose result arrives in
        // onChallengeReady. Every call sends a new request.
        EventBus.getInstance().runTask(activity, () -> MPServerSender.requestChallenge());
    }

    /**
     * Unregisters from the event bus
     */
    private void unregisterEvents() {
        EventBus.getInstance().unregister(TAG_MULTIPLAYER);
    }

    /**
     * Shows the spinner banner
     */
    private void showSpinner() {
        BannerHelper bannerHelper = getBannerHelper();
        if (bannerHelper != null && bannerHelper.isEnabled()) {
            bannerHelper.show();
        }
    }

    /**
     * Sets up a touch listener for the given view and all its children to hide the keyboard when the user touches
     * outside the edit text fields
     *
     * @param context - the context used to hide the keyboard
     * @param view    - the view to listen to for touch events
     */
    private void setupHideKeyboard(final Context context, View view) {
        // Walks the whole view tree. EditText views get no listener, so touching the field keeps
        // the keyboard up. Returning false lets each view still handle the touch. An exception
        // only skips the subtree of the view that threw it.
        if (view != null) {
            try {
                // Set up touch listener for non-text box views to hide keyboard.
                if (!(view instanceof EditText)) {
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            ViewUtils.hideKeyboard(context, v);
                            searchText.clearFocus();
                            return false;
                        }
                    });
                }

                // If a layout container, iterate over children
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        setupHideKeyboard(context, ((ViewGroup) view).getChildAt(i));
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the spinner and starts the Facebook login from this screen
     */
    public void createMatch() {
        // The current auth token is kept as the previous user's token before the Facebook login
        // replaces it. An empty token is not saved, so an earlier saved value stays. loginCallback
        // removes the spinner shown here.
        String previousToken = GamePrefs.getAuthToken();
        if (!TextUtils.isEmpty(previousToken))
            GamePrefs.setPreviousUserAuthToken(previousToken);
        showSpinner();

        FacebookHelper facebookHelper = getFacebookHelper();
        if (facebookHelper != null) {
            facebookHelper.setLoginListener(loginCallback);
            facebookHelper.loginWithPermissions("new_game_screen");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, AppStyles.dialog_theme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press dismisses with state loss allowed instead of taking the default cancel path.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissDialog();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super sets dialog2 and makes the window non-cancelable. setDismissible(true) needs
        // dialog2, so it must come after this call, and it turns cancelling back on.
        super.onCreateView(inflater, container, savedInstanceState);
        setDismissible(true);

        // register events with event bus
        registerEvents();

        activity = getActivity();
        // Defines the xml file for the fragment
        View view = inflater.inflate(ResourceIds.dialog_match_invite, container, false);

        // register a touch listener for all the views so the keyboard hides when user touches outside the text fields
        setupHideKeyboard(getContext(), view);

        // set the title and the close button
        ((TextView) view.findViewById(ResourceIdsPrimary.title)).setText(ResourceUtils.getString(ResourceIds.match_invite_title));
        view.findViewById(ResourceIdsPrimary.whatsthis_s).setOnClickListener((v) -> dismissDialog());

        searchLayout = view.findViewById(ResourceIdsPrimary.search_layout);
        matchPanel = view.findViewById(ResourceIdsPrimary.match_panel);
        invitePanel = view.findViewById(ResourceIdsPrimary.invite_panel);
        inviteTab = view.findViewById(ResourceIdsPrimary.tab_invite);
        inviteLinkText = view.findViewById(ResourceIdsPrimary.invite_link);
        copyLinkButton = view.findViewById(ResourceIdsPrimary.copy_link);
        sharePanel = view.findViewById(ResourceIdsPrimary.share_panel);
        shareTab = view.findViewById(ResourceIdsPrimary.share_tab);
        loginGroup = view.findViewById(ResourceIdsPrimary.login_group);
        createMatchButton = view.findViewById(ResourceIdsPrimary.failAction);
        if (getActivity() != null) {
            ViewUtils.setButtonIcon(getActivity().getApplicationContext(), AppDrawables.facebook_icon, "left", createMatchButton);
        }

        // invite friends panel
        searchHint = view.findViewById(ResourceIdsPrimary.search_hint);
        searchView = view.findViewById(ResourceIdsPrimary.search_view);
        friendsList = view.findViewById(ResourceIdsPrimary.friends_list);
        spinner = view.findViewById(ResourceIdsPrimary.progress_bar);
        spinner.setVisibility(View.GONE);

        errorText = view.findViewById(ResourceIdsPrimary.error_text);
        errorText.setVisibility(View.GONE);
        emptyStateText = view.findViewById(ResourceIdsPrimary.empty_state_text);
        searchView = view.findViewById(ResourceIdsPrimary.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The listener is set before the adapter exists, so the null check covers early
                // text changes. Each change re-filters the list.
                if (friendsAdapter != null) friendsAdapter.getFilter().filter(newText);
                return false;
            }
        });
        setupSearchView();
        // showFriendsTab requests the challenge. The invite tab is then made the starting tab
        // below.
        showFriendsTab();
        // Only starts an asynchronous fetch. Its result uses friendsAdapter, which is created
        // further down this method, so this call must stay asynchronous.
        if (FacebookHelper.isLoggedInWithFacebook()) loadFriends();

        // set up the default panels, listeners, and buttons
        inviteTab.setOnClickListener((v) -> showInviteTab());
        showInviteTab();
        shareTab.setOnClickListener((v) -> showShareTab());
        createMatchButton.setOnClickListener((v) -> {
            createMatch();
        });

        copyLinkButton.setOnClickListener((v) -> {
            String inviteLink = getInviteLink();
            // Tapping before the link arrives copies nothing and shows no message. getInviteLink
            // sends a challenge request instead.
            if (!inviteLink.isEmpty()) {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText(CLIP_LABEL, inviteLink);

                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
                // show toast after text is copied
                Toast.makeText(activity, ResourceUtils.getString(ResourceIds.link_copied), Toast.LENGTH_LONG).show();
            }
        });

        // set up the friendsList layout manager and item decorations
        GridAutoFitLayoutManager gridLayoutManager = new GridAutoFitLayoutManager(getContext(),(int)ResourceUtils.getDimension(AppDimens.friend_column_width));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(10, true);
        final User user = User.getInstance();
        ArrayList<MPFriend> friendList = new ArrayList<>();
        // The adapter starts with an empty list, and updateFriends fills it after the fetch.
        friendsAdapter = new FriendsAdapter(this, friendList);

        // add friends adapter and layout manager to the recycler view
        friendsList.setNestedScrollingEnabled(false);
        friendsList.setHasFixedSize(true);
        friendsList.setAdapter(friendsAdapter);
        friendsList.setLayoutManager(gridLayoutManager);
        friendsList.addItemDecoration(itemDecoration);

        // listener for the whatsApp share
        view.findViewById(ResourceIdsPrimary.whatsapp).setOnClickListener((v) -> {
            String inviteLink = getInviteLink();
            if (!inviteLink.isEmpty()) {
                WhatsAppHelper whatsApp = getWhatsAppShare();
                if (whatsApp != null) {
                    // The invite is logged when the share starts, not when it completes.
                    whatsApp.share(user.getName(), inviteLink, completionCallback);
                    trackInvite("whatsApp");
                }
            }
        });

        // listener for messenger share
        View.OnClickListener messengerListener = (v) -> shareViaMessenger(v, user);
        view.findViewById(ResourceIdsPrimary.m_messenger).setOnClickListener(messengerListener);
        emptyStateButton = view.findViewById(ResourceIdsPrimary.tertiaryAction);
        emptyStateButton.setOnClickListener(messengerListener);

        // listener for default share
        view.findViewById(ResourceIdsPrimary.busyEllipsisText).setOnClickListener((v) -> {
            String inviteLink = getInviteLink();
            if (!inviteLink.isEmpty()) {
                ShareChooserHelper shareHelper = getShareHandler();
                if (shareHelper != null) {
                    shareHelper.share(user.getName(), inviteLink, completionCallback);
                    trackInvite("default_share");
                }
            }
        });

        EventTracker.getInstance().trackScreen(AppEvents.match_invite_opened);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first keeps bus callbacks from reaching this dialog after its view is
        // gone. Then the Facebook helper is reset and the share host is released.
        super.onDestroyView();

        // unregister events and clean up any remaining data
        unregisterEvents();
        clearLoginListener();
        releaseHost();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on the first resume and never cleared. With the retained instance it also survives
        // rotation, so only the first start uses the enter animation.
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This replaces the animation that BaseDialog.onStart set just before.
        int style = !resumed ? AppStyles.dialog_enter_animation : AppStyles.dialog_return_animation;

        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(style);
        }
    }

    /**
     * Needs both a Facebook login and a stored challenge. If the challenge is missing, a request
     * is sent and this invite is dropped, so the user has to tap again.
     */
    @Override
    public void inviteFriend(MPFriend friend) {
        // make sure the user is still logged in to facebook
        if (!FacebookHelper.isLoggedInWithFacebook()) {
            showError(ResourceUtils.getString(ResourceIds.facebook_login_required));
            return;
        }

        if (friend != null) {
            ArrayList<MPFriend> friendList = new ArrayList<>();
            friendList.add(friend);

            // send the challenge request to invite the friendList
            if (challengeRequest != null) {
                sendChallenge(friendList, challengeRequest, 2);
                trackMatchStart("friend");
            }
            else {
                requestChallenge();
            }
        }
        else {
            showError(ResourceUtils.getString(ResourceIds.invalid_friend));
        }
    }

    /**
     * Dismiss the dialog after invite is complete
     */
    public void onInviteComplete() {
        // The dialog is dismissed in every case. The info dialog is shown only while the parent
        // fragment is added and the activity is not finishing.
        EventBus.getInstance().runTask(activity, () -> {
            // show multiplayer info dialog, if activity is still attached to a fragment manager
            if (getParentFragment() != null && getParentFragment().isAdded() && activity != null && !activity.isFinishing()) {
                DialogLauncher.showMultiplayerInfoDialog(getParentFragment().getChildFragmentManager());
            }

            // close the dialog
            dismissDialog();
        });
    }

    /**
     * Shows the challenge request dialog for the given friends and closes this dialog
     *
     * @param friends   - the list of players to send the challenge request to
     * @param request   - the challenge request to send to each friend
     * @param size      - the match size passed on to the challenge request dialog
     */
    public void sendChallenge(ArrayList<MPFriend> friends, ChallengeRequestObject request, int size) {
        // Shows the request dialog through the parent fragment's manager, then closes this one.
        EventBus.getInstance().runTaskWithFlag(activity, true, () -> {
            DialogLauncher.showMultiplayerChallengeRequestDialog(getParentFragment().getFragmentManager(), friends, request, size);
            dismissDialog();
        });
    }

    /**
     * Status updates that arrive before the adapter exists are ignored.
     */
    public void updateStatus(StatusObject status) {
        if (friendsAdapter != null) friendsAdapter.setStatus(status);
    }

    /**
     * Callback method for when the challenge request is ready. Stores it and shows its invite link
     *
     * @param challenge - the challenge that is ready to be sent
     */
    @Override
    public void onChallengeReady(ChallengeRequestObject challenge) {
        // Stored at once so inviteFriend can use the challenge before its link resolves. The link
        // request is started on the UI thread, and its callback writes to a view.
        challengeRequest = challenge;
        if (activity != null) activity.runOnUiThread(() -> challengeRequest.getInviteLink((inviteLink) -> {
            this.inviteLink = inviteLink;
            inviteLinkText.setText(inviteLink);
        }));
    }

    /**
     * Shares the invite link with messenger
     *
     * @param view - the view that triggered the call
     * @param user - the user whose name is used in the messenger message
     */
    private void shareViaMessenger(View view, User user) {
        String inviteLink = getInviteLink();
        if (!inviteLink.isEmpty()) {
            MessengerShareHelper messenger = getMessengerShare();
            if (messenger != null) {
                messenger.share(user.getName(), inviteLink, completionCallback);
                trackInvite("messenger");
            }
        }
    }

    /**
     * Gets the facebook helper from the activity, if it provides one
     *
     * @return FacebookHelper - the facebook helper, or null
     */
    private FacebookHelper getFacebookHelper() {
        // Null when the activity does not provide a Facebook helper, and every caller checks for
        // that.
        FacebookHelper fbHelper = null;
        if (activity instanceof FacebookHelper.FacebookHelperProvider)
            fbHelper = ((FacebookHelper.FacebookHelperProvider)activity).getFacebookHelper();
        return fbHelper;
    }

    /**
     * Gets the share host from the activity
     *
     * @return ShareHost - the host that gives access to the share helpers
     */
    private ShareHost getShareHost() {
        ShareHost shareHost = null;
        if (activity != null) {
            // Precondition: any non-null activity implements ShareHost.ShareHostProvider, because
            // this cast is not checked first.
            shareHost = ((ShareHost.ShareHostProvider)activity).getShareHost();
        }

        return shareHost;
    }

    /**
     * Retrieves the default share handler used for the share button
     *
     * @return the share handler used to share links
     */
    private ShareChooserHelper getShareHandler() {
        ShareChooserHelper shareChooser = null;
        ShareHost host = getShareHost();
        if (host != null) shareChooser = host.getShareChooserHelper();

        return shareChooser;
    }

    /**
     * Retrieves the helper used for sharing links with WhatsApp
     *
     * @return - the WhatsApp share helper
     */
    private WhatsAppHelper getWhatsAppShare() {
        WhatsAppHelper whatsapp = null;
        ShareHost host = getShareHost();
        if (host != null) whatsapp = host.getWhatsAppHelper();

        return whatsapp;
    }

    /**
     * Retrieves the helper used for sharing links with messenger
     *
     * @return - the messenger share helper
     */
    private MessengerShareHelper getMessengerShare() {
        MessengerShareHelper messengerHelper = null;
        ShareHost host = getShareHost();
        if (host != null) messengerHelper = host.getMessengerShareHelper();

        return messengerHelper;
    }

    /**
     * Gets the banner helper from the activity, if it provides one
     *
     * @return BannerHelper - the banner helper, or null
     */
    private BannerHelper getBannerHelper() {
        BannerHelper helper = null;
        if (activity instanceof BannerHelper.BannerHost) helper = ((BannerHelper.BannerHost)activity).getBannerHelper();

        return helper;
    }

    /**
     * Returns the current invite link. If there is none yet, a challenge is requested and an empty string is returned
     */
    private String getInviteLink() {
        // Never returns null. An empty result means a challenge request was just sent, so callers
        // must check isEmpty before sharing.
        String link = inviteLink;
        if (TextUtils.isEmpty(link)) {
            requestChallenge();
            link = "";
        }

        return link;
    }

    /**
     * Loads the player's friends to allow the user to invite them
     */
    private void loadFriends() {
        setLoading(true);

        FriendsRepository.fetchFriends(getActivity(), new ApiClient.ApiCallback<ArrayList<MPFriend>>() {
            @Override
            public void onSuccess(ArrayList<MPFriend> data) {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    // show the recycler view and hide the spinner
                    setLoading(false);
                    updateFriends(data);
                }, 200L);
            }

            @Override
            public void onError(String error) {
                setLoading(false);
                showError(error);
            }
        });
    }

    /**
     * Resets the error message to nothing
     */
    private void clearError() {
        errorText.setText("");
        errorText.setVisibility(View.GONE);
    }

    /**
     * Handles the result of the facebook login
     */
    private ApiClient.ApiCallback loginCallback = new ApiClient.ApiCallback() {
        @Override
        public void onSuccess(Object data) {
            // Get rid of the spinner after the loading is complete.
            hideSpinner();
            // hideSpinner acts only when the banner is enabled, while dismissSpinner always
            // dismisses it.
            dismissSpinner();

            loginGroup.setVisibility(View.GONE);
            loadFriends();
            setListVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String error) {
            Logger.log(TAG, "Facebook Login Error occurred: " + error);

            // don't show an error if the user canceled the login attempt
            if (error != null && !error.isEmpty() && !error.equals("facebook_login_cancelled")) showError(error);

            // Make sure to remove the spinner when the error occurs
            dismissSpinner();
        }
    };

    /**
     * Dismiss the spinner
     */
    private void dismissSpinner() {
        // hide the loading spinners
        BannerHelper helper = getBannerHelper();
        if (helper != null) {
            helper.dismiss();
        }
    }
}
