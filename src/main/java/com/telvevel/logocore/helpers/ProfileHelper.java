package com.telvevel.logocore.helpers;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.dialogs.DialogLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's progress milestones: when multiplayer unlocks, and the notices that wait for a
 * calm moment (after a logo is solved) to be shown.
 */
public class ProfileHelper {

    public interface PendingAction {
        void run(Activity activity);
    }

    /** The host activity keeps the app's one unlocker. */
    public interface ProfileHost {
        MultiplayerUnlocker getMultiplayerUnlocker();
    }

    /**
     * Multiplayer unlocks by the config's strategy: "pack" needs the pack multiplayer_unlock_at
     * completed, otherwise that many solved logos. Once unlocked it stays unlocked.
     */
    public static class MultiplayerUnlocker {

        static boolean meetsCondition() {
            int unlockAt = ConfigManager.getInstance().getMpUnlockAt();
            if ("pack".equals(ConfigManager.getInstance().getMpUnlockStrategy())) {
                Pack pack = Game.packs.getPack(unlockAt);
                return pack != null && pack.isCompleted();
            }
            return User.getInstance().getSpStats().getLogosSolved() >= unlockAt;
        }

        public boolean isUnlocked() {
            return GamePrefs.isMultiplayerUnlocked() || meetsCondition();
        }

        /**
         * Stores the unlock once the condition is met; true when it was met just now.
         */
        public boolean refresh() {
            if (!GamePrefs.isMultiplayerUnlocked() && meetsCondition()) {
                GamePrefs.setMultiplayerUnlocked(true);
                return true;
            }
            return false;
        }
    }

    public static final List<PendingAction> pendingActions = new ArrayList<>();

    private static int reloads;
    private static boolean unlockedBeforeReload;

    /**
     * A content reload starts; end() compares the unlock state with the one here.
     */
    public static void begin() {
        if (reloads++ == 0) {
            unlockedBeforeReload = GamePrefs.isMultiplayerUnlocked();
        }
    }

    public static void end() {
        if (--reloads == 0 && !unlockedBeforeReload) {
            queueUnlockNotice(new MultiplayerUnlocker().refresh());
        }
    }

    /**
     * Checks the host's unlocker against the player's progress; a new unlock waits in
     * pendingActions.
     */
    public static void syncMultiplayer(Activity activity) {
        if (activity instanceof ProfileHost) {
            queueUnlockNotice(((ProfileHost) activity).getMultiplayerUnlocker().refresh());
        }
    }

    private static void queueUnlockNotice(boolean unlocked) {
        if (unlocked && ConfigManager.getInstance().isMultiplayerModeActive()) {
            pendingActions.add(activity -> ToastHelper.showMessage(activity, activity.getString(R.string.multiplayer_unlocked)));
        }
    }

    /**
     * After a pack logo's first solve: each pack of its type that this answer unlocked, the pack
     * once complete and its type's badge once the whole type is complete wait as reward dialogs.
     */
    public static void queuePackNotices(Pack pack) {
        int answers = Game.answers.getTypeAnswersCount(pack.getTid());
        for (Pack p : Game.packs.getPacksListByType(pack.getTid())) {
            if (p.getUnlockAt() > 0 && p.getUnlockAt() == answers)
                pendingActions.add(activity -> DialogLauncher.showPackUnlockDialog((FragmentActivity) activity, p));
        }
        if (pack.isCompleted()) {
            pendingActions.add(activity -> DialogLauncher.showPackCompleteDialog((FragmentActivity) activity, pack));
            PackType type = Game.packTypesViewModel.getByTid(pack.getTid());
            if (type != null && type.isComplete())
                pendingActions.add(activity -> DialogLauncher.showPackTypeBadgeDialog((FragmentActivity) activity, type));
        }
    }

    /**
     * Runs and clears the waiting notices.
     */
    public static void runPendingActions(Activity activity) {
        if (activity == null) {
            return;
        }
        List<PendingAction> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (PendingAction action : actions) {
            action.run(activity);
        }
    }
}
