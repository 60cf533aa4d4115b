/*
 * Routes multiplayer socket events from the EventBus to the hosting activity's screens, and
 * resolves notification data cached from launch intents. onHelperCreate stores the activity,
 * registers this instance for six event categories, may ask the server to rejoin a game or
 * matchmaking, and then waits for a connection or tries a silent login before processing cached
 * notifications. Incoming events switch to the UI thread and go to a visible MultiplayerFragments
 * if there is one, otherwise to a dialog or toast. While the app is in the background they become
 * system notifications instead. The activity, loading dialog and handler fields are shared by all
 * paths, so onHelperCreate must run before any other method, and onHelperDestroy cancels delayed
 * posts.
 */
package com.telvevel.logocore.helpers.multiplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.resource.ids.AppContext;
import app.resource.ids.ResourceIds;

import com.telvevel.logocore.helpers.MultiplayerController;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.gameplay.MatchSettings;
import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.helpers.notification.NotificationSender;
import com.telvevel.logocore.helpers.social.sharetracking.AnalyticsLogger;
import com.telvevel.logocore.helpers.socket.EventBus;
import com.telvevel.logocore.helpers.socket.MPServerSender;
import com.telvevel.logocore.models.IntentCache;
import com.telvevel.logocore.models.ServerMessage;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.Match;
import com.telvevel.logocore.models.socket.ChallengeRequestObject;
import com.telvevel.logocore.models.socket.MatchCancelObject;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.models.socket.OpponentJoinedObject;
import com.telvevel.logocore.models.socket.SettingsObject;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.AppState;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ServerTime;
import com.telvevel.logocore.views.MainActivityCallbacks;
import com.telvevel.logocore.views.MainFragment;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;
import com.telvevel.logocore.views.multiplayer.invite.DismissibleDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchWaitFragment;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerNotificationDialog;

import io.socket.client.Socket;

import java.util.List;

/**
 * One instance receives all six listener categories, and each is registered and later compared
 * under the same logTag key.
 */
public class MPFeaturesHelper implements  EventBus.RoundEventListener, EventBus.ChallengeEventListener, EventBus.ErrorEventListener, EventBus.SettingsEventListener, EventBus.OpponentEventListener, EventBus.SystemEventListener {
    public interface HelperProvider {
        MPFeaturesHelper getHelper();
    }

    /**
     * Used as the EventBus listener key in every add and isSame call, besides logging.
     */
    private static final String logTag = MPFeaturesHelper.class.getSimpleName();
    /**
     * Used only as a log tag in this class.
     */
    private static final String fragmentTag = MultiplayerFragments.class.getSimpleName();
    /**
     * Set only in onHelperCreate and dereferenced on almost every path, so nothing else may run
     * before it is set.
     */
    private FragmentActivity activity;
    /**
     * Loading dialog from the most recent delayed show call; onHelperDestroy drops the reference
     * without dismissing it.
     */
    private MultiplayerNotificationDialog dialog;
    /**
     * Created lazily by the first delayed show call; new Handler() binds to that calling thread's
     * Looper.
     */
    private Handler handler;

    /**
     * A null message does nothing, and codes other than 1001, 1011 and 1021 are ignored.
     */
    private void handleServerMessage(ServerMessage serverMessage) {
        activity.runOnUiThread(() -> {
            if (serverMessage != null) {
                MultiplayerFragments fragment = null;

                switch (serverMessage.getCode()) {
                    // For these codes the message appears only on a visible multiplayer screen;
                    // with none, it is dropped.
                    case 1001:
                    case 1011:
                        fragment = getMultiplayerFragment();
                        if (fragment != null) {
                            fragment.showServerMessage(serverMessage);
                        }
                        break;
                    case 1021:
                        fragment = getMultiplayerFragment();
                        if (fragment != null) {
                            fragment.showServerMessage(serverMessage);
                        } else {
                            ToastHelper.showToast(activity, serverMessage.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only a visible multiplayer fragment is refreshed; otherwise the event has no effect.
     */
    private void refreshMultiplayerFragment() {
        activity.runOnUiThread(() -> {
            MultiplayerFragments fragment = getMultiplayerFragment();
            if (fragment != null) {
                fragment.refresh();
            }
        });
    }

    /**
     * The listener is handed on only when the intent carries a nested intent under EXTRA_INTENT,
     * so without one the caller's follow-up step is not triggered here.
     */
    private void cacheIntentFromExtra(Intent intent, boolean fromNewIntent, IntentCache.IntentCacheListener intentListener) {
        Intent dataIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (dataIntent != null) {
            IntentCache.getInstance().storeIntent(dataIntent, fromNewIntent, intentListener);
        }
    }

    /**
     * Without a MainFragment under its class-name tag nothing happens, and the loading dialog
     * stays open. The loading dialog class is exempt from dismissal so it remains while the list
     * opens.
     */
    private void routeMatchAction(MatchWaitFragment.MatchType matchType) {
        MainFragment mainFragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
        if (mainFragment != null) {
            dismissFragmentsExcept(activity.getSupportFragmentManager(), MultiplayerNotificationDialog.class);
            mainFragment.openMatchList(matchType);
        }
    }

    /**
     * Returns null when the activity does not implement MultiplayerHost, which makes
     * attemptSilentLogin a no-op.
     */
    private MultiplayerController getMpController() {
        if (activity instanceof MultiplayerController.MultiplayerHost) {
            return ((MultiplayerController.MultiplayerHost) activity).getController();
        }
        return null;
    }

    private void routeRematchAction(MatchWaitFragment.MatchType matchType, MPPlayer player) {
        MainFragment mainFragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
        if (mainFragment != null) {
            dismissFragmentsExcept(activity.getSupportFragmentManager(), MultiplayerNotificationDialog.class);
            mainFragment.openPlayerDetail(matchType, player);
        }
    }

    /**
     * Analytics are recorded only when the cancelling player is the current user.
     */
    private void logCancelledMatch(MatchCancelObject match) {
        User user = User.getInstance();
        if (activity == null || !match.getPlayer().getId().equals(user.getId())) {
            return;
        }

        AnalyticsLogger.logEvent(activity, "mp_match_cancelled", "reason", match.getReason());
    }

    /**
     * Synchronized because it is reached from the UI thread and from the login callback, so runs
     * on one instance never overlap. The order is: guard against interrupting a game, auto-accept
     * an invite, then show opponent-joined, finished and cancelled dialogs.
     */
    private synchronized void processPendingNotifications() {
        IntentCache cache = IntentCache.getInstance();

        // The flag comes from storeIntent: true for onNewIntent, false for onHelperCreate. A cold
        // start therefore skips this in-game guard.
        if (cache.isFromNewIntent()) {
            User.MPUserState mpUserState = User.getInstance().getMpUserState();
            if (mpUserState == User.MPUserState.IN_GAME || mpUserState == User.MPUserState.IN_MATCH_MAKING) {
                Logger.warn(fragmentTag, "User is currently in the Game!");
                // Returns without clearing, so the cached data stays for a later resume or login.
                return;
            }
        }

        MatchInviteObject invite = cache.getMatchInviteNotification();
        // An invite is accepted on the server at once; no dialog is shown for it.
        if (invite != null) {
            Match match = invite.getOpponentMatch();
            Logger.info(fragmentTag, "Match: " + match.toString());

            String matchCreator = match.getCreatedBy();
            // The invite belongs to a match the user created
            if (matchCreator != null && matchCreator.equals(User.getInstance().getId())) {
                ToastHelper.showErrorToast(activity, ResourceUtils.getString(ResourceIds.MATCH_CREATED_BY_SELF));
                cache.clear();
                return;
            }

            MPServerSender.acceptMatchInvite(match.getId(), match.getCreatedBy());
            cache.clear();
        }

        MatchInviteObject opponentJoined = cache.getOpponentJoinedNotification();
        if (opponentJoined != null) {
            // The cache is cleared only when the launcher reports the dialog shown, so a failed
            // show leaves the data for the next attempt.
            if (DialogLauncher.showInviteDialog(activity.getSupportFragmentManager(), opponentJoined)) {
                // clear cache intent data after showing dialog
                cache.clear();
            }
        }

        MatchFinishedObject finishedMatch = cache.getMatchFinishedNotification();
        if (finishedMatch != null) {
            if (DialogLauncher.showMatchResultDialog(activity.getSupportFragmentManager(), finishedMatch)) {
                cache.clear();
            }
        }

        MatchCancelObject cancelled = cache.getMatchCancelNotification();
        if (cancelled != null) {
            if (DialogLauncher.showMatchCancelledDialog(activity.getSupportFragmentManager(), cancelled)) {
                // clear cache intent data after showing dialog
                cache.clear();
            }
        }
    }

    /**
     * The event may arrive off the main thread, while fragment and dialog work needs the UI
     * thread.
     */
    @Override
    public void onPendingNotifications(Object... data) {
        activity.runOnUiThread(() -> {
            processPendingNotifications();
        });
    }

    /**
     * dismissAllowingStateLoss lets this run after the activity has saved its state; the reference
     * is dropped even when no dialog exists.
     */
    public void dismissInviteDialog() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = null;
    }


    /** Attempts to send a new Login request to the server.
     *
     */
    public void attemptSilentLogin() {
        MultiplayerController controller = getMpController();

        if (controller != null) {
            // On success the cached notifications are processed; failures are only logged, and the
            // cache keeps its data.
            controller.loginWithDeviceId(true, new ApiClient.ApiCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    processPendingNotifications();
                }

                @Override
                public void onError(String errorMessage) {
                    Logger.error(fragmentTag, "Silent Login with DeviceId Error: " + errorMessage);
                }
            });
        }
    }


    public void onHelperCreate(FragmentActivity activity, Bundle savedInstanceState, Intent intent) {
        this.activity = activity;
        // The registration results below are joined with & rather than && so all six add calls
        // always run; with && one false result would leave the later event types unregistered.
        // allListenersNew is true only if every call returned true.
        Logger.info(EventBus.TAG, "MPFeaturesHelper onCreate called: " + this);

        // Register this helper for all event types
        boolean allListenersNew = EventBus.getInstance().addRoundListener(logTag, this)
                & EventBus.getInstance().addChallengeListener(logTag, this)
                & EventBus.getInstance().addErrorListener(logTag, this)
                & EventBus.getInstance().addSettingsListener(logTag, this)
                & EventBus.getInstance().addOpponentListener(logTag, this)
                & EventBus.getInstance().addSystemListener(logTag, this);

        // With saved state or a null intent, both the rejoin step and intent caching are skipped,
        // and resolution starts immediately.
        if (savedInstanceState == null && intent != null) {
            // Rejoin is sent only on a fresh start with no saved state, only when all six
            // registrations returned true, and only when a session exists and is connected.
            if (allListenersNew) {
                // Resync the server with the user's current multiplayer state
                Socket session = EventBus.getInstance().getSession();
                if (session != null && session.connected()) {
                    User user = User.getInstance();

                    // Any other user state sends nothing to the server.
                    switch (user.getMpUserState()) {
                        case IN_GAME:
                            MPServerSender.rejoinGame();
                            break;
                        case IN_MATCH_MAKING:
                            MPServerSender.rejoinMatchmaking();
                            break;
                    }
                }
            }

            // If the intent has no nested intent, this callback is never passed on, so
            // handleIntentOrLogin does not run from this branch.
            cacheIntentFromExtra(intent, false, success -> {
                // Attempting to resolve the session after caching any event that might be present in the intent
                handleIntentOrLogin();
            });

        } else {
            handleIntentOrLogin();
        }
    }

    /**
     * Cancelling the handler's callbacks stops delayed invite, match or rematch posts from
     * touching a destroyed activity. Shared listeners are cleared only when every one of the six
     * keys still maps to this instance, so a newer instance's registration survives.
     */
    public void onHelperDestroy() {
        Logger.info(EventBus.TAG, "MPFeaturesHelper onDestroy called " + this);
        dialog = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        boolean isSameListener = EventBus.getInstance().isSameRoundListener(logTag, this)
                & EventBus.getInstance().isSameChallengeListener(logTag, this)
                & EventBus.getInstance().isSameErrorListener(logTag, this)
                & EventBus.getInstance().isSameSettingsListener(logTag, this)
                & EventBus.getInstance().isSameOpponentListener(logTag, this)
                & EventBus.getInstance().isSameSystemListener(logTag, this);

        Logger.info(EventBus.TAG, "IsSameListener: " + isSameListener);
        if (isSameListener) {
            EventBus.getInstance().clearListeners(true);
        }
    }


    /**
     * Cached notifications wait until the EventBus reports a connection.
     */
    public void runWhenLoggedIn() {
        EventBus.getInstance().runWhenConnected(activity, () -> {
            processPendingNotifications();
        });
    }

    /**
     * With a stored auth token it waits for the connection. Without one, it tries a silent login
     * only when cached data exists and standalone mode is off; otherwise it does nothing.
     */
    public void handleIntentOrLogin() {
        // handle invite if there is any unhandled data.
        String authToken = GamePrefs.getAuthToken();

        if (!TextUtils.isEmpty(authToken)) {
            runWhenLoggedIn();
        } else {
            // No auth token exists, so lets see if we have cached an invite notification
            IntentCache cache = IntentCache.getInstance();
            if (cache.isDataPresent()) {
                boolean isStandalone = ConfigManager.getInstance().isMultiplayerStandaloneMode();
                if (!isStandalone) {
                    attemptSilentLogin();
                }
            }
        }
    }

    /**
     * Each resume rechecks the cache, so notifications skipped earlier, for example during a game,
     * get another chance.
     */
    public void onHelperResume() {
        checkInviteNotifications();
    }

    /**
     * Caches with fromNewIntent true, so processPendingNotifications applies the in-game guard,
     * and it continues only when storing reports success.
     */
    public void onNewIntent(Intent intent) {
        Logger.info(EventBus.TAG, "onNewIntent called!");

        if (intent != null) {
            cacheIntentFromExtra(intent, true, success -> {
                if (success) {
                    handleIntentOrLogin();
                }
            });
        }
    }

    /**
     * In the background the application context is used for a system notification; in the
     * foreground a visible multiplayer fragment takes priority over the dialog.
     */
    private void handleMatchCancel(MatchCancelObject matchCancel) {
        if (AppState.getInstance().isInBackground()) {
            NotificationSender.sendMatchCancelled(AppContext.getContext(), matchCancel);
        } else {
            activity.runOnUiThread(() -> {
                MultiplayerFragments fragment = getMultiplayerFragment();
                if (fragment != null) {
                    fragment.onMatchCancelled(matchCancel);
                } else {
                    DialogLauncher.showMatchCancelledDialog(activity.getSupportFragmentManager(), matchCancel);
                }
            });
        }
    }

    /**
     * Same routing as cancellation: a system notification in the background, otherwise the
     * fragment or a finished-match dialog.
     */
    private void handleMatchFinished(MatchFinishedObject finishedMatch) {
        if (AppState.getInstance().isInBackground()) {
            NotificationSender.sendMatchFinished(AppContext.getContext(), finishedMatch);
        } else {
            activity.runOnUiThread(() -> {
                MultiplayerFragments fragment = getMultiplayerFragment();
                if (fragment != null) {
                    fragment.onMatchFinished(finishedMatch);
                } else {
                    DialogLauncher.showMatchFinishedDialog(activity.getSupportFragmentManager(), finishedMatch);
                }
            });
        }
    }

    /**
     * In the background, the invitation type chooses between the opponent-joined notification and
     * the regular invite notification; in the foreground, type makes no difference.
     */
    private void handleMatchInvite(MatchInviteObject invite) {
        Logger.info("TestMatchInvite", "handleMatchInvite called!");
        if (AppState.getInstance().isInBackground()) {
            if (invite.getInvitationType().equals(MatchInviteObject.InvitationType.OPPONENT_JOINED)) {
                NotificationSender.sendOpponentJoinedInvite(AppContext.getContext(), invite);
            } else {
                NotificationSender.sendMatchInvite(AppContext.getContext(), invite);
            }
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiplayerFragments fragment = getMultiplayerFragment();

                    if (fragment != null) {
                        fragment.onMatchInvite(invite);
                    } else {
                        DialogLauncher.showInviteDialog(activity.getSupportFragmentManager(), invite);
                    }
                }
            });
        }
    }

    /**
     * An empty friendly message shows nothing, and actions other than "none" and "exitMp" are
     * ignored.
     */
    private void handleError(com.telvevel.logocore.models.Error error) {
        activity.runOnUiThread(() -> {
            String message = error.getFriendlyMessage();

            if (!TextUtils.isEmpty(message)) {
                Fragment fragment = null;

                switch (error.getAction()) {
                    case "none":
                        ToastHelper.showToast(activity, message);
                        break;
                    case "exitMp":
                        fragment = getMultiplayerFragment();
                        if (fragment != null) {
                            // The dialog goes into the fragment's child manager, so it belongs to
                            // the multiplayer screen.
                            DialogLauncher.showMultiplayerMessageDialog(fragment.getChildFragmentManager(), message);
                        } else {
                            ToastHelper.showToast(activity, message);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns null unless the fragment tagged with the MultiplayerFragments class name is visible
     * and of that type.
     */
    private MultiplayerFragments getMultiplayerFragment() {
        Fragment fragment = findVisibleFragment(MultiplayerFragments.class.getSimpleName());
        if (fragment instanceof MultiplayerFragments) {
            return (MultiplayerFragments) fragment;
        }
        return null;
    }

    /**
     * A fragment counts only if it has a view and is added and visible. Hidden or detached ones
     * return null, which sends callers to their dialog or toast fallbacks.
     */
    public Fragment findVisibleFragment(String simpleName) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(simpleName);
        if (fragment != null &&
                fragment.getView() != null &&
                fragment.isAdded() &&
                fragment.isVisible()) {
            return fragment;
        }
        return null;
    }

    /**
     * Closes other dialogs but keeps the loading dialog open; if MainFragment is missing, the
     * invite is not shown.
     */
    public void showMatchInvite(MatchInviteObject object) {
        MainFragment mainFragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
        if (mainFragment != null) {
            dismissFragmentsExcept(activity.getSupportFragmentManager(), MultiplayerNotificationDialog.class);
            mainFragment.openMatchInvite(object);
        }
    }

    /**
     * Recursive walk over the fragment tree. Only visible fragments are dismissed or searched, so
     * children of hidden fragments are left alone. A DismissibleDialog gets its own dismissSafely;
     * other dialogs use dismissAllowingStateLoss.
     */
    public static void dismissFragmentsExcept(FragmentManager fragmentManager, Class<?> exceptFragClass) {
        List<Fragment> fragmentList = fragmentManager.getFragments();

        if (fragmentList == null) {
            return;
        }

        for (Fragment fragment : fragmentList) {
            if (fragment == null) {
                continue;
            }

            if (fragment.isVisible()) {
                // dismiss every visible dialog except those of the given class
                if (fragment instanceof DialogFragment && !exceptFragClass.isInstance(fragment)) {
                    DialogFragment dialogFragment = (DialogFragment) fragment;
                    if (dialogFragment instanceof DismissibleDialog) {
                        ((DismissibleDialog) dialogFragment).dismissSafely();
                    } else {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                }

                // if this fragment has child present in its childFragmentManager, it should be also check for proper child dismissal.
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                if (childFragmentManager != null) {
                    dismissFragmentsExcept(childFragmentManager, exceptFragClass);
                }
            }
        }
    }


    /**
     * Called from onHelperResume.
     */
    public void checkInviteNotifications() {
        Socket session = EventBus.getInstance().getSession();
        // Runs only when a session exists and is connected and the cache holds data, so a resume
        // with nothing cached does no work.
        if (session != null && session.connected() && IntentCache.getInstance().isDataPresent()) {
            // handle the invites with current user's MP usertState
            processPendingNotifications();
        }
    }


    /**
     * The activity must implement MainActivityCallbacks, because the delayed task casts to it.
     * Each call replaces the stored dialog reference, and the task runs 500 ms later unless
     * onHelperDestroy cancels it first.
     */
    public void showMatchInviteDelayed(MatchInviteObject invite) {
        // Show the loading dialog first, then the invite after a delay
        dialog = DialogLauncher.showMultiplayerNotificationDialog(activity.getSupportFragmentManager());
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(() -> {
            ((MainActivityCallbacks) activity).prepareForInvite();
            showMatchInvite(invite);
        }, 500);
    }

    /**
     * Same pattern as the invite path, with a 200 ms delay and no prepareForInvite call.
     */
    public void showFindRandomMatchDelayed() {
        // Show the loading dialog first, then open the match after a delay
        dialog = DialogLauncher.showMultiplayerNotificationDialog(activity.getSupportFragmentManager());
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(() -> routeMatchAction(MatchWaitFragment.MatchType.FIND_RANDOM_MATCH), 200);
    }

    /**
     * Same as the random-match path, but it opens the given player's detail for a rematch.
     */
    public void showRematchDelayed(MPPlayer player) {
        // Show the loading dialog first, then open the rematch after a delay
        dialog = DialogLauncher.showMultiplayerNotificationDialog(activity.getSupportFragmentManager());
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(() -> routeRematchAction(MatchWaitFragment.MatchType.OPPONENT_REMATCH, player), 200);
    }

    @Override
    public void onServerMessage(ServerMessage message) {
        handleServerMessage(message);
    }

    @Override
    public void onRefreshEvent(Object... args) {
        refreshMultiplayerFragment();
    }

    /**
     * Runs on the calling thread with no UI hop, since it touches only MatchSettings and
     * ServerTime.
     */
    @Override
    public void applySettings(SettingsObject settings) {
        MatchSettings.getInstance().setRoundTime(settings.getRoundTime());
        MatchSettings.getInstance().setRoundTransitionTime(settings.getRoundTransitionTime());
        MatchSettings.getInstance().setAnswerDisplayTime(settings.getAnswerDisplayTime());
        MatchSettings.getInstance().setRoundMaxScore(settings.getRoundMaxScore());

        // Calculate the offset between the server time and the device time
        ServerTime.setServerTimeOffset(System.currentTimeMillis() - settings.getServerTimeInMillis());
    }

    @Override
    public void onEmptyEvent(Object... data) {
        activity.runOnUiThread(() -> {
        });
    }

    @Override
    public void onChallengeRequest(ChallengeRequestObject challenge) {

    }



    /**
     * Logging happens before routing, so analytics record the event even when the UI step shows
     * nothing.
     */
    @Override
    public void onMatchCancelled(MatchCancelObject cancelMatch) {
        logCancelledMatch(cancelMatch);
        handleMatchCancel(cancelMatch);
    }

    @Override
    public void onError(com.telvevel.logocore.models.Error error) {
        handleError(error);
    }

    @Override
    public void onMatchFinished(MatchFinishedObject finishedMatch) {
        handleMatchFinished(finishedMatch);
    }

    /**
     * The type is forced to DEFAULT_MATCH_INVITE, so in the background this becomes a regular
     * invite notification, not an opponent-joined one.
     */
    @Override
    public void onMatchInvite(MatchInviteObject invite) {
        invite.setInvitationType(MatchInviteObject.InvitationType.DEFAULT_MATCH_INVITE);
        handleMatchInvite(invite);
    }

    /**
     * Matches that are not playable are ignored. Playable ones are wrapped as a MatchInviteObject
     * and reuse the invite routing.
     */
    @Override
    public void onOpponentJoined(OpponentJoinedObject object) {
        if (!object.getMatch().isPlayable()) {
            return;
        }

        handleMatchInvite(new MatchInviteObject(object));
    }

    /**
     * Unlike onMatchCancelled, this skips logCancelledMatch and goes straight to the cancel
     * routing.
     */
    @Override
    public void onMatchRejected(MatchCancelObject cancel) {
        // Mark the cancellation as a rejection
        cancel.setReason("playerReject");
        handleMatchCancel(cancel);
    }

}
