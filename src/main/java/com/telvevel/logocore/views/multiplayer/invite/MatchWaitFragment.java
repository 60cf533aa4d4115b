/*
 * Runs the full-screen, non-dismissible multiplayer wait screen for four match types: a random
 * search, a friend challenge this user creates, joining a friend's invite, and a rematch. The
 * factory methods put the match type and its payload into the arguments. onCreateView reads them,
 * sends the first server request through MPServerSender and shows the searching or waiting layout.
 * Server replies arrive through EventBus listeners that are added in onCreateView and removed in
 * onDestroyView; each one posts to the UI thread through hostActivity before it touches views.
 * Boolean flags settle the race between loading completion, the minimum wait and the intro
 * animation. When a round starts, the screen opens MPLogoFragment and closes itself once the exit
 * animations end.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.helpers.AnimationHelper;
import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.preload.ErrorMessages;
import com.telvevel.logocore.helpers.social.MessengerShareHelper;
import com.telvevel.logocore.helpers.social.ShareChooserHelper;
import com.telvevel.logocore.helpers.social.ShareHost;
import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.helpers.social.WhatsAppHelper;
import com.telvevel.logocore.helpers.socket.EventBus;
import com.telvevel.logocore.helpers.socket.MPServerSender;
import com.telvevel.logocore.models.ServerMessage;
import com.telvevel.logocore.models.multiplayer.EventCache;
import com.telvevel.logocore.models.multiplayer.MPFriend;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.socket.ChallengeRequestObject;
import com.telvevel.logocore.models.socket.GameObject;
import com.telvevel.logocore.models.socket.LoadingObject;
import com.telvevel.logocore.models.socket.LogoObject;
import com.telvevel.logocore.models.socket.MatchCancelObject;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.models.socket.MatchJoinedObject;
import com.telvevel.logocore.models.socket.MatchNotJoinedObject;
import com.telvevel.logocore.models.socket.OpponentBusyObject;
import com.telvevel.logocore.models.socket.RoundObject;
import com.telvevel.logocore.models.socket.StatusObject;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.DiagonalGradientView;
import com.telvevel.logocore.utils.DiagonalView;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.RxBus;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LButton;
import com.telvevel.logocore.utils.views.LImageView;
import com.telvevel.logocore.utils.views.LTextView;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.multiplayer.MPLogoFragment;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;
import com.telvevel.logocore.views.multiplayer.friends.FriendsAdapter;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.resource.ids.AppAnimations;
import app.resource.ids.AppColors;
import app.resource.ids.AppDrawables;
import app.resource.ids.AppEvents;
import app.resource.ids.AppStyles;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements four EventBus listener interfaces so the socket layer can call this screen directly.
 * Every registration uses EVENT_TAG, the same key the removal calls use.
 */
public class MatchWaitFragment extends BaseDialog implements EventBus.MatchEventListener, EventBus.RoundEventListener, EventBus.ChallengeEventListener, EventBus.StatusEventListener {

    private static final String LOG_TAG = MatchWaitFragment.class.getSimpleName();
    private static final String EVENT_TAG = MatchWaitFragment.class.getSimpleName();

    /**
     * Shared user singleton, set in onCreateView. Its multiplayer state is IN_MATCH_MAKING while
     * this screen is open, and closeScreen(true) puts it back to IDLE.
     */
    private User currentUser;
    private MatchType matchType;
    /**
     * Set only for JOIN_FRIEND_MATCH, from the arguments; onPlayerStatus uses its creator to
     * filter status events.
     */
    private MatchInviteObject matchInvite;
    /**
     * Set by onLoadingDone. It supplies the logo URLs to preload and the logos for the game;
     * openGame does nothing while this is null.
     */
    private LoadingObject loadingObject;

    /**
     * Id of the match this screen tracks. It comes from the challenge request, the invite,
     * onPlayersLoaded or onChallengeReceived. Cancel, finish, busy and invite events for any other
     * id are ignored.
     */
    private String matchId;

    private ArrayList<MPPlayer> opponents;

    /**
     * Captured in onCreateView and cleared in onDestroyView. Every server callback checks it
     * before posting to the UI thread, so events that arrive after the view is gone do nothing.
     */
    private Activity hostActivity;

    private View contentView;

    /**
     * Each Handler is created lazily by ensureHandler and then reused. cancelCountdown,
     * stopElapsedTimer and removeAllHandlers empty their queues.
     */
    private Handler maxDelayHandler, topExitHandler, bottomExitHandler,
            fadeHandler, exitHandler, elapsedHandler,
            waitHandler, countdownHandler, inviteTimeoutHandler,
            joinHandler, inviteHandler;

    /**
     * Loaded once in onCreateView and cleared in onDestroyView. onRoundStarted uses the exit
     * animations' durations to decide when to close.
     */
    private Animation topEnterAnimation, bottomEnterAnimation,
            topExitAnimation, bottomExitAnimation,
            fadeOutAnimation, retryAnimation;

    /**
     * Becomes true in the first onResume. Every onStart after that uses the resume window
     * animation instead of the enter animation.
     */
    private boolean resumed;
    /**
     * cancelled blocks progress reports, the opponent reveal and round start. notJoined and
     * roundStarted stop cancelMatch from sending a redundant server cancel. The remaining flags
     * gate showOpponents and the final 100% progress report, and resetFlags clears them.
     */
    private boolean cancelled = false, notJoined = false, roundStarted = false,
            opponentsLoaded = false, waitScreenShown,
            animationDone, progressFinished, playersShown = false;

    private ArrayList<MPFriend> friends;
    private ChallengeRequestObject challengeRequest;
    private MatchJoinedObject matchJoinedObject;

    /**
     * Last preload progress. A value of 100 is held here until the diagonal animation has
     * finished.
     */
    private int progressPercent = 0;
    /**
     * Counts down from 5000 in 1000 ms steps during the restart countdown after a random match is
     * cancelled.
     */
    private long countdownMillis = 0;
    /**
     * Defaults to 2. It is replaced by the challenge arguments or by the match size the server
     * reports in onPlayersLoaded.
     */
    private int matchSize = 2;
    private int screenWidth;
    private int screenHeight;
    private long elapsedMillis = 0;
    private FriendsAdapter friendsAdapter;

    /**
     * Filled asynchronously by ChallengeRequestObject.getInviteLink. While it is empty,
     * getInviteLink requests a new one and the share buttons do nothing.
     */
    private String inviteLink;
    /**
     * Set when the ready button is pressed and passed on to MPLogoFragment when the game opens.
     */
    private boolean inviteSent = false;

    /**
     * Set by onResumeRequested and never cleared in this class, so every later onResume shows the
     * connection dialog again unless one is already visible.
     */
    private boolean pendingShow = false;
    /**
     * networkLost becomes true on the first disconnect and stays true. serverMessageShown records
     * whether a server message dialog appeared, which stops onResumeRequested from showing the
     * resume dialog.
     */
    private boolean networkLost = false, serverMessageShown = false;

    /**
     * View references bound in onCreateView. They are all assumed to be non-null there, apart from
     * questionImage and retryView, which are checked.
     */
    ConstraintLayout topPanel;
    DiagonalView topDiagonal;
    DiagonalGradientView topGradient;
    LImageView myAvatar;
    LImageView myFlag;
    LImageView opponentAvatar;
    LImageView opponentFlag;
    DiagonalView bottomDiagonal;
    DiagonalGradientView bottomGradient;
    ImageView questionImage;
    ConstraintLayout bottomPanel;
    LTextView loadingTitle;
    LTextView myCountry;
    LTextView opponentName;
    LTextView opponentCountry;
    LButton closeButton;
    ProgressBar loadingSpinner;
    ProgressBar searchSpinner;
    View loadingBackground;
    TextView pulseLabel;
    LTextView elapsedText;
    LTextView searchingText;
    LTextView onlineStatusText;
    LTextView footerText;
    LTextView subtitleText;
    ConstraintLayout friendsPanel;
    LTextView friendsTitle;
    LButton inviteFriendsButton;
    RecyclerView friendsList;
    ConstraintLayout invitePanel;
    LTextView inviteCreatorName;
    LImageView inviteCreatorImage;
    LTextView inviteMessage;
    LButton readyButton;
    View retryView;
    LButton opponentLevelView;
    LButton myLevelView;
    LButton dismissButton;
    LButton continueButton;
    LImageView whatsAppImage;
    LImageView messengerImage;
    LImageView defaultShareImage;
    LTextView matchStatusTitle;
    LTextView matchStatusDetail;
    LTextView countdownLabel;
    LTextView countdownText;

    /**
     * Carries only the match type; onCreateView requests an invite link and starts the random
     * search.
     */
    public static MatchWaitFragment newRandomMatch() {
        MatchWaitFragment waitFragment = new MatchWaitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match_type", MatchType.FIND_RANDOM_MATCH);
        waitFragment.setArguments(bundle);
        return waitFragment;
    }

    /**
     * The opponent travels through the Bundle as a Serializable. onCreateView marks it Waiting and
     * sends it a new challenge.
     */
    public static MatchWaitFragment newRematchInstance(MPPlayer opponent) {
        MatchWaitFragment waitFragment = new MatchWaitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match_type", MatchType.OPPONENT_REMATCH);
        bundle.putSerializable("opponent_object", opponent);
        waitFragment.setArguments(bundle);
        return waitFragment;
    }

    /**
     * The invite is read back in onCreateView, which then joins the invite's match on the next
     * pass of the message queue.
     */
    public static MatchWaitFragment newInviteInstance(MatchInviteObject inviteObject) {
        MatchWaitFragment waitFragment = new MatchWaitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match_type", MatchType.JOIN_FRIEND_MATCH);
        bundle.putSerializable("invite_object", inviteObject);
        waitFragment.setArguments(bundle);
        return waitFragment;
    }

    /**
     * Carries the invited friends, the server's challenge request and the requested size.
     * onCreateView only shows a waiting screen when the size is 2 or less.
     */
    public static MatchWaitFragment newChallengeInstance(ArrayList<MPFriend> friends,
                                                         ChallengeRequestObject challenge, int size) {
        MatchWaitFragment waitFragment = new MatchWaitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match_type", MatchType.CREATE_FRIEND_MATCH);
        bundle.putSerializable("friends_list", friends);
        bundle.putSerializable("challenge_request_object", challenge);
        bundle.putInt("match_size", size);
        waitFragment.setArguments(bundle);
        return waitFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set here, before the framework builds the dialog in onCreateDialog,
        // for the full-screen theme to apply.
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, AppStyles.fullscreen_dialog);
        setAnimationStyle(AppStyles.dialog_enter_animation);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses are handled in an anonymous Dialog so the match can be cancelled on the
        // server before the screen closes. For CREATE_FRIEND_MATCH the cancel is sent only when at
        // least one friend was invited; in every case dismissFragment closes the screen and sets
        // the user back to IDLE.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(() -> {
                        if (matchType.equals(MatchType.CREATE_FRIEND_MATCH)) {
                            if (friends.size() >= 1) {
                                cancelMatch();
                            }
                        } else {
                            cancelMatch();
                        }
                        dismissFragment();
                    });
                }
            }
        };
    }

    /**
     * Called in onCreateView before any server request goes out, so a reply to that request
     * already has a listener.
     */
    private void subscribeEvents() {
        EventBus.getInstance().addMatchListener(EVENT_TAG, this);
        EventBus.getInstance().addRoundListener(EVENT_TAG, this);
        EventBus.getInstance().addChallengeListener(EVENT_TAG, this);
        EventBus.getInstance().addStatusListener(EVENT_TAG, this);
    }

    /**
     * Must use the same EVENT_TAG key as subscribeEvents; it is called from onDestroyView.
     */
    private void unsubscribeEvents() {
        EventBus.getInstance().removeMatchListener(EVENT_TAG);
        EventBus.getInstance().removeRoundListener(EVENT_TAG);
        EventBus.getInstance().removeChallengeListener(EVENT_TAG);
        EventBus.getInstance().removeStatusListener(EVENT_TAG);
    }

    private void logEvent(int eventId) {
        EventTracker.getInstance().log(eventId);
    }

    /**
     * Used for every exit the user or an error triggers: it closes the dialog and resets the user
     * to IDLE.
     */
    private void dismissFragment() {
        closeScreen(true);
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the host has saved its state. Only
     * onRoundStarted passes false, which leaves the user's state as it is while the game fragment
     * takes over.
     */
    private void closeScreen(boolean resetUserState) {
        dismissAllowingStateLoss();
        if (resetUserState && currentUser != null) {
            currentUser.setMpUserState(User.MPUserState.IDLE);
        }
        Logger.debug(LOG_TAG, "Parent fragment: " + getParentFragment());
    }

    /**
     * Reached either from the diagonal line callback or from the 3500 ms fallback; animationDone
     * ensures only the first of them acts. If preloading already reached 100 while the animation
     * ran, setProgress held that report back, and it is sent here. Example: preloading completes
     * at 1.2 s, so setProgress(100) only stores 100; at 2 s this method sends 100.
     */
    private void onAnimationFinished() {
        if (dialog != null && dialog.isShowing() && !animationDone) {
            animationDone = true;
            if (!progressFinished && progressPercent == 100 && !cancelled) {
                MPServerSender.sendLoadingProgress(100);
            }
        }
    }

    /**
     * Dummy players are left out, and a null list produces an empty id list. The challenge is
     * still sent, together with the current matchSize.
     */
    private void notifyPlayers(ArrayList<MPPlayer> opponents) {
        ArrayList<String> opponentIds = new ArrayList<>();
        if (opponents != null) {
            for (MPPlayer opponent : opponents) {
                if (!opponent.isDummyPlayer()) {
                    opponentIds.add(opponent.getId());
                }
            }
        }
        MPServerSender.sendChallenge(opponentIds, matchSize);
    }

    private void cancelLoading() {
        // Stops any logo preload that is still running; called from onDestroyView.
        ErrorMessages.getInstance().cancel(-111);
    }

    private void requestInviteLink() {
        MPServerSender.requestInviteLink();
    }

    /**
     * An invite for the match this screen created is removed from the invite cache and ignored.
     * Any other invite shows the creator's picture, name and a message in the bottom panel. The
     * panel slides in, and 4500 ms later it slides out with HideOnAnimationEnd attached to the
     * exit animation.
     */
    public void onInviteReceived(MatchInviteObject inviteObject) {
        // Prevent from showing my created match
        if (matchId != null && matchId.equals(inviteObject.getOpponentMatch().getId())) {
            EventCache.getInstance().removeMatchInvite(matchId);
            return;
        }
        String inviteText = ResourceUtils.getString(ResourceIds.invite_received);
        // The message defaults to invite_received and changes only for the OPPONENT_JOINED
        // invitation type.
        if (inviteObject.getInvitationType().equals(MatchInviteObject.InvitationType.OPPONENT_JOINED)) {
            inviteText = ResourceUtils.getString(ResourceIds.opponent_joined);
        }
        MPPlayer opponent = inviteObject.getCreator();
        MPPlayer.setProfileRoundImageView(inviteCreatorImage, opponent.getPicture(), 50);
        inviteCreatorName.setText(opponent.getName());
        inviteMessage.setText(inviteText);
        invitePanel.setVisibility(View.VISIBLE);
        invitePanel.startAnimation(bottomEnterAnimation);
        // Hide the invite message after a delay
        inviteHandler = ensureHandler(inviteHandler);
        inviteHandler.postDelayed(() -> {
            if (invitePanel != null) {
                invitePanel.startAnimation(bottomExitAnimation);
                invitePanel.getAnimation().setAnimationListener(new HideOnAnimationEnd(this));
            }
        }, 4500L);
    }

    @Override
    public void onPlayersLoaded(MatchJoinedObject joinedObject) {
        Logger.debug(LOG_TAG, "playerDataLoaded: " + playersShown
                + " waitScreenShown: " + waitScreenShown);
        // A fresh player list means the match is live again, so cancelled is cleared. Otherwise a
        // flag left over from an earlier cancel would block progress reports and the opponent
        // reveal.
        cancelled = false;
        this.matchJoinedObject = joinedObject;
        this.matchId = joinedObject.getMatch().getId();
        this.matchSize = matchJoinedObject.getMatch().getSize();
        // The opponent list is taken from the joined match, relative to the current user's id. The
        // rematch and busy handlers, showOpponents and the friend list all read it.
        opponents = matchJoinedObject.getOpponents(currentUser.getId());
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Update friend status when friend invite
                    if (matchType.equals(MatchType.CREATE_FRIEND_MATCH)) {
                        // The creator refreshes the invited-friend rows. A joiner only gets the
                        // friend list when the match holds more than two players.
                        updateFriendsList(opponents);
                    } else if (matchType.equals(MatchType.JOIN_FRIEND_MATCH)) {
                        if (matchSize > 2) {
                            showFriendsList();
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing until showFriendsList has created the adapter.
     */
    private void updateFriendsList(ArrayList<MPPlayer> opponents) {
        if (friendsAdapter != null) {
            friendsAdapter.updatePlayers(opponents);
        }
    }

    @Override
    public void onRoundStarted(RoundObject roundObject) {
        if (hostActivity != null) {
            hostActivity.runOnUiThread(() -> {
                // A late round event after the view was destroyed is ignored. So is one that
                // arrives after a cancel.
                if (getView() == null) {
                    Logger.debug(LOG_TAG, "View is destroyed");
                    return;
                }
                if (cancelled) return;
                roundStarted = true;
                // The game fragment is opened first, and this dialog then animates out above it.
                // The close waits for the longest of the three exit durations. Example: top 400
                // ms, bottom 500 ms and fade 300 ms close the screen after 500 ms.
                openGame(roundObject);
                // Start exit animation
                playExitAnimations();
                long exitDuration = Math.max(
                        Math.max(topExitAnimation.getDuration(), bottomExitAnimation.getDuration())
                        , fadeOutAnimation.getDuration());
                Logger.debug(LOG_TAG, "Total exit duration: " + exitDuration);
                // Close fragment after animation finishes
                exitHandler = ensureHandler(exitHandler);
                exitHandler.postDelayed(() -> closeScreen(false), exitDuration);
            });
        }
    }

    @Override
    public void onChallengeReceived(ChallengeRequestObject challengeRequestObject) {
        // The request and match id are stored straight away, off the UI thread. This lets the
        // cancel and busy filters match events for this match at once.
        this.challengeRequest = challengeRequestObject;
        this.matchId = challengeRequestObject.getMatchId();
        if (hostActivity != null) {
            hostActivity.runOnUiThread(() -> {
                // The link arrives through a callback; until then getInviteLink keeps returning an
                // empty string.
                challengeRequest.getInviteLink(link -> this.inviteLink = link);
                // For a rematch, the server's challenge reply is followed by another challenge
                // sent to the stored opponents.
                if (matchType.equals(MatchType.OPPONENT_REMATCH)) {
                    notifyPlayers(opponents);
                }
            });
        }
    }

    /**
     * Only one player's status is shown per mode: the first invited friend for a two-player
     * challenge the user created, the creator for a joined invite, and the first opponent for a
     * rematch. Random matches ignore status events.
     */
    @Override
    public void onPlayerStatus(StatusObject statusObject) {
        if (hostActivity != null) {
            hostActivity.runOnUiThread(() -> {
                if (cancelled) return;
                if (matchType.equals(MatchType.CREATE_FRIEND_MATCH) && matchSize <= 2) {
                    if (friends == null || friends.size() <= 0) return;
                    if (statusObject.getId().equals(friends.get(0).getId())) {
                        showPlayerStatus(statusObject.getStatus(), friends.get(0).getName());
                    }
                } else if (matchType.equals(MatchType.JOIN_FRIEND_MATCH)) {
                    if (matchInvite == null) return;
                    MPPlayer creator = matchInvite.getCreator();
                    if (creator.getId().equals(statusObject.getId())) {
                        showPlayerStatus(statusObject.getStatus(), creator.getName());
                    }
                } else if (matchType.equals(MatchType.OPPONENT_REMATCH)) {
                    if (opponents == null || opponents.size() <= 0) return;
                    MPPlayer mpPlayer = opponents.get(0);
                    if (mpPlayer.getId().equals(statusObject.getId())) {
                        showPlayerStatus(statusObject.getStatus(), mpPlayer.getName());
                    }
                }
            });
        }
    }

    /**
     * Matches Busy, Offline and Online regardless of case. Any other status still shows the label,
     * with empty text and the colour it had before. Example: "busy" for Sam formats opponent_busy
     * with Sam and uses the busy colour.
     */
    private void showPlayerStatus(String status, String playerName) {
        if (TextUtils.isEmpty(playerName)) return;
        String statusValue = "";
        if (status.equalsIgnoreCase("Busy")) {
            statusValue = String.format(ResourceUtils.getString(ResourceIds.opponent_busy), playerName);
            onlineStatusText.setTextColor(ResourceUtils.getColor(AppColors.status_busy));
        } else if (status.equalsIgnoreCase("Offline")) {
            statusValue = String.format(ResourceUtils.getString(ResourceIds.status_offline), playerName);
            onlineStatusText.setTextColor(ResourceUtils.getColor(AppColors.status_offline));
        } else if (status.equalsIgnoreCase("Online")) {
            statusValue = String.format(ResourceUtils.getString(ResourceIds.status_online), playerName);
            onlineStatusText.setTextColor(ResourceUtils.getColor(AppColors.status_online));
        }
        onlineStatusText.setText(statusValue);
        onlineStatusText.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: listeners are subscribed before any request is sent, views and animations
        // are bound before the match-type branch uses them, and the share and ready buttons are
        // wired last.
        super.onCreateView(inflater, container, savedInstanceState);
        setDismissible(false);
        subscribeEvents();
        logEvent(AppEvents.search_start);
        ArrayList<Integer> eventList = new ArrayList<>();
        eventList.add(AppEvents.opponent_found);
        eventList.add(AppEvents.timer_tick);
        // Preloads the tracker events this screen later logs: opponent found and the timer tick.
        EventTracker.getInstance().preload(getContext(), eventList);
        hostActivity = getActivity();
        contentView = inflater.inflate(ResourceIds.match_wait_fragment, container, false);
        loadingTitle = contentView.findViewById(ResourceIdsPrimary.loading_title);
        myLevelView = contentView.findViewById(ResourceIdsPrimary.my_level);
        myAvatar = contentView.findViewById(ResourceIdsPrimary.my_avatar);
        myCountry = contentView.findViewById(ResourceIdsPrimary.my_country);
        myFlag = contentView.findViewById(ResourceIdsPrimary.my_flag);
        opponentName = contentView.findViewById(ResourceIdsPrimary.opponent_name);
        opponentLevelView = contentView.findViewById(ResourceIdsPrimary.opponent_level);
        opponentAvatar = contentView.findViewById(ResourceIdsPrimary.opponent_avatar);
        opponentCountry = contentView.findViewById(ResourceIdsPrimary.opponent_country);
        opponentFlag = contentView.findViewById(ResourceIdsPrimary.opponent_flag);
        loadingSpinner = contentView.findViewById(ResourceIdsPrimary.loading_spinner);
        searchSpinner = contentView.findViewById(ResourceIdsPrimary.search_spinner);
        loadingBackground = contentView.findViewById(ResourceIdsPrimary.loading_background);
        pulseLabel = contentView.findViewById(ResourceIdsPrimary.pulse_label);
        topDiagonal = contentView.findViewById(ResourceIdsPrimary.top_diagonal);
        bottomDiagonal = contentView.findViewById(ResourceIdsPrimary.bottom_diagonal);
        topGradient = contentView.findViewById(ResourceIdsPrimary.top_gradient);
        bottomGradient = contentView.findViewById(ResourceIdsPrimary.bottom_gradient);
        questionImage = contentView.findViewById(ResourceIdsPrimary.question_image);
        topPanel = contentView.findViewById(ResourceIdsPrimary.top_panel);
        bottomPanel = contentView.findViewById(ResourceIdsPrimary.bottom_panel);
        elapsedText = contentView.findViewById(ResourceIdsPrimary.elapsed_text);
        searchingText = contentView.findViewById(ResourceIdsPrimary.search_status);
        onlineStatusText = contentView.findViewById(ResourceIdsPrimary.online_status);
        retryView = contentView.findViewById(ResourceIdsPrimary.retry_options);
        footerText = contentView.findViewById(ResourceIdsPrimary.footer_text);
        subtitleText = contentView.findViewById(ResourceIdsPrimary.subtitle_text);
        whatsAppImage = contentView.findViewById(ResourceIdsPrimary.whatsapp_img);
        messengerImage = contentView.findViewById(ResourceIdsPrimary.messenger_img);
        defaultShareImage = contentView.findViewById(ResourceIdsPrimary.default_share_img);
        closeButton = contentView.findViewById(ResourceIdsPrimary.close_match);
        readyButton = contentView.findViewById(ResourceIdsPrimary.ready_to_play);
        matchStatusTitle = contentView.findViewById(ResourceIdsPrimary.match_status_title);
        matchStatusDetail = contentView.findViewById(ResourceIdsPrimary.match_status_detail);
        dismissButton = contentView.findViewById(ResourceIdsPrimary.match_dismiss);
        countdownLabel = contentView.findViewById(ResourceIdsPrimary.countdown_text_label);
        countdownText = contentView.findViewById(ResourceIdsPrimary.countdown_text);
        invitePanel = contentView.findViewById(ResourceIdsPrimary.invite_friends_panel);
        inviteCreatorName = contentView.findViewById(ResourceIdsPrimary.invite_creator_name);
        inviteMessage = contentView.findViewById(ResourceIdsPrimary.invite_message);
        inviteCreatorImage = contentView.findViewById(ResourceIdsPrimary.invite_creator_image);
        friendsPanel = contentView.findViewById(ResourceIdsPrimary.friends_panel);
        friendsTitle = contentView.findViewById(ResourceIdsPrimary.friends_title);
        friendsList = contentView.findViewById(ResourceIdsPrimary.friends_list);
        continueButton = contentView.findViewById(ResourceIdsPrimary.continue_match);
        inviteFriendsButton = contentView.findViewById(ResourceIdsPrimary.friends_invite);
        // The invite banner starts hidden and appears only when onInviteReceived shows it.
        invitePanel.setVisibility(View.GONE);
        topEnterAnimation = AnimationUtils.loadAnimation(getContext(), AppAnimations.top_transition_animation_enter);
        bottomEnterAnimation = AnimationUtils.loadAnimation(getContext(), AppAnimations.bottom_transition_animation_enter);
        topExitAnimation = AnimationUtils.loadAnimation(getContext(), AppAnimations.top_transition_animation_exit);
        bottomExitAnimation = AnimationUtils.loadAnimation(getContext(), AppAnimations.bottom_transition_animation_exit);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), AppAnimations.swipe_transition_animation_fadeout);
        retryAnimation = AnimationUtils.loadAnimation(getActivity(), AppAnimations.retry_animation);
        // Set vector object width and height
        screenWidth = AnimationHelper.getScreenWidth();
        screenHeight = AnimationHelper.getScreenHeight();
        // Both diagonals start at the screen centre, one toward the top-right corner and one
        // toward the bottom-left. Example on a 1080x1920 screen: the top line runs from (540,960)
        // to (1080,0), the bottom one from (540,960) to (0,1920).
        topDiagonal.setLinePoints(screenWidth / 2, screenHeight / 2, screenWidth, 0);
        bottomDiagonal.setLinePoints(screenWidth / 2, screenHeight / 2, 0, screenHeight);
        int topColorOne = ResourceUtils.getColor(AppColors.gradient_start);
        int topColorTwo = ResourceUtils.getColor(AppColors.gradient_end);
        Point topPoint1 = new Point(0, 0);
        Point topPoint2 = new Point(screenWidth, 0);
        Point topPoint3 = new Point(0, screenHeight);
        // The top gradient fills the triangle (0,0), (w,0), (0,h), and the bottom gradient fills
        // (0,h), (w,0), (w,h) with the colours swapped. Together they cover the screen, split
        // along the line from the top-right corner to the bottom-left corner.
        topGradient.setGradient(topPoint1, topPoint2, topPoint3, topColorOne, topColorTwo);
        int bottomColorOne = ResourceUtils.getColor(AppColors.gradient_end);
        int bottomColorTwo = ResourceUtils.getColor(AppColors.gradient_start);
        Point bottomPoint1 = new Point(0, screenHeight);
        Point bottomPoint2 = new Point(screenWidth, 0);
        Point bottomPoint3 = new Point(screenWidth, screenHeight);
        bottomGradient.setGradient(bottomPoint1, bottomPoint2, bottomPoint3, bottomColorOne, bottomColorTwo);
        // Set current playing user state
        currentUser = User.getInstance();
        // The state changes before any request goes out; closeScreen(true) changes it back.
        currentUser.setMpUserState(User.MPUserState.IN_MATCH_MAKING);
        matchType = (MatchType) getArguments().getSerializable("match_type");
        // Handle each match type
        if (matchType.equals(MatchType.FIND_RANDOM_MATCH)) {
            // A newly created fragment has no challenge request yet, so this branch requests an
            // invite link before the search starts.
            if (challengeRequest == null) {
                requestInviteLink();
            }
            MPServerSender.findRandomMatch();
            startSearching();
        } else if (matchType.equals(MatchType.CREATE_FRIEND_MATCH)) {
            // Send challenge request to friends
            friends = (ArrayList<MPFriend>) getArguments().getSerializable("friends_list");
            challengeRequest = (ChallengeRequestObject) getArguments().getSerializable("challenge_request_object");
            this.matchSize = getArguments().getInt("match_size");
            // Setting matchId now means busy and cancel events for this challenge pass the matchId
            // filters.
            matchId = challengeRequest.getMatchId();
            ArrayList<MPPlayer> challenged = new ArrayList<>();
            // Each invited friend becomes an MPPlayer marked Waiting. The challenge goes to these
            // players, and the waiting label shows the first one's name.
            for (MPFriend invitedFriend : friends) {
                MPPlayer player = new MPPlayer(invitedFriend);
                player.setStatus("Waiting");
                challenged.add(player);
            }
            notifyPlayers(challenged);
            // For sizes above 2 only an error is logged; no waiting layout is shown, and the views
            // stay as they were inflated.
            if (matchSize <= 2) {
                showWaitingForPlayers(challenged);
            } else {
                Logger.error(LOG_TAG, "Match size can not be greater than 2!");
            }
        } else if (matchType.equals(MatchType.JOIN_FRIEND_MATCH)) {
            matchInvite = (MatchInviteObject) getArguments().getSerializable("invite_object");
            ArrayList<MPPlayer> challenged = new ArrayList<>();
            challenged.add(matchInvite.getCreator());
            showWaitingForPlayers(challenged);
            // The wait flag stays false until the posted runnable runs. A delay of 0 still puts
            // the join on a later turn of the message queue, after onCreateView has returned.
            waitScreenShown = false;
            joinHandler = ensureHandler(joinHandler);
            joinHandler.postDelayed(() -> {
                waitScreenShown = true;
                // In the meanwhile if match invtie is rejected
                if (cancelled) return;
                matchId = matchInvite.getOpponentMatch().getId();
                MPServerSender.joinMatch(matchInvite.getOpponentMatch().getId());
            }, 0);
        } else if (matchType.equals(MatchType.OPPONENT_REMATCH)) {
            MPPlayer opponent = (MPPlayer) getArguments().getSerializable("opponent_object");
            // The size is fixed at 2 just before the check, so the error branch below never runs
            // for a rematch.
            this.matchSize = 2;
            opponent.setStatus("Waiting");
            opponents = new ArrayList<>();
            opponents.add(opponent);
            notifyPlayers(opponents);
            if (matchSize <= 2) {
                showWaitingForPlayers(opponents);
            } else {
                Logger.error(LOG_TAG, "Match size can not be greater than 2!");
            }
        }
        // The button listeners are wired only when the layout contains the retry options view.
        if (retryView != null) {
            closeButton.setOnClickListener(v -> {
                cancelMatch();
                dismissFragment();
            });
            whatsAppImage.setOnClickListener(v -> {
                // An empty link means one has just been requested. The tap is dropped, and the
                // user has to tap again once onChallengeReceived has stored the link.
                String inviteLink = getInviteLink();
                if (inviteLink.isEmpty()) {
                    // No invite link yet
                    return;
                }
                // The helper comes from the host activity. It is null once hostActivity has been
                // cleared, and then nothing is shared or tracked.
                WhatsAppHelper helper = getWhatsAppHelper();
                if (helper != null) {
                    helper.share(currentUser.getName(), inviteLink,
                            this::onInviteShared);
                    trackInvite("whatsApp");
                }
            });
            messengerImage.setOnClickListener(v -> {
                String inviteLink = getInviteLink();
                if (inviteLink.isEmpty()) {
                    // No invite link yet
                    return;
                }
                // Messenger is the only channel that tells the server about the share before the
                // share itself.
                MPServerSender.sendMessengerShare();
                MessengerShareHelper helper = getMessengerHelper();
                if (helper != null) {
                    helper.share(currentUser.getName(), inviteLink,
                            this::onInviteShared);
                    trackInvite("messenger");
                }
            });
            defaultShareImage.setOnClickListener(v -> {
                String inviteLink = getInviteLink();
                if (inviteLink.isEmpty()) {
                    // No invite link yet
                    return;
                }
                ShareChooserHelper helper = getDefaultShareHelper();
                if (helper != null) {
                    helper.share(currentUser.getName(), inviteLink,
                            this::onInviteShared);
                    trackInvite("default_share");
                }
            });
            inviteSent = false;
            // Stops the elapsed timer, asks the server to start the match now, and marks
            // inviteSent, which is later passed to MPLogoFragment.
            readyButton.setOnClickListener(v -> {
                stopElapsedTimer();
                MPServerSender.startMatch();
                inviteSent = true;
            });
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleanup runs in this order: timers, pending handlers, listeners, then the preload. The
        // references are then cleared, so any callback still in flight finds hostActivity null and
        // does nothing.
        cancelCountdown();
        stopElapsedTimer();
        removeAllHandlers();
        unsubscribeEvents();
        cancelLoading();
        this.hostActivity = null;
        this.contentView = null;
        this.dialog = null;
        this.topEnterAnimation = null;
        this.bottomEnterAnimation = null;
        this.topExitAnimation = null;
        this.bottomExitAnimation = null;
        this.fadeOutAnimation = null;
    }

    /**
     * Random-mode layout, also used to restart the search after the cancel countdown. It starts
     * the 1500 ms minimum wait and the 8000 ms retry options timer.
     */
    private void startSearching() {
        hideAllViews();
        searchSpinner.setVisibility(View.VISIBLE);
        searchingText.setText(String.format(ResourceUtils.getString(ResourceIds.waiting_on),
                ResourceUtils.getString(ResourceIds.random_opponent)));
        searchingText.setVisibility(View.VISIBLE);
        EventTracker.getInstance().start(AppEvents.timer_tick);
        scheduleWaitScreen();
        scheduleRetry();
    }

    /**
     * Needs a non-empty list, because the label uses the first player's name. Unlike random mode,
     * waitScreenShown becomes true at once, so onLoadingDone can reveal the opponents as soon as
     * loading is done.
     */
    private void showWaitingForPlayers(ArrayList<MPPlayer> players) {
        hideAllViews();
        searchSpinner.setVisibility(View.VISIBLE);
        readyButton.setVisibility(View.VISIBLE);
        elapsedText.setVisibility(View.VISIBLE);
        searchingText.setText(String.format(ResourceUtils.getString(ResourceIds.waiting_on), players.get(0).getName()));
        searchingText.setVisibility(View.VISIBLE);
        startElapsedTimer();
        waitScreenShown = true;
    }

    /**
     * Resets the screen before each new layout. The invite banner is not in this list, so a banner
     * that is showing stays visible.
     */
    public void hideAllViews() {
        topPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
        friendsPanel.setVisibility(View.GONE);
        loadingBackground.setVisibility(View.GONE);
        searchSpinner.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        pulseLabel.setVisibility(View.GONE);
        elapsedText.setVisibility(View.GONE);
        searchingText.setVisibility(View.GONE);
        onlineStatusText.setVisibility(View.GONE);
        matchStatusTitle.setVisibility(View.GONE);
        matchStatusDetail.setVisibility(View.GONE);
        countdownLabel.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        dismissButton.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        readyButton.setVisibility(View.GONE);
        topDiagonal.setVisibility(View.GONE);
        bottomDiagonal.setVisibility(View.GONE);
        topGradient.setVisibility(View.GONE);
        bottomGradient.setVisibility(View.GONE);
        hideQuestionImage();
    }

    private void hideQuestionImage() {
        if (questionImage != null) {
            questionImage.setVisibility(View.GONE);
        }
    }

    /**
     * Opponents are revealed only once loading is done and this 1500 ms wait has passed; whichever
     * comes second, this runnable or onLoadingDone, calls showOpponents. Example: loading ends at
     * 600 ms, so the reveal happens at 1500 ms; loading ends at 2500 ms, so onLoadingDone reveals
     * at 2500 ms.
     */
    private void scheduleWaitScreen() {
        waitScreenShown = false;
        waitHandler = ensureHandler(waitHandler);
        waitHandler.postDelayed(() -> {
            waitScreenShown = true;
            if (!playersShown && opponentsLoaded) {
                showOpponents();
            }
        }, 1500);
    }


    /**
     * After 8000 ms with no cancelRetry call (loading done, opponents shown, or a cancel or finish
     * event), the share and retry options appear.
     */
    private void scheduleRetry() {
        inviteTimeoutHandler = ensureHandler(inviteTimeoutHandler);
        inviteTimeoutHandler.postDelayed(() -> {
            if (retryView != null) {
                showRetry();
            }
        }, 8000L);
    }

    private void showRetry() {
        retryView.setVisibility(View.VISIBLE);
        retryView.startAnimation(retryAnimation);
    }

    /**
     * The players screen stays up for at least 2000 ms and at most 3500 ms. Example: the line
     * finishes at 1200 ms, so the fallback is dropped and onAnimationFinished runs 800 ms later.
     * If it finishes at 2600 ms, onAnimationFinished runs at once, and the later fallback finds
     * animationDone already set. If the line never finishes, the 3500 ms fallback runs it.
     */
    private void startDiagonalAnimation() {
        animationDone = false;
        long timeStamp = System.currentTimeMillis();
        topDiagonal.animateLine(() -> {
            Logger.debug(LOG_TAG, "DiagonalLine animation completed!");
            long diff = System.currentTimeMillis() - timeStamp;
            if (diff < 2000L) {
                // Cancel max timeout handler
                maxDelayHandler.removeCallbacksAndMessages(null);
                maxDelayHandler.postDelayed(() -> onAnimationFinished(),
                        2000L - diff);
            } else {
                onAnimationFinished();
            }
        });
        // Show screen after 3500 max delay timeout
        maxDelayHandler = ensureHandler(maxDelayHandler);
        maxDelayHandler.postDelayed(() -> {
            Logger.debug(LOG_TAG, "PLAYERS_SCREEN_MAX_DELAY: completed!");
            onAnimationFinished();
        }, 3500L);
    }

    private Handler ensureHandler(Handler handler) {
        // new Handler() binds to the Looper of the calling thread, so the first call for each
        // field decides which thread its runnables run on.
        return handler == null ? new Handler() : handler;
    }

    private void playEnterAnimations() {
        // The lines are reset before they become visible, so each reveal starts from an undrawn
        // line.
        topDiagonal.resetLine();
        topDiagonal.setVisibility(View.VISIBLE);
        bottomDiagonal.resetLine();
        bottomDiagonal.setVisibility(View.VISIBLE);
        topGradient.setVisibility(View.VISIBLE);
        topGradient.startAnimation(topEnterAnimation);
        bottomGradient.setVisibility(View.VISIBLE);
        bottomGradient.startAnimation(bottomEnterAnimation);
        AnimationHelper.pulsate(pulseLabel, 750, 100, false,
                new int[]{31}, new AnimationHelper.AnimationParams(0, 16));
        bottomPanel.startAnimation(bottomEnterAnimation);
        topPanel.startAnimation(topEnterAnimation);
        loadQuestionImage();
    }

    /**
     * Every animated group is hidden 50 ms before its own animation's duration ends. Example: a
     * 300 ms fade hides the spinner, background, pulse label and diagonals at 250 ms. The content
     * background is made transparent while the panels slide out.
     */
    private void playExitAnimations() {
        hideQuestionImage();
        // diagonal animations
        topDiagonal.startAnimation(fadeOutAnimation);
        bottomDiagonal.startAnimation(fadeOutAnimation);
        bottomPanel.startAnimation(bottomExitAnimation);
        topPanel.startAnimation(topExitAnimation);
        topGradient.startAnimation(topExitAnimation);
        bottomGradient.startAnimation(bottomExitAnimation);
        loadingSpinner.startAnimation(fadeOutAnimation);
        loadingBackground.startAnimation(fadeOutAnimation);
        pulseLabel.startAnimation(fadeOutAnimation);
        // Hide the views when the exit animations end
        fadeHandler = ensureHandler(fadeHandler);
        fadeHandler.postDelayed(() -> {
            loadingSpinner.setVisibility(View.GONE);
            loadingBackground.setVisibility(View.GONE);
            pulseLabel.setVisibility(View.GONE);
            topDiagonal.setVisibility(View.GONE);
            bottomDiagonal.setVisibility(View.GONE);
        }, fadeOutAnimation.getDuration() - 50);
        topExitHandler = ensureHandler(topExitHandler);
        topExitHandler.postDelayed(() -> {
            topPanel.setVisibility(View.GONE);
            topGradient.setVisibility(View.GONE);
        }, topExitAnimation.getDuration() - 50);
        bottomExitHandler = ensureHandler(bottomExitHandler);
        bottomExitHandler.postDelayed(() -> {
            bottomPanel.setVisibility(View.GONE);
            bottomGradient.setVisibility(View.GONE);
        }, bottomExitAnimation.getDuration() - 50);
        contentView.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
    }

    private void loadQuestionImage() {
        if (questionImage != null) {
            ViewUtils.loadImage(AppDrawables.match_loading_image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The image loads asynchronously; a result that arrives after the fragment has
                    // detached is ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    questionImage.setImageBitmap(loadedImage);
                    questionImage.setVisibility(View.VISIBLE);
                    AnimationHelper.animateIn(questionImage);
                }
            });
        }
    }

    /**
     * Gathers every non-empty question and answer image URL from the loading object; nothing is
     * preloaded while it is null. Listener callbacks feed setProgress, and errors open a dialog on
     * the UI thread.
     */
    private void preloadLogos() {
        ArrayList<String> imageUrls = new ArrayList<>();
        if (loadingObject != null) {
            for (LogoObject logoObject : loadingObject.getLogos()) {
                String questionUrl = logoObject.getQuestionImageUrl();
                if (!TextUtils.isEmpty(questionUrl)) {
                    imageUrls.add(questionUrl);
                }
                String answerUrl = logoObject.getAnswerImageUrl();
                if (!TextUtils.isEmpty(answerUrl)) {
                    imageUrls.add(answerUrl);
                }
            }
            ErrorMessages.getInstance().preload(imageUrls, new ErrorMessages.PreloadListener() {
                @Override
                public void onProgress(int progress) {
                    Logger.debug(LOG_TAG, "Progress: " + progress);
                    // A 100 reported through onProgress is dropped. Only onComplete reports 100,
                    // which keeps the final report on the path through setProgress.
                    if (progress != 100) {
                        setProgress(progress);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onCancel(boolean canceled) {
                }

                @Override
                public void onError(int errorCode) {
                    if (hostActivity != null) {
                        hostActivity.runOnUiThread(() -> showErrorDialog(errorCode));
                    }
                }

                @Override
                public void onComplete() {
                    // Set compelted 100%
                    setProgress(100);
                }
            });
        }
    }

    /**
     * The value is stored even when the match is cancelled, so onAnimationFinished can still see
     * 100. Intermediate values go to the server at once. 100 is sent only after the animation is
     * done, and progressFinished limits that to one report. Example: progress 40 is sent at once,
     * while 100 before the animation ends is stored but not sent.
     */
    private void setProgress(int progress) {
        this.progressPercent = progress;
        if (cancelled) {
            return;
        }
        // If progress is not 100. If progress = 100 wait for the diagonal
        // animation to finish with progress = 100
        if (progress != 100) {
            MPServerSender.sendLoadingProgress(progress);
        } else if (animationDone && !progressFinished) {
            progressFinished = true;
            MPServerSender.sendLoadingProgress(100);
        }
    }

    /**
     * The dialog cannot be cancelled; its only button cancels the match and closes the screen.
     */
    private void showErrorDialog(int errorCode) {
        new AlertDialog.Builder(hostActivity)
                .setTitle(ErrorMessages.getTitle(errorCode))
                .setMessage(ErrorMessages.getMessage(errorCode))
                .setCancelable(false)
                .setNeutralButton(ResourceIds.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // Dismiss match
                    cancelMatch();
                    dismissFragment();
                }).create().show();
    }

    /**
     * Shows 5000, then every second subtracts 1000 and shows the result: 4000, 3000, 2000 and 1000
     * each log a tick. At 0 the timer stops, cancelled, notJoined and roundStarted are cleared,
     * and a new random search begins, so the restart comes five seconds after the cancel.
     */
    private void startCountdown() {
        countdownMillis = 5000L;
        countdownText.setText(
                ViewUtils.formatTime(5000L));
        countdownHandler = ensureHandler(countdownHandler);
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownMillis -= 1000;
                countdownText.setText(ViewUtils.formatTime(countdownMillis));
                if (countdownMillis > 0) {
                    logEvent(AppEvents.timer_tick);
                    countdownHandler.postDelayed(this, 1000);
                } else {
                    cancelCountdown();
                    // Reset flags
                    cancelled = notJoined = roundStarted = false;
                    MPServerSender.findRandomMatch();
                    startSearching();
                }
            }
        }, 1000);
    }

    /**
     * Counts up from zero every second, with no limit, until stopElapsedTimer empties the handler.
     * Each second it also sends a tick to the tracker event.
     */
    private void startElapsedTimer() {
        elapsedMillis = 0;
        elapsedText.setText(ViewUtils.formatTime(0L));
        elapsedHandler = ensureHandler(elapsedHandler);
        elapsedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().tick(AppEvents.timer_tick);
                elapsedMillis += 1000;
                elapsedText.setText(ViewUtils.formatTime(elapsedMillis));
                elapsedHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private void showOpponents() {
        // A cancel that arrives before the wait or loading finishes stops the reveal completely.
        if (cancelled) return;
        // Cancel elapsed timer and countdown
        stopElapsedTimer();
        cancelCountdown();
        cancelRetry();
        logEvent(AppEvents.opponent_found);
        playersShown = true;
        loadingTitle.setText(ResourceUtils.getString(ResourceIds.opponents_found));
        MPPlayer.setCountryName(myCountry, currentUser.getCountry());
        MPPlayer.setPlayerLevel(myLevelView, currentUser.getLevel());
        MPPlayer.setProfileRoundImageView(myAvatar, currentUser.getPicture(), 250);
        MPPlayer.setCountryFlag(myFlag, currentUser.getCountry());
        MPPlayer opponent = MPPlayer.getSingleOpponent(opponents);
        opponentName.setText(opponent.getName());
        MPPlayer.setCountryName(opponentCountry, opponent.getCountry());
        MPPlayer.setPlayerLevel(opponentLevelView, opponent.getLevel());
        MPPlayer.setProfileRoundImageView(opponentAvatar, opponent.getPicture(), 250);
        MPPlayer.setCountryFlag(opponentFlag, opponent.getCountry());
        // Everything is hidden first, and then only the players layout is shown again, so nothing
        // from the waiting layout stays visible.
        hideAllViews();
        topPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        loadingBackground.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.VISIBLE);
        pulseLabel.setVisibility(View.VISIBLE);
        playEnterAnimations();
        // Cleared right before the diagonal starts, so onAnimationFinished can act once for this
        // reveal.
        animationDone = false;
        startDiagonalAnimation();
    }

    /**
     * The dismiss button and the countdown are shown in turn, never together: each of these two
     * methods hides the other's views.
     */
    public void showDismissButton() {
        dismissButton.setVisibility(View.VISIBLE);
        countdownLabel.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
    }

    public void showCountdown() {
        countdownLabel.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        dismissButton.setVisibility(View.GONE);
    }

    /**
     * Does nothing while a ConnectionMessageDialog is already visible. The message becomes
     * no_network if connectivity was lost at any time since the screen opened.
     */
    private void showResumeDialog() {
        ConnectionMessageDialog fragment = findMessageDialog();
        if (fragment == null) {
            int messageTextId = ResourceIds.connection_lost_message;
            if (networkLost) {
                messageTextId = ResourceIds.no_network_message;
            }
            DialogLauncher.showChallengeDialog(getChildFragmentManager(),
                    ResourceUtils.getString(messageTextId));
        }
    }

    private ConnectionMessageDialog findMessageDialog() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ConnectionMessageDialog.class.getSimpleName());
        // A dialog that is only added but not visible does not count, so a new one will be
        // launched.
        if (fragment != null && fragment.isAdded() && fragment.isVisible() && fragment instanceof ConnectionMessageDialog) {
            return (ConnectionMessageDialog) fragment;
        }
        return null;
    }

    private void cancelCountdown() {
        // Both timers stop the same timer_tick tracker event, so stopping either one ends it.
        cancelHandler(countdownHandler);
        stopEvent(AppEvents.timer_tick);
    }

    private void stopEvent(int eventId) {
        EventTracker.getInstance().stop(eventId);
    }

    private void stopElapsedTimer() {
        cancelHandler(elapsedHandler);
        stopEvent(AppEvents.timer_tick);
    }

    private void cancelRetry() {
        cancelHandler(inviteTimeoutHandler);
    }

    /**
     * The countdown and elapsed handlers are missing here because onDestroyView stops them
     * separately just before this call.
     */
    private void removeAllHandlers() {
        cancelHandler(inviteHandler);
        cancelHandler(inviteTimeoutHandler);
        cancelHandler(exitHandler);
        cancelHandler(topExitHandler);
        cancelHandler(bottomExitHandler);
        cancelHandler(fadeHandler);
        cancelHandler(waitHandler);
        cancelHandler(maxDelayHandler);
        cancelHandler(joinHandler);
    }

    private void cancelHandler(Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void openGame(RoundObject roundObject) {
        FragmentManager fragmentManager = getFragmentManager();
        // When this dialog sits inside MultiplayerFragments, the parent's manager is used so the
        // game replaces that container.
        if (getParentFragment() instanceof MultiplayerFragments) {
            fragmentManager = getParentFragment().getFragmentManager();
        }
        GameObject gameObject = new GameObject();
        // Without both the joined match and the loading data no game is opened, but onRoundStarted
        // still plays the exit and closes the screen.
        if (matchJoinedObject != null && loadingObject != null) {
            gameObject.setMatchType(matchType);
            gameObject.setPlayers(matchJoinedObject.getPlayers());
            gameObject.setLogos(loadingObject.getLogos());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(AppAnimations.game_transition_enter, 0, 0, 0);
            transaction.replace(ResourceIdsPrimary.game_container, MPLogoFragment.newInstance(gameObject,
                    roundObject, matchId, inviteSent), MPLogoFragment.class.getSimpleName());
            transaction.addToBackStack(MPLogoFragment.class.getSimpleName());
            transaction.commit();
            // Runs the pending transactions of this fragment's own manager immediately.
            getFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the first resume, so later onStart calls use the resume animation. A resume
        // request that arrived while paused is shown again here.
        resumed = true;
        if (pendingShow) {
            showResumeDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts from onStart to onStop, so network events are only received while
        // the screen is started.
        RxBus.subscribe(MatchWaitFragment.this, EventType.class, new Consumer<EventType>() {
            @Override
            public void accept(EventType eventType) throws Exception {
                onEvent(eventType);
            }
        });
        // If app was minimized and resumed
        int animationStyle = !resumed ? AppStyles.dialog_enter_animation : AppStyles.dialog_resume_animation;
        // The first start uses the enter animation. After any onResume, a return from the
        // background uses the resume animation.
        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(animationStyle);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RxBus.unsubscribe(this);
    }

    /**
     * Only NETWORK_CONNECTION_CHANGED with a Boolean payload is handled; every other event type is
     * ignored.
     */
    private void onEvent(EventType eventType) {
        switch (eventType) {
            case NETWORK_CONNECTION_CHANGED:
                Object object = eventType.getData();
                if (object instanceof Boolean) {
                    onNetworkChanged((Boolean) object);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onIgnoredEvent(Object... param) {

    }

    @Override
    public void onOpponentBusy(OpponentBusyObject busyObject) {
        if (hostActivity != null) {
            hostActivity.runOnUiThread(() -> {
                // Opponent already joined
                if (opponentsLoaded) return;
                if (TextUtils.isEmpty(matchId) || !matchId.equals(busyObject.getMatchId())) return;
                // Busy is shown only for players this screen is waiting on: invited friends in a
                // two-player challenge, or known opponents in a rematch or joined invite. Random
                // matches ignore these notices.
                if (matchType.equals(MatchType.CREATE_FRIEND_MATCH) && matchSize <= 2) {
                    MPPlayer friend = busyObject.getPlayer();
                    if (friends != null) {
                        for (MPFriend invitedFriend : friends) {
                            if (friend.getId().equals(invitedFriend.getId())) {
                                showPlayerStatus("Busy", friend.getName());
                            }
                        }
                    }
                } else if (matchType.equals(MatchType.OPPONENT_REMATCH)
                        || matchType.equals(MatchType.JOIN_FRIEND_MATCH)) {
                    MPPlayer friend = busyObject.getPlayer();
                    if (opponents != null) {
                        for (MPPlayer opponent : opponents) {
                            if (friend.getId().equals(opponent.getId())) {
                                showPlayerStatus("Busy", friend.getName());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResumeRequested(Object... param) {
        // The flag is set even when the dialog cannot be shown now, so onResume can show it later.
        this.pendingShow = true;
        if (hostActivity != null && !serverMessageShown) {
            hostActivity.runOnUiThread(() -> showResumeDialog());
        }
    }

    @Override
    public void onMatchNotJoined(MatchNotJoinedObject notJoinedObject) {
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marking notJoined keeps cancelMatch from sending a cancel for a match this
                    // user never joined.
                    notJoined = true;
                    handleNotJoined(notJoinedObject);
                }
            });
        }
    }

    /**
     * Only cancels for this match are handled, and only when another player caused them; the
     * user's own cancel comes back and is ignored. The flag then blocks any later reveal or
     * progress report.
     */
    public void onMatchCancelled(MatchCancelObject cancelledObject) {
        if (matchId != null && matchId.equals(cancelledObject.getMatch().getId())) {
            if (currentUser.getId().equals(cancelledObject.getPlayer().getId())) return;
            if (hostActivity != null) {
                hostActivity.runOnUiThread(() -> {
                    cancelled = true;
                    cancelRetry();
                    handleCancelled(cancelledObject);
                    // Remove cancelled invite from match invite cache
                    EventCache.getInstance().removeCancelledMatch(cancelledObject.getMatch().getId());
                });
            }
        }
    }

    /**
     * Closes the screen first, then shows the finished dialog with this fragment's manager.
     */
    public void onMatchFinished(MatchFinishedObject finishedObject) {
        if (matchId != null && matchId.equals(finishedObject.getOpponentMatch().getId())) {
            if (hostActivity != null) {
                hostActivity.runOnUiThread(() -> {
                    cancelled = true;
                    cancelRetry();
                    dismissFragment();
                    DialogLauncher.showMatchFinishedDialog(getFragmentManager(), finishedObject);
                });
            }
        }
    }

    private boolean isViewActive() {
        return getView() != null && isAdded() && isVisible();
    }


    /**
     * Only JOIN_FRIEND_MATCH gets an explanation and a dismiss button; the other types keep just
     * the cleared layout. The server's reason is checked first, and the match status is the
     * fallback.
     */
    private void handleNotJoined(MatchNotJoinedObject notJoinedObject) {
        hideAllViews();
        showStatusLabels();
        String title, message;
        switch (matchType) {
            case JOIN_FRIEND_MATCH:
                switch (notJoinedObject.getReason()) {
                    case "alreadyPlayed":
                        title = ResourceUtils.getString(ResourceIds.already_played_title);
                        message = ResourceUtils.getString(ResourceIds.already_played_detail);
                        break;
                    case "full":
                        title = ResourceUtils.getString(ResourceIds.match_full_title);
                        message = ResourceUtils.getString(ResourceIds.match_full_detail);
                        break;
                    default:
                        // Fall back to the status of the match
                        switch (notJoinedObject.getMatch().getStatus()) {
                            case "Rejected":
                                title = ResourceUtils.getString(ResourceIds.match_rejected_title);
                                message = ResourceUtils.getString(ResourceIds.match_rejected_detail);
                                break;
                            case "Expired":
                                title = ResourceUtils.getString(ResourceIds.match_expired_title);
                                message = ResourceUtils.getString(ResourceIds.match_expired_detail);
                                break;
                            default:
                                title = ResourceUtils.getString(ResourceIds.match_cancelled_title);
                                message = ResourceUtils.getString(ResourceIds.match_cancelled_detail);
                        }
                }
                matchStatusTitle.setText(title);
                matchStatusDetail.setText(message);
                showDismissButton();
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFragment();
                    }
                });
                break;
            default:
                break;
        }
        // Reset all flags
        resetFlags();
    }

    /**
     * Returns the reveal state to before any opponent loaded, so a new search can reveal again.
     * cancelled, notJoined and roundStarted are not changed here.
     */
    private void resetFlags() {
        playersShown = waitScreenShown = opponentsLoaded = false;
        animationDone = progressFinished = false;
    }

    /**
     * Friend modes show a reason and a dismiss button; random mode shows the countdown, and the
     * search restarts after it. The pulse animation is cancelled only while it is actually
     * running.
     */
    private void handleCancelled(MatchCancelObject cancelledObject) {
        hideAllViews();
        // Stop pusating animations and match found
        Animation pulseAnimation = pulseLabel.getAnimation();
        if (pulseAnimation != null) {
            if (pulseAnimation.hasStarted() && !pulseAnimation.hasEnded()) {
                pulseAnimation.cancel();
                pulseLabel.setAnimation(null);
            }
        }
        String title, message;
        showStatusLabels();
        switch (matchType) {
            case CREATE_FRIEND_MATCH:
            case JOIN_FRIEND_MATCH:
            case OPPONENT_REMATCH:
                String reason = cancelledObject.getReason();
                // A null reason is mapped to an empty string, because switching on a null String
                // throws a NullPointerException.
                if (TextUtils.isEmpty(reason)) {
                    reason = "";
                }
                switch (reason) {
                    case "playerReject":
                        title = ResourceUtils.getString(ResourceIds.player_rejected_title);
                        message = ResourceUtils.getString(ResourceIds.player_rejected_detail);
                        break;
                    case "playerCancel":
                        title = ResourceUtils.getString(ResourceIds.match_cancelled_title);
                        message = ResourceUtils.getString(ResourceIds.match_cancelled_detail);
                        break;
                    case "playerDisconnect":
                        title = ResourceUtils.getString(ResourceIds.match_cancelled_title);
                        message = ResourceUtils.getString(ResourceIds.player_disconnected_detail);
                        break;
                    default:
                        title = ResourceUtils.getString(ResourceIds.match_cancelled_title);
                        message = ResourceUtils.getString(ResourceIds.match_cancelled_detail);
                }
                matchStatusTitle.setText(title);
                MPPlayer player = cancelledObject.getPlayer();
                // The message is formatted with the cancelling player's name. Without a player,
                // the detail keeps its earlier text.
                if (player != null) {
                    matchStatusDetail.setText(String.format(message, player.getName()));
                }
                stopElapsedTimer();
                showDismissButton();
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFragment();
                    }
                });
                break;
            case FIND_RANDOM_MATCH:
                matchStatusTitle.setText(ResourceUtils.getString(ResourceIds.match_cancelled_title));
                matchStatusDetail.setText(ResourceUtils.getString(ResourceIds.match_cancelled_detail));
                showCountdown();
                startCountdown();
                break;
            default:
                break;
        }
        // Reset all flags
        resetFlags();
    }

    public void showStatusLabels() {
        matchStatusTitle.setVisibility(View.VISIBLE);
        matchStatusDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Only a lost connection is recorded; reconnecting does not clear the flag.
     */
    public void onNetworkChanged(Boolean isConnected) {
        if (!isConnected) {
            networkLost = true;
        }
    }

    /**
     * Called from outside this class to leave the wait screen; it cancels the match and resets the
     * user to IDLE.
     */
    public void onExitRequested() {
        cancelMatch();
        dismissFragment();
    }

    /**
     * The server cancel is sent at most once, and never after a cancel or finish event, a
     * not-joined reply or a round start. cancelled becomes true either way. Example: a back press
     * after the other player cancelled only closes the screen.
     */
    private void cancelMatch() {
        boolean cancelMatch = !cancelled && !notJoined && !roundStarted;
        if (cancelMatch) {
            MPServerSender.cancelMatch();
        }
        cancelled = true;
    }

    @Override
    public void onLoadingDone(LoadingObject loadingObject) {
        // Set before posting to the UI thread, so a wait runnable that fires in the gap already
        // sees it. cancelled is cleared because new loading data means the match is going ahead.
        opponentsLoaded = true;
        this.cancelled = false;
        this.loadingObject = loadingObject;
        if (hostActivity != null) {
            hostActivity.runOnUiThread(() -> {
                // If the view is not active, no preload starts and no players are revealed.
                if (!isViewActive()) return;
                cancelRetry();
                preloadLogos();
                if (!playersShown && waitScreenShown) {
                    showOpponents();
                }
            });
        }
    }

    /**
     * The adapter is built over the current opponents; onPlayersLoaded refreshes it through
     * updateFriendsList. The invite button asks the server to start the match.
     */
    private void showFriendsList() {
        friendsPanel.setVisibility(View.VISIBLE);
        friendsTitle.setText(ResourceUtils.getString(ResourceIds.friends_label));
        RecyclerView.LayoutManager manager = new LinearLayoutManager(hostActivity);
        friendsList.setLayoutManager(manager);
        friendsAdapter = new FriendsAdapter(opponents);
        friendsList.setAdapter(friendsAdapter);
        friendsList.setHasFixedSize(true);
        continueButton.setVisibility(View.GONE);
        inviteFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPServerSender.startMatch();
            }
        });
    }

    public void onServerMessage(ServerMessage serverMessage) {
        // The result is kept so onResumeRequested will not open the resume dialog on top of a
        // server message.
        serverMessageShown = DialogLauncher.showServerMessageDialog(getFragmentManager(), serverMessage);
    }

    @Override
    public void onUnhandledEvent(Object... param) {

    }

    /**
     * The host activity has to implement ShareHost.ShareHostProvider; any other activity makes
     * this cast throw ClassCastException.
     */
    private ShareHost getHostInterface() {
        if (hostActivity != null) {
            return ((ShareHost.ShareHostProvider) hostActivity).getShareHost();
        }
        return null;
    }

    private WhatsAppHelper getWhatsAppHelper() {
        ShareHost shareHost = getHostInterface();
        if (shareHost != null) {
            return shareHost.getWhatsAppHelper();
        }
        return null;
    }

    private MessengerShareHelper getMessengerHelper() {
        ShareHost shareHost = getHostInterface();
        if (shareHost != null) {
            return shareHost.getMessengerHelper();
        }
        return null;
    }

    private ShareChooserHelper getDefaultShareHelper() {
        ShareHost shareHost = getHostInterface();
        if (shareHost != null) {
            return shareHost.getShareChooserHelper();
        }
        return null;
    }

    /**
     * After a share, EventBus runs the callback with the host activity. The info dialog appears
     * only while the parent fragment is added and the activity is not finishing. The match is then
     * cancelled and the screen closed.
     */
    public void onInviteShared() {
        EventBus.getInstance().afterInviteShared(hostActivity, () -> {
            if (getParentFragment() != null && getParentFragment().isAdded()) {
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    DialogLauncher.showMultiplayerInfoDialog(getParentFragment().getChildFragmentManager());
                }
            }
            cancelMatch();
            dismissFragment();
        });
    }

    private void trackInvite(String channel) {
        // The double-brace initializer creates an anonymous HashMap subclass holding the channel
        // and the fixed source.
        ShareTracking.Companion.logEvent(hostActivity, "mp_invite", new HashMap<String, Object>() {{
            put("channel", channel);
            put("source", "waiting_screen");
        }});
    }

    /**
     * Never returns null. An empty link starts a new request and returns an empty string, which
     * callers treat as not ready yet.
     */
    private String getInviteLink() {
        if (TextUtils.isEmpty(inviteLink)) {
            requestInviteLink();
        } else {
            return inviteLink;
        }
        return "";
    }

    /**
     * Stored in the arguments as a Serializable and copied into GameObject when the game opens.
     */
    public enum MatchType {
        CREATE_FRIEND_MATCH,
        JOIN_FRIEND_MATCH,
        FIND_RANDOM_MATCH,
        OPPONENT_REMATCH
    }
}
