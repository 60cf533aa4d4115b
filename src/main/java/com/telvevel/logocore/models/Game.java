package com.telvevel.logocore.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevel.logocore.helpers.ProfileHelper;
import com.telvevel.logocore.helpers.database.DatabaseManager;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.sync.CurrentAttempt;
import com.telvevel.logocore.models.sync.GameData;
import com.telvevel.logocore.models.sync.KBGameData;
import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.sync.MCLogoData;
import com.telvevel.logocore.models.sync.MCPackData;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.models.viewModels.CategoriesViewModel;
import com.telvevel.logocore.models.viewModels.LogosViewModel;
import com.telvevel.logocore.models.viewModels.PackTypesStatsViewModel;
import com.telvevel.logocore.models.viewModels.PackTypesViewModel;
import com.telvevel.logocore.models.viewModels.PacksViewModel;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;

import app.resource.ids.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The game's content and progress: the content models read from the content database, the
 * answers model and the daily puzzle. init(Context) opens everything at start.
 */
public class Game {
    public static SharedPreferences pref;
    public static SharedPreferences.Editor pref_editor;

    public static PackTypesViewModel packTypesViewModel;
    public static PacksViewModel packs;
    public static PackTypesStatsViewModel packTypesStatsViewModel;
    public static CategoriesViewModel categoriesViewModel;
    public static LogosViewModel logosViewModel;
    public static final Answers answers = new Answers();
    public static final DailyPuzzle daily_puzzle = new DailyPuzzle();

    private static int typeId;

    /**
     * Opens the game's preferences and the content database (created from the bundled content on
     * first start), reloads the player's data and loads the content models. The current type
     * starts as the last played one, else the primary play type.
     */
    public static synchronized void init(Context context) {
        AppContext.init(context);
        pref = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        pref_editor = pref.edit();
        DatabaseManager.init(context);
        User.reload();
        GameData.reload();
        reloadContentModels();

        int lastPlayed = GamePrefs.getLastPlayedTid();
        typeId = packTypesViewModel.has(lastPlayed) ? lastPlayed : ConfigManager.getInstance().getPrimaryPlayTypeId();
    }

    /**
     * Reads the content models again from the database, e.g. after a content sync wrote to it.
     */
    public static synchronized void reloadContentModels() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            packTypesViewModel = new PackTypesViewModel(db);
            packs = new PacksViewModel(db);
            packTypesStatsViewModel = new PackTypesStatsViewModel(db);
            categoriesViewModel = new CategoriesViewModel(db);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        logosViewModel = new LogosViewModel();

        EventBus.post(EventType.PACK_TYPES_UPDATED);
        EventBus.post(EventType.PACKS_UPDATED);
    }

    public static int getTypeId() {
        return typeId;
    }

    /**
     * A new current type refreshes the screens that show it (the packs screen's drawer only sets it).
     */
    public static void setTypeId(int tid) {
        if (tid != typeId) {
            typeId = tid;
            EventBus.post(EventType.PACK_TYPES_UPDATED);
            EventBus.post(EventType.PACKS_UPDATED);
        }
    }

    /**
     * The player's answers. Keyboard answers live in KBGameData, multiple-choice attempts in
     * MCGameData; both are saved on every change.
     */
    public static class Answers {

        public boolean isLogoSolved(int lid) {
            KBGameData.KBLogoData data = GameData.getInstance().getKBGameData().getLogoData(lid);
            return data != null && data.solved;
        }

        /**
         * Letters and digits only, upper case: "red-circle " matches "Red Circle".
         */
        private static String normalize(String text) {
            return text == null ? "" : text.toUpperCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{Nd}]", "");
        }

        /**
         * Checks an answer and records it. In multiple-choice mode with an attempt, the first
         * answer to each logo is added to the attempt, right or wrong. Otherwise a right answer
         * solves the logo: the first solve of a pack logo adds to the player's solved count and
         * awards the player hints (award_hint_amount every award_hint_every solves, once per logo;
         * the correct-answer dialog shows them) and queues the pack's unlock and completion dialogs
         * (ProfileHelper); solving the daily puzzle logo completes today's daily (its hints come
         * with the daily dialog).
         */
        public boolean processAnswer(Logo logo, Pack pack, LogoHints hints, String answer, CurrentAttempt attempt) {
            boolean correct = !normalize(answer).isEmpty() && normalize(answer).equals(normalize(logo.getName()));
            ConfigManager config = ConfigManager.getInstance();

            if (config.isMultipleChoiceMode() && attempt != null) {
                if (attempt.getLogoData(logo.getLid()) == null) {
                    attempt.addLogo(new MCLogoData(logo.getLid(), answer, correct));
                    GameData.getInstance().getMCGameData().saveGameDataInPref(true);
                }
                return correct;
            }

            if (!correct)
                return false;

            KBGameData data = GameData.getInstance().getKBGameData();
            KBGameData.KBLogoData logoData = data.getOrCreateLogoData(logo.getLid(), logo.getPid());
            boolean firstSolve = !logoData.solved;
            logoData.solved = true;
            logoData.answer = answer;
            logoData.hints = hints != null ? hints.getHintsCount() : logoData.hints;
            data.save();

            if (pack != null && pack.getPid() == config.getDailyPuzzlePid()) {
                GamePrefs.markDailyChallengeCompleted();
            } else if (firstSolve) {
                User user = User.getInstance();
                user.getSpStats().addLogosSolved(1);
                user.save();

                String awarded = GamePrefs.getHintsAwardedLogos();
                boolean alreadyAwarded = Arrays.asList(awarded.split(",")).contains(String.valueOf(logo.getLid()));
                int every = Math.max(1, config.getAwardHintEvery());
                if (!alreadyAwarded && user.getSpStats().getLogosSolved() % every == 0) {
                    logo.setAwardedHintsAmount(config.getAwardHintAmount());
                    user.awardHints(config.getAwardHintAmount());
                    GamePrefs.setHintsAwardedLogos(awarded.isEmpty() ? String.valueOf(logo.getLid()) : awarded + "," + logo.getLid());
                } else {
                    logo.setAwardedHintsAmount(0);
                }
                if (pack != null)
                    ProfileHelper.queuePackNotices(pack);
            }

            EventBus.post(EventType.ANSWERS_UPDATED);
            return true;
        }

        /**
         * Ends the pack's current attempt: scores it, stamps the completion time (the retry
         * cooldown starts), keeps the first attempt's answers for the events sync and adds any
         * improvement of the best score to the player's solved count.
         */
        public void processPackComplete(Pack pack) {
            MCGameData mc = GameData.getInstance().getMCGameData();
            MCPackData data = mc.getPackData(pack.getPid());
            if (data == null)
                return;

            CurrentAttempt attempt = data.getCurrentAttempt();
            int oldBest = data.getBestScore();
            if (data.getAttempts() == 1)
                GamePrefs.setFirstAttemptPlayedLogos(pack.getPid(), attempt.getLogos());
            data.setScore(attempt.getScore());
            data.setCompletedAt(System.currentTimeMillis() / 1000);
            mc.saveGameDataInPref(true);

            if (data.getBestScore() > oldBest) {
                User user = User.getInstance();
                user.getSpStats().addLogosSolved(data.getBestScore() - oldBest);
                user.save();
            }
            EventBus.post(EventType.ANSWERS_UPDATED);
        }

        /**
         * Solved logos of the pack; in multiple-choice mode its best score.
         */
        public int getPackAnswersCount(int pid) {
            if (ConfigManager.getInstance().isMultipleChoiceMode()) {
                MCPackData data = GameData.getInstance().getMCGameData().getPackData(pid);
                return data == null ? 0 : data.getBestScore();
            }
            int count = 0;
            for (KBGameData.KBLogoData data : GameData.getInstance().getKBGameData().getLogos()) {
                if (data.solved && data.pid == pid)
                    count++;
            }
            return count;
        }

        public int getTypeAnswersCount(int tid) {
            int count = 0;
            for (Pack pack : packs.getPacksListByType(tid)) {
                count += getPackAnswersCount(pack.getPid());
            }
            return count;
        }
    }

    /**
     * One logo a day from the daily puzzle pack, in turn. It unlocks after a number of solved
     * logos; once solved, the next one opens at the following local midnight.
     */
    public static class DailyPuzzle {
        public boolean reminderClicked;

        private static long today() {
            Calendar calendar = Calendar.getInstance();
            return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
        }

        /**
         * The position today's logo has, or will get when first opened today.
         */
        private static int todayPosition() {
            long openDay = GamePrefs.getDailyChallengeOpenDay();
            if (openDay < 0)
                return 0;
            return GamePrefs.getDailyChallengePositionPlus(openDay == today() ? 0 : 1);
        }

        private static ArrayList<Logo> getDailyLogos() {
            return logosViewModel.getLogosByPid(ConfigManager.getInstance().getDailyPuzzlePid());
        }

        public boolean isDailyAvailable() {
            ConfigManager config = ConfigManager.getInstance();
            return config.isDailyPuzzleEnabled()
                    && User.getInstance().getSpStats().getLogosSolved() >= config.getDailyPuzzleUnlockAmount()
                    && untilMidnightAfter(GamePrefs.getDailyChallengeCompletion()) <= 0
                    && !getDailyLogos().isEmpty();
        }

        /**
         * Milliseconds until the next daily opens: the midnight after today's daily was opened
         * or solved; 0 before the first one.
         */
        public long getTimeUntilNextDaily() {
            return untilMidnightAfter(Math.max(GamePrefs.getDailyChallengeCompletion(), GamePrefs.getDailyChallengeOpenTime()));
        }

        private static long untilMidnightAfter(long time) {
            if (time < 0)
                return 0;
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(time);
            next.add(Calendar.DAY_OF_YEAR, 1);
            next.set(Calendar.HOUR_OF_DAY, 0);
            next.set(Calendar.MINUTE, 0);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            return Math.max(0, next.getTimeInMillis() - System.currentTimeMillis());
        }

        public String getTimeTillDailyUnlockText() {
            return getTimeTillDailyUnlockText(getTimeUntilNextDaily());
        }

        /**
         * For example 3h 05m 09s, or 5m 09s under an hour.
         */
        public String getTimeTillDailyUnlockText(long milliseconds) {
            long seconds = Math.max(0, milliseconds) / 1000;
            long hours = seconds / 3600;
            if (hours > 0)
                return String.format(Locale.US, "%dh %02dm %02ds", hours, seconds / 60 % 60, seconds % 60);
            return String.format(Locale.US, "%dm %02ds", seconds / 60 % 60, seconds % 60);
        }

        /**
         * For example 03:05:09.
         */
        public String getTimeTillDailyUnlockShortText() {
            long seconds = getTimeUntilNextDaily() / 1000;
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }

        /**
         * Today's logo. The first open on a new day moves to the next logo of the daily pack.
         */
        public Logo getLogo() {
            ArrayList<Logo> logos = getDailyLogos();
            if (logos.isEmpty())
                return null;
            long day = today();
            boolean newDay = GamePrefs.getDailyChallengeOpenDay() != day;
            if (newDay) {
                GamePrefs.saveDailyChallengeOpen(day, todayPosition());
                GamePrefs.setDailyChallengeOpenTime(System.currentTimeMillis());
            }
            Logo logo = logos.get(getDailyNumber() % logos.size());
            // The daily pack repeats once every logo was shown: a logo solved on an earlier day
            // starts unsolved again.
            KBGameData data = GameData.getInstance().getKBGameData();
            KBGameData.KBLogoData logoData = data.getLogoData(logo.getLid());
            if (newDay && logoData != null && logoData.solved) {
                logoData.solved = false;
                data.save();
            }
            return logo;
        }

        /**
         * How many dailies came before today's; 0 for the first.
         */
        public int getDailyNumber() {
            return todayPosition();
        }

        public void update() {
            EventBus.post(EventType.DAILY_UPDATED);
        }

        /**
         * Today's image is bundled or local, or already in the image loader's disk cache.
         */
        public boolean isDailyImageDownloaded() {
            ArrayList<Logo> logos = getDailyLogos();
            if (logos.isEmpty())
                return false;
            String url = logos.get(todayPosition() % logos.size()).getImageUrl();
            if (url == null)
                return false;
            if (url.startsWith("assets://") || url.startsWith("file://") || url.startsWith("drawable://"))
                return true;
            if (!ImageLoader.getInstance().isInited())
                return false;
            File file = ImageLoader.getInstance().getDiskCache().get(url);
            return file != null && file.exists();
        }

        /**
         * True once a day while the daily is available, so the reminder shows once.
         */
        public boolean isReminderAvailable() {
            if (!isDailyAvailable())
                return false;
            long day = today();
            if (GamePrefs.getDailyChallengeReminderShown() == day)
                return false;
            GamePrefs.setDailyChallengeReminderShown(day);
            return true;
        }
    }
}
