/*
 * Static launchers that build each dialog or dialog fragment, pass it its arguments, and show it
 * on a FragmentManager under a string tag. The manager comes from the caller, from an activity's
 * support fragment manager, or from a fragment's child fragment manager. Several launchers first
 * check for a null activity or a fragment that is not added, and log instead of showing. Some
 * return the result of showSafely or showSafely2, and a few return the dialog instance itself.
 * Many tags are shared by more than one launcher, so isShowing with such a tag cannot tell which
 * of them is up.
 */
package com.telvevel.logocore.views.dialogs;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.ServerMessage;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.multiplayer.MPFriend;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.Match;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;
import com.telvevel.logocore.models.socket.ChallengeRequestObject;
import com.telvevel.logocore.models.socket.GameObject;
import com.telvevel.logocore.models.socket.MatchCancelObject;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.types.ImageCredits;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.views.GameHost;
import com.telvevel.logocore.views.LogoFragment;
import com.telvevel.logocore.views.PacksFragment;
import com.telvevel.logocore.views.logo.LogoViewHolder;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;
import com.telvevel.logocore.views.multiplayer.invite.InvitationDialog;
import com.telvevel.logocore.views.multiplayer.invite.MPResultDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchCancelledDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchFinishedDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchInviteDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchResultDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchWaitFragment;
import com.telvevel.logocore.views.multiplayer.invite.MessageDialog;
import com.telvevel.logocore.views.multiplayer.invite.ConnectionMessageDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerGameDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerInfoDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerLoginDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerLoginFullDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerMessageDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerNotificationDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerSettingsDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerSetupDialog;
import com.telvevel.logocore.views.multiplayer.invite.MultiplayerTutorialDialog;
import com.telvevel.logocore.views.multiplayer.challenge.ChallengeDialog;

import java.util.ArrayList;

public class DialogLauncher {

    /**
     * Log tag for the Logger and Log calls in this class; it is not used as a fragment tag.
     */
    private static final String TAG = "Dialogs";

    public static void showOpponentMatchDialog(FragmentManager fm, OpponentMatch opponentMatch) {

        MatchResultDialog dialog = MatchResultDialog.newInstance(opponentMatch);

        // The tag is the simple class name, so a second result dialog uses the same tag as the
        // first. isShowing can find it under that name.
        dialog.showSafely(fm, MatchResultDialog.class.getSimpleName());
    }

    public static void showMultiplayerGameDialog(FragmentManager fm, String gameId) {

        // The game id goes into the dialog's factory; nothing is checked here.
        MultiplayerGameDialog dialog = MultiplayerGameDialog.newInstance(gameId);

        dialog.showSafely(fm, MultiplayerGameDialog.class.getSimpleName());
    }

    public static void showMultiplayerSetupDialog(FragmentManager fm) {

        MultiplayerSetupDialog dialog = MultiplayerSetupDialog.newInstance();
        dialog.showSafely(fm, MultiplayerSetupDialog.class.getSimpleName());
    }

    /**
     * fragment must be non-null and attached, because getChildFragmentManager throws when the
     * fragment has no host. The invitation is then nested under that fragment.
     */
    public static boolean showInvitationDialog(Fragment fragment, MatchInviteObject matchInviteObject) {

        Logger.log(TAG, "Show invitation dialog called!");

        // Delegates to showInviteDialog and returns its result unchanged; both log lines bracket
        // the call for tracing.
        boolean wasShown = showInviteDialog(fragment.getChildFragmentManager(), matchInviteObject);
        Logger.log(TAG, "Show invitation dialog result: ! " + wasShown);

        return wasShown;
    }

    public static boolean showInviteDialog(FragmentManager fm, MatchInviteObject matchInviteObject) {

        InvitationDialog invitationDialog = InvitationDialog.newInstance(matchInviteObject);
        return invitationDialog.showSafely2(fm, InvitationDialog.class.getSimpleName());
    }

    public static void showMultiplayerInfoDialog(FragmentManager fm) {

        MultiplayerInfoDialog dialog = MultiplayerInfoDialog.newInstance();
        dialog.showSafely2(fm, MultiplayerInfoDialog.class.getSimpleName());
    }

    /**
     * Shows the dialog only when the match has a creator, that creator is the current user, and
     * someone else cancelled it. For example, with creator id A, current user A and canceller B,
     * all three checks pass and the dialog is shown. If the canceller is also A, the method
     * returns false at the third check.
     */
    public static boolean showMatchCancelledDialog(FragmentManager fm, MatchCancelObject matchCancelObject) {

        User currentUser = User.getInstance();
        Match cancelledMatch = matchCancelObject.getMatch();
        MPPlayer canceledBy = matchCancelObject.getPlayer();

        // quick match cancel, match created by is null
        if (cancelledMatch.getCreatedBy() == null) {
            Logger.info(TAG, "Match is cancelled! No need to show cancelled match dialog - Quick Match");
            return false;
        }

        // The stored creator id is compared with the id of User.getInstance(), so the check
        // follows whichever user that singleton holds at call time.
        if (!cancelledMatch.getCreatedBy().equals(currentUser.getId())) {
            Logger.info(TAG, "Match is cancelled! No need to show cancelled match dialog - Match is not created " +
                    "by user");
            return false;
        }

        // The cancelling player must be non-null, since its id is read without a check.
        if (canceledBy.getId().equals(currentUser.getId())) {
            Logger.log(TAG, "Match is cancelled! No need to show cancelled match dialog - Match is canceled by " +
                    "current user");
            return false;
        }

        MatchCancelledDialog dialog = MatchCancelledDialog.newInstance(matchCancelObject);
        return dialog.showSafely2(fm, MatchCancelledDialog.class.getSimpleName());
    }

    public static boolean showMatchFinishedDialog(FragmentManager fm, MatchFinishedObject matchFinishedObject) {

        MatchFinishedDialog dialog = MatchFinishedDialog.newInstance(matchFinishedObject);
        return dialog.showSafely2(fm, MatchFinishedDialog.class.getSimpleName());
    }

    /**
     * Returns the instance it showed, so the caller keeps a handle on the notification dialog.
     */
    public static MultiplayerNotificationDialog showMultiplayerNotificationDialog(FragmentManager fm) {
        MultiplayerNotificationDialog dialog = MultiplayerNotificationDialog.newInstance();
        dialog.showSafely(fm, MultiplayerNotificationDialog.class.getSimpleName());
        return dialog;
    }

    public static boolean showMatchResultDialog(FragmentManager fm, MatchFinishedObject matchFinishedObject) {
        // This launcher, showGameOverDialog and showGameDialog all use the MPResultDialog tag, so
        // only the factory arguments tell them apart.
        MPResultDialog dialog = MPResultDialog.newInstance(matchFinishedObject);
        return dialog.showSafely2(fm, MPResultDialog.class.getSimpleName());
    }

    public static boolean showGameOverDialog(FragmentManager fm, String matchId, GameObject gameObject, MatchFinishedObject matchFinishedObject, boolean showRematch) {
        // showRematch is passed through to the dialog together with the match id, the game object
        // and the finish data.
        MPResultDialog dialog = MPResultDialog.newInstance(matchId, gameObject, matchFinishedObject, showRematch);
        return dialog.showSafely2(fm, MPResultDialog.class.getSimpleName());
    }

    public static boolean showGameDialog(FragmentManager fm, String gameId, GameObject gameObject, MPResultDialog.RoundCallback callback) {
        // The round callback goes into the dialog's factory, so the dialog can report back to the
        // caller.
        MPResultDialog dialog = MPResultDialog.newInstance(gameId, gameObject, callback);
        return dialog.showSafely2(fm, MPResultDialog.class.getSimpleName());
    }

    public static void showRematchDialog(FragmentManager fm) {
        // Shows a MultiplayerSettingsDialog and drops the boolean from showSafely2.
        MultiplayerSettingsDialog.newInstance()
                .showSafely2(fm, MultiplayerSettingsDialog.class.getSimpleName());
    }

    public static void showChallengeDialog(FragmentManager fm, String message) {
        // The message text is handed to a ConnectionMessageDialog under that class's simple name.
        ConnectionMessageDialog.newInstance(message).showSafely(fm, ConnectionMessageDialog.class.getSimpleName());
    }

    public static void showFriendRequestDialog(FragmentManager fm, String id) {
        // Uses the ChallengeDialog.TAG constant rather than the class name as the fragment tag.
        ChallengeDialog.newInstance(id).showSafely(fm, ChallengeDialog.TAG);
    }

    /**
     * A null activity is logged and ignored. Otherwise the dialog goes on the activity's support
     * fragment manager under "daily_unlock", the same tag showDailyBonusDialog uses.
     */
    public static void showDailyUnlockDialog(FragmentActivity activity) {
        if (activity == null) {
            Log.e(TAG, "dailyUnlockDialog: FragmentActivity null");
            return;
        }
        SimpleInfoDialog dailyUnlockDialog = new SimpleInfoDialog();
        dailyUnlockDialog.showSafely(activity.getSupportFragmentManager(), "daily_unlock");
    }

    public static void showNetworkDialog(FragmentManager fm) {
        TryAgainDialog dialog = new TryAgainDialog();
        dialog.showSafely(fm, "network");
    }

    public static void showNoHintsDialog(FragmentActivity activity) {
        if (activity == null) {
            Log.e(TAG, "NoHints: LogoFragment null");
            return;
        }
        NoHintsDialog noHintsDialog = new NoHintsDialog();
        noHintsDialog.showSafely(activity.getSupportFragmentManager(), NoHintsDialog.TAG);
    }

    /**
     * Returns the shown dialog, or null when the fragment is null or not added, so callers must
     * handle a null result. The isAdded check comes before getChildFragmentManager is touched.
     */
    public static MultiplayerLoginDialog openMultiplayerLoginDialog(MultiplayerFragments mpFragment) {

        if (mpFragment != null && mpFragment.isAdded()) {

            MultiplayerLoginDialog dialog = MultiplayerLoginDialog.newInstance();
            dialog.showSafely(mpFragment.getChildFragmentManager(), MultiplayerLoginDialog.class.getSimpleName());

            return dialog;
        } else {
            Logger.warn(TAG, "openMPLoginDialog: MPPlayFragment null or not added!");
        }

        return null;
    }

    /**
     * Same guard and null return as openMultiplayerLoginDialog, but for the full login dialog.
     */
    public static MultiplayerLoginFullDialog openMultiplayerLoginFullDialog(MultiplayerFragments mpFragment) {

        if (mpFragment != null && mpFragment.isAdded()) {

            MultiplayerLoginFullDialog dialog = MultiplayerLoginFullDialog.newInstance();
            dialog.showSafely(mpFragment.getChildFragmentManager(), MultiplayerLoginFullDialog.class.getSimpleName());
            return dialog;
        } else {
            Logger.warn(TAG, "open MPLoginFullDialog: MPPlayFragment null or not added!");
        }

        return null;
    }

    public static void showPackCompleteDialog(FragmentActivity activity, Pack pack) {

        if (activity == null) {
            Log.e(TAG, "packCompleteDialogAndAwardUser: FragmentActivity null");
            return;
        }
        PackCompleteFragment packCompleteFragment = PackCompleteFragment.newInstance(pack);
        packCompleteFragment.showSafely(activity.getSupportFragmentManager(), "pack_complete");
    }

    public static void showHelp(FragmentManager fm) {
        HelpDialog helpDialog = new HelpDialog();
        helpDialog.showSafely(fm, HelpDialog.TAG);
    }

    /**
     * Returns the progress dialog instance so the caller holds a reference to it after showing.
     */
    public static ProgressDialogFragment showProgressDialog(FragmentManager fm) {
        ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance();
        progressDialogFragment.showSafely(fm, ProgressDialogFragment.class.getSimpleName());
        return progressDialogFragment;
    }

    /**
     * earnedHints passes through unchanged, and the bonus is worked out here from stored pack data
     * and config.
     */
    public static void showPackResult(FragmentActivity activity, Pack pack, int earnedHints) {

        if (activity == null) {
            Log.e(TAG, "packResultDialogAndAwardUser: FragmentActivity null");
            return;
        }

        // bonus hints are only granted when the pack was not retaken
        int bonus = 0;
        int taskRetakes = MCGameData.getPackRetakes(pack.getPid());

        // Example: 0 retakes with a stored result of 100 gives the full pack-complete amount. 0
        // retakes with a result of 80 gives the imperfect-score amount. 1 retake leaves the bonus
        // at 0 whatever the score.
        if (taskRetakes == 0) {
            int taskResult = MCGameData.getPackResult(pack.getPid());
            // The test is >= 100, so any result of 100 or more counts as a perfect score.
            if (taskResult >= 100) {
                bonus = ConfigManager.getInstance().getPackCompleteHintsAmount();
            } else {
                bonus = ConfigManager.getInstance().getPackCompleteImperfectScoreHintsAmount();
            }
        }

        PackResultDialog packResultDialog = PackResultDialog.newInstance(pack, earnedHints, bonus);
        packResultDialog.showSafely(activity.getSupportFragmentManager(), "pack_result");
    }

    /**
     * A null activity is logged and ignored; otherwise the pack type goes into the dialog under
     * "pack_type_badge_unlock".
     */
    public static void showPackTypeBadgeDialog(FragmentActivity activity, PackType packType) {

        if (activity == null) {
            Log.e(TAG, "packTypeBadgeUnlockDialog: FragmentActivity null");
            return;
        }
        PackTypeInfoDialog badgeUnlockDialog = PackTypeInfoDialog.newInstance(packType);
        badgeUnlockDialog.showSafely(activity.getSupportFragmentManager(), "pack_type_badge_unlock");
    }

    /**
     * activity must be non-null, because this launcher has no null check. Whatever getByTid returns,
     * including null, is handed to the dialog as is.
     */
    public static void showPackTypeDialog(FragmentActivity activity, int ptid) {

        PackType packType = Game.packTypesViewModel.getByTid(ptid);

        PackTypeWelcomeDialog packTypeWelcomeDialog = PackTypeWelcomeDialog.newInstance(packType);
        packTypeWelcomeDialog.showSafely(activity.getSupportFragmentManager(), "pack_type");
    }

    public static void showTrophyDialog(FragmentManager fm) {

        // Creates the pack-types list dialog with no arguments and shows it under "trophy_dialog".
        PackTypesListDialog packTypesListDialog = PackTypesListDialog.newInstance();

        packTypesListDialog.showSafely(fm, "trophy_dialog");
    }

    public static void showInfoDialog(FragmentManager fm) {

        InfoDialog infoDialog = InfoDialog.newInstance();
        infoDialog.showSafely(fm, InfoDialog.class.getSimpleName());
    }

    /**
     * Same pack-type lookup as showPackTypeDialog, but behind a null-activity check. Its tag
     * "pack_unlock" is shared with showPackUnlockDialog.
     */
    public static void showPackTypeUnlockDialog(FragmentActivity activity, int ptid) {

        if (activity == null) {
            Log.e(TAG, "packTypeUnlockDialog: FragmentActivity null");
            return;
        }

        // getByTid's result is passed on without a null check; PackTypeUnlockDialog reads fields
        // of it when its view is created.
        PackType packType = Game.packTypesViewModel.getByTid(ptid);

        PackTypeUnlockDialog packTypeUnlockDialog = PackTypeUnlockDialog.newInstance(packType);
        packTypeUnlockDialog.showSafely(activity.getSupportFragmentManager(), "pack_unlock");
    }

    public static void showAppInfoDialog(FragmentManager fm) {

        // Unlike most launchers here, this calls show directly rather than showSafely.
        AppInfoDialog appInfoDialog = new AppInfoDialog();
        appInfoDialog.show(fm, "app_info");
    }

    public static void showPackUnlockDialog(FragmentActivity activity, Pack pack) {
        if (activity == null) {
            Log.e(TAG, "packUnlockDialogAndAwardUser: FragmentActivity null");
            return;
        }
        PackUnlockDialog packUnlockDialog = PackUnlockDialog.newInstance(pack);
        packUnlockDialog.showSafely(activity.getSupportFragmentManager(), "pack_unlock");
    }

    public static void showLogoInfo(FragmentManager fm, Logo logo) {

        // The logo goes into the options dialog, which is tagged with its simple class name.
        LogoOptionsDialog logoOptionsDialog = LogoOptionsDialog.newInstance(logo);

        logoOptionsDialog.showSafely(fm, LogoOptionsDialog.class.getSimpleName());
    }

    public static void showPermissionDialog(FragmentManager fm, ArrayList<String> permissions) {
        // The permission list is handed to the dialog's factory as the same ArrayList the caller
        // passed.
        PermissionDialog pd = PermissionDialog.newInstance(permissions);

        pd.showSafely(fm, PermissionDialog.class.getSimpleName());
    }

    public static void showPerfectPackRetryDialog(final PacksFragment packsFragment) {
        // The fragment must be added before its child fragment manager is used; otherwise this
        // logs and returns.
        if (packsFragment == null || !packsFragment.isAdded()) {
            Log.e(TAG, "confirmPerfectPackRetry: PacksFragment null or not added!");
            return;
        }
        OutOfPacksDialog fragment = OutOfPacksDialog.newInstance();
        // The out-of-packs dialog is nested under the packs fragment with the tag "packsFragment".
        fragment.showSafely(packsFragment.getChildFragmentManager(), "packsFragment");
    }

    public static boolean showFbLoginPermissionDialog(FragmentManager fm, FbLoginPermissionDialog.ConfirmListener confirmListener) {
        FbLoginPermissionDialog cd = FbLoginPermissionDialog.newInstance(confirmListener);
        // Returns showSafely's result; showFbPublishPermissionDialog uses the same
        // "RequestFbPermissionDialog" tag.
        return cd.showSafely(fm, "RequestFbPermissionDialog");
    }

    public static boolean showFbPublishPermissionDialog(FragmentManager fm, ResetDialog.ResetListener listener) {

        // Shows a ResetDialog, not a permission dialog, with the caller's reset listener under the
        // shared "RequestFbPermissionDialog" tag.
        ResetDialog rd = ResetDialog.newInstance(listener);
        return rd.showSafely(fm, "RequestFbPermissionDialog");
    }

    public static void showMatchmakingDialog(FragmentManager fm) {

        MatchInviteDialog matchInviteDialog = MatchInviteDialog.newInstance();
        // Shows the match invite dialog and drops the showSafely2 result.
        matchInviteDialog.showSafely2(fm, MatchInviteDialog.class.getSimpleName());
    }

    public static void showRevealDialog(LogoViewHolder viewHolder) {
        // The view holder supplies both the dialog's argument and, through getChildFm, the
        // fragment manager, so it must be non-null.
        RevealDialog revealDialog = RevealDialog.newInstance(viewHolder);
        revealDialog.showSafely(viewHolder.getChildFm(), RevealDialog.TAG);
    }

    public static boolean showServerMessageDialog(FragmentManager fm, ServerMessage message) {
        MessageDialog dialog = MessageDialog.newInstance(message);
        // Returns the showSafely2 result, so the caller can tell whether the server message dialog
        // went up.
        return dialog.showSafely2(fm, MessageDialog.class.getSimpleName());
    }

    public static void showClueDialog(LogoViewHolder viewHolder, int clueNum) {
        // The clue number travels with the view holder into the dialog, which is shown on the
        // holder's child manager.
        ClueHintDialog clueHintDialog = ClueHintDialog.newInstance(viewHolder, clueNum);
        clueHintDialog.showSafely(viewHolder.getChildFm(), ClueHintDialog.TAG);
    }

    /**
     * Shown under the PermissionDialog tag, the same tag as showPermissionDialog.
     */
    public static boolean showReviewDialog(FragmentManager fm, String reviewUrl) {
        ReviewDialog rd = ReviewDialog.newInstance(reviewUrl);
        return rd.showSafely(fm, PermissionDialog.class.getSimpleName());
    }

    public static void showHintDialog(LogoViewHolder viewHolder, int usedCount) {
        // usedCount is passed to the used-hint dialog alongside the view holder that provides the
        // fragment manager.
        UsedHintDialog hintDialog = UsedHintDialog.newInstance(viewHolder, usedCount);
        hintDialog.showSafely(viewHolder.getChildFm(), UsedHintDialog.TAG);
    }

    public static void showSettingsDialog(FragmentManager fm) {
        SettingsDialog settingsDialog = new SettingsDialog();
        settingsDialog.showSafely(fm, "settings");
    }

    public static void showCopyrightDialog(FragmentManager fm) {
        TakedownFragment takedownFragment = new TakedownFragment();
        takedownFragment.show(fm, "copyright");
    }

    public static void showFullScreenLogo(FragmentManager fm, Logo logo, boolean locked) {

        // The locked flag is passed with the logo into the full-screen image dialog.
        LogoImageDialog logoImageDialog = LogoImageDialog.newInstance(logo, locked);
        logoImageDialog.showSafely(fm, "logo_image");
    }

    /**
     * host must be non-null, because its fragment field is read before any check. Only that
     * fragment is tested for null and isAdded.
     */
    public static void showCorrectAnswerDailyDialog(GameHost host, Logo logo) {
        Fragment fragment = host.fragment;
        if (fragment == null || !fragment.isAdded()) {
            Log.e(TAG, "correctAnswerDailyDialogAndAwardUser: LogoPagerFragment null or not added!");
            return;
        }
        DailyChallengeFragment correctAnswerDailyDialog = DailyChallengeFragment.newInstance(host, logo);
        correctAnswerDailyDialog.showSafely(fragment.getChildFragmentManager(), DailyChallengeFragment.TAG);
    }

    public static void showClue(FragmentManager fm, int clueNum, String clue) {

        // The clue number and clue text both go into the dialog, which is shown under "logo_clue".
        ClueDialog clueDialog = ClueDialog.newInstance(clueNum, clue);

        clueDialog.showSafely(fm, "logo_clue");
    }

    public static void showSolved(LogoFragment logoFragment, LogoViewHolder viewHolder, Logo logo) {
        // The logo fragment must be added before its child fragment manager is used; otherwise
        // this logs and returns.
        if (logoFragment == null || !logoFragment.isAdded()) {
            Log.e(TAG, "correctAnswerDialog: LogoPagerFragment null or not added!");
            return;
        }

        CorrectAnswerDialog correctAnswerDialog = CorrectAnswerDialog.newInstance(viewHolder, logo);
        correctAnswerDialog.showSafely(logoFragment.getChildFragmentManager(), CorrectAnswerDialog.TAG);
    }

    public static boolean showOfflineModeDialog(FragmentManager fm, boolean showToggleButton) {
        OfflineModeFragment offlineModeFragment = OfflineModeFragment.newInstance(showToggleButton);
        // Returns showSafely's result; showToggleButton is passed into the offline-mode fragment.
        return offlineModeFragment.showSafely(fm, OfflineModeFragment.TAG);
    }

    public static void showDailyPuzzleDialog(FragmentManager fm) {
        DailyPuzzleDialog dailyPuzzleDialog = DailyPuzzleDialog.newInstance();
        dailyPuzzleDialog.showSafely(fm, DailyPuzzleDialog.TAG);
    }

    public static void showRemoveAdsDialog(FragmentManager fm, String source) {
        // The source string is stored in the dialog's arguments. RemoveAdsDialog reads it back for
        // its analytics event and the purchase call.
        RemoveAdsDialog removeAdsDialog = RemoveAdsDialog.newInstance(source);
        removeAdsDialog.showSafely(fm, "remove_ads");
    }

    /**
     * Shows a PackWelcomeDialog under "daily_unlock", the same tag showDailyUnlockDialog uses, so
     * the two cannot both sit in one manager under distinct tags.
     */
    public static void showDailyBonusDialog(FragmentActivity activity) {
        if (activity == null) {
            Log.e(TAG, "dailyUnlockDialog: FragmentActivity null");
            return;
        }
        PackWelcomeDialog dailyUnlockDialog = new PackWelcomeDialog();
        dailyUnlockDialog.showSafely(activity.getSupportFragmentManager(), "daily_unlock");
    }

    public static void showRetryPackDialog(PacksFragment packsFragment, Pack pack) {
        if (packsFragment == null || !packsFragment.isAdded()) {
            Log.e(TAG, "showRetryPackDialog: PacksFragment null or not added!");
            return;
        }
        // The pack goes into the retry dialog, which is nested under the packs fragment as
        // "retake_quiz".
        PackRetryDialog dialog = PackRetryDialog.newInstance(pack);
        dialog.showSafely(packsFragment.getChildFragmentManager(), "retake_quiz");
    }

    public static void showStoreDialog(FragmentManager fm) {
        StoreDialog storeDialog = new StoreDialog();
        storeDialog.showSafely(fm, StoreDialog.TAG);
    }

    public static void showStore(FragmentActivity activity) {
        // activity must be non-null, since its support fragment manager is read without a check.
        showStoreDialog(activity.getSupportFragmentManager());
    }

    /**
     * onClosed runs when the store dialog is dismissed.
     */
    public static void showShopDialog(FragmentManager fm, Runnable onClosed) {
        StoreDialog storeDialog = new StoreDialog();
        // The callback is set on the instance before it is shown, and StoreDialog.onDismiss runs
        // it if it is non-null.
        storeDialog.setOnClosed(onClosed);
        storeDialog.showSafely(fm, StoreDialog.TAG);
    }

    public static void showSaleDialog(FragmentManager fm) {
        SalesDialog salesDialog = SalesDialog.newInstance();
        salesDialog.showSafely(fm, "SalesDialog");
    }

    public static void showMultiplayerMessageDialog(FragmentManager fm, String type) {
        // The type string is passed to the multiplayer message dialog's factory.
        MultiplayerMessageDialog multiplayerMessageDialog = MultiplayerMessageDialog.newInstance(type);
        multiplayerMessageDialog.showSafely(fm, MultiplayerMessageDialog.class.getSimpleName());
    }

    public static void showStatsDialog(FragmentManager fm) {
        StatsDialog statsDialog = new StatsDialog();
        statsDialog.showSafely(fm, "stats");
    }

    /**
     * activity must be non-null; unlike the other activity launchers, there is no guard here.
     */
    public static void showGameCompleteDialog(FragmentActivity activity) {
        GameCompleteDialog gameCompleteDialog = new GameCompleteDialog();
        gameCompleteDialog.showSafely(activity.getSupportFragmentManager(), "dialog_game_complete");
    }

    public static void showMultiplayerTutorialDialog(FragmentManager fm) {
        MultiplayerTutorialDialog multiplayerTutorialDialog = MultiplayerTutorialDialog.newInstance();
        multiplayerTutorialDialog.showSafely(fm, MultiplayerTutorialDialog.class.getSimpleName());
    }

    public static boolean showHintsEarnedDialog(FragmentManager fm, int earned) {
        HintsEarnedDialog hintsEarnedDialog = HintsEarnedDialog.newInstance(earned);
        return hintsEarnedDialog.showSafely(fm, "hints_earned");
    }

    public static boolean showHintsDialog(FragmentManager fm, int earned) {
        // Plain alias for showHintsEarnedDialog with the same tag and return value.
        return showHintsEarnedDialog(fm, earned);
    }

    public static void showWatchVideo(FragmentManager fm, WatchVideoDialog.WatchVideoListener listener) {
        WatchVideoDialog watchVideoDialog = new WatchVideoDialog();

        // The listener is attached before showSafely is called.
        watchVideoDialog.setListener(listener);

        watchVideoDialog.showSafely(fm, WatchVideoDialog.TAG);
    }

    public static void showHintsPurchasedDialog(FragmentManager fm, int hintsAmount){
        HintsAmountDialog hintsPurchasedDialog = HintsAmountDialog.newInstance(hintsAmount);
        hintsPurchasedDialog.showSafely(fm, "hints_purchased");
    }

    public static void showImageCredits(FragmentManager fm, ArrayList<ImageCredits> imageCredits, boolean hideOnStart) {
        // hideOnStart and the credits list are passed into the dialog's factory.
        ImageCreditsDialog imageCreditsDialog = ImageCreditsDialog.newInstance(imageCredits, hideOnStart);
        imageCreditsDialog.showSafely(fm, "image_credits");
    }

    /**
     * True when fm holds any fragment under that tag, whatever its class; fm must be non-null.
     */
    public static boolean isShowing(String tag, FragmentManager fm) {
        return fm.findFragmentByTag(tag) != null;
    }

    public static void showLevelUpDialog(FragmentActivity activity, int level) {

        if (activity == null) {
            Log.e(TAG, "levelUpDialog: FragmentActivity null");
            return;
        }

        // A null activity is logged and ignored; otherwise the level number goes into the dialog
        // under "level".
        LevelDialog dialog = LevelDialog.newInstance(level);
        dialog.showSafely(activity.getSupportFragmentManager(), "level");
    }

    /**
     * Sets the listener, shows the ConfirmDialog, and returns it so the caller keeps the instance.
     */
    public static ConfirmDialog showAchievementDialog(FragmentManager fm, ConfirmDialog.ConfirmListener confirmListener) {
        ConfirmDialog cd = new ConfirmDialog();
        cd.setListener(confirmListener);
        cd.showSafely(fm, ConfirmDialog.class.getSimpleName());
        return cd;
    }

    public static void showMultiplayerPlayDialog(FragmentManager fm) {
        // This launcher and the three below all use the MatchWaitFragment tag and differ only in
        // the factory. This one ignores the showSafely2 result.
        MatchWaitFragment.newRandomMatch().showSafely2(fm, MatchWaitFragment.class.getSimpleName());
    }

    public static boolean showMultiplayerPlayerDialog(FragmentManager fm, MPPlayer opponent) {
        return MatchWaitFragment.newRematchInstance(opponent).showSafely2(fm, MatchWaitFragment.class.getSimpleName());
    }

    public static boolean showMultiplayerInviteDialog(FragmentManager fm, MatchInviteObject invite) {
        return MatchWaitFragment.newInviteInstance(invite).showSafely2(fm, MatchWaitFragment.class.getSimpleName());
    }

    public static boolean showMultiplayerChallengeRequestDialog(FragmentManager fm, ArrayList<MPFriend> players, ChallengeRequestObject request, int index) {
        // The friend list, the request and index go into the challenge variant of the wait
        // fragment.
        return MatchWaitFragment.newChallengeInstance(players, request, index).showSafely2(fm, MatchWaitFragment.class.getSimpleName());
    }
}
