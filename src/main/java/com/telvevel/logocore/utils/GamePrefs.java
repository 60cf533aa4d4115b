/*
 * Reads and writes the game's persisted settings and progress as key-value pairs. Some methods go
 * through Game.pref and Game.pref_editor, while others open a named preference file on every call
 * through getPrefs: GameData for synced game blobs, UserData for the user, preferences for toggles
 * and sync times, EventsData, PacksData, LogosData, FriendsData, last_synced and a separate file
 * for interstitial ad state. Lists are stored either as comma-joined strings or as JSON produced
 * by JsonHelper or Gson. Writes use apply, except saveLikedAndDislikedLogos, which commits and
 * reports success.
 */
package com.telvevel.logocore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvevel.logocore.helpers.JsonHelper;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.sync.KBGameData;
import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.sync.MCLogoData;
import com.telvevel.logocore.models.types.Friend;
import com.telvevel.logocore.models.user.User;

import app.resource.ids.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class GamePrefs {
    /**
     * Stores the raw JSON string as given; getMcGameData parses it back with JsonHelper.
     */
    public static void setMcGameData(String mcGameData) {
        final SharedPreferences sharedPreferences = getGamePrefs();

        // Only save when string is not empty
        if (TextUtils.isEmpty(mcGameData)) {
            // Returning here keeps whatever was stored before, so an empty payload never erases
            // saved data.
            return;
        }

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mc_game_data", mcGameData);
        editor.apply();
    }

    /**
     * Reads mc_game_data from the GameData file, passing an empty string to JsonHelper when
     * nothing has been saved yet.
     */
    public static MCGameData getMcGameData() {
        String mcGameData = getGamePrefs()
                .getString("mc_game_data", "");
        return JsonHelper.fromJson(mcGameData, MCGameData.class);
    }

    /**
     * Same empty check as setMcGameData, under kb_game_data in the GameData file.
     */
    public static void setKbGameData(String kbGameData) {
        final SharedPreferences sharedPreferences = getGamePrefs();

        // Only save when string is not empty
        if (TextUtils.isEmpty(kbGameData)) {
            return;
        }

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("kb_game_data", kbGameData);
        editor.apply();
    }

    /**
     * Parses kb_game_data like getMcGameData, then lets the object run onDeserialize before it is
     * returned.
     */
    public static KBGameData getKbGameData() {
        String kbGameData = getGamePrefs()
                .getString("kb_game_data", "");
        KBGameData data = JsonHelper.fromJson(kbGameData, KBGameData.class);

        if (data != null) {
            // Skipped when parsing yields null, so callers still have to handle a null result.
            data.onDeserialize();
        }

        return data;
    }

    /**
     * Joins the list with ViewUtils.joinToString and stores it under a key per guess count, so
     * each count keeps its own buffer.
     */
    public static void setListBuffer(ArrayList<String> array, int guessesCount) {
        Game.pref_editor.putString(getListBufferKey(guessesCount), ViewUtils.joinToString(array)).apply();
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale; for example a count of 3 gives
     * list_buffer_3.
     */
    private static String getListBufferKey(int guessesCount) {
        return String.format(Locale.US, "list_buffer_%d", guessesCount);
    }

    /**
     * Returns an empty string when no buffer was saved for that count.
     */
    public static String getListBuffer(int guessesCount) {
        return Game.pref.getString(getListBufferKey(guessesCount), "");
    }

    /**
     * Reads the pack id saved by setLastPackOpened for a given type, or 0 when none is stored.
     */
    public static int getLastPackOpened(int typeId) {
        return Game.pref.getInt("last_packed_opened_" + typeId, 0);
    }

    public static void removeLastPackOpened(int typeId) {
        Game.pref_editor.remove("last_packed_opened_" + typeId).apply();
    }

    /**
     * The key is built from Game.getTypeId(), so the value is found later only by passing that
     * same type id to getLastPackOpened or removeLastPackOpened.
     */
    public static void setLastPackOpened(int id) {
        Game.pref_editor.putInt("last_packed_opened_" + Game.getTypeId(), id).apply();
    }

    /**
     * Stores one pack id for all types, unlike the per-type last opened pack.
     */
    public static void setLastPackId(int packId) {
        Game.pref_editor.putInt("last_pack_id", packId).apply();
    }

    public static int getFbPermissionRequests() {
        return Game.pref.getInt("total_request_fb_permission", 0);
    }

    public static void resetFbPermissionRequests() {
        setFbPermissionRequests(0);
    }

    /**
     * Sets the count outright; incrementFbPermissionRequests builds on this by reading the current
     * value and writing it plus one.
     */
    public static void setFbPermissionRequests(int count) {
        Game.pref_editor.putInt("total_request_fb_permission", count);
        Game.pref_editor.apply();
    }

    public static void incrementFbPermissionRequests() {
        setFbPermissionRequests(getFbPermissionRequests() + 1);
    }

    /**
     * True until setPackTypesTooltipDone has stored the done flag.
     */
    public static boolean shouldShowPackTypesTooltip() {
        return !Game.pref.getBoolean("pack_types_tooltip_done", false);
    }

    public static void setPackTypesTooltipDone() {
        Game.pref_editor.putBoolean("pack_types_tooltip_done", true);
        Game.pref_editor.apply();
    }

    /**
     * Generic accessors for callers that supply their own key; a missing int reads as 0.
     */
    public static int getIntByKey(String key) {
        return Game.pref.getInt(key, 0);
    }

    public static void setIntValue(String key, int value) {
        Game.pref_editor.putInt(key, value).apply();
    }

    /**
     * The timestamp is stored as given; 0 is returned when unset.
     */
    public static void setDailyHintsTooltipTs(long timestamp) {
        Game.pref_editor.putLong("daily_hints_tooltip_ts", timestamp).apply();
    }

    public static long getDailyHintsTooltipTs() {
        return Game.pref.getLong("daily_hints_tooltip_ts", 0);
    }

    /**
     * The long-valued daily challenge getters use -1 as the not-set marker, which
     * clearDailyChallenge restores by removing the keys.
     */
    public static long getDailyChallengeOpenDay() {
        return Game.pref.getLong("daily_challenge_open_day", -1);
    }

    public static long getDailyChallengeOpenTime() {
        return Game.pref.getLong("daily_challenge_open_time", -1);
    }

    public static void setDailyChallengeOpenTime(long challengeOpenTime) {
        Game.pref_editor.putLong("daily_challenge_open_time", challengeOpenTime).apply();
    }

    public static long getDailyChallengeCompletion() {
        return Game.pref.getLong("daily_challenge_completion", -1);
    }

    /**
     * Records completion as the current wall-clock time in milliseconds rather than as a flag.
     */
    public static void markDailyChallengeCompleted() {
        Game.pref_editor.putLong("daily_challenge_completion", System.currentTimeMillis()).apply();
    }

    /**
     * Adds an offset to the saved position, which counts from 0 when unset; a stored 4 with plus 1
     * gives 5.
     */
    public static int getDailyChallengePositionPlus(int plus) {
        return Game.pref.getInt("daily_challenge_position", 0) + plus;
    }

    /**
     * Writes day and position in one edit so they are applied together.
     */
    public static void saveDailyChallengeOpen(long challengeOpenDay, int challengePosition) {
        Game.pref_editor.putLong("daily_challenge_open_day", challengeOpenDay)
                .putInt("daily_challenge_position", challengePosition).apply();
    }

    /**
     * Holds the open day for which the reminder was last shown; -1 until set.
     */
    public static long getDailyChallengeReminderShown() {
        return Game.pref.getLong("daily_challenge_reminder_shown", -1);
    }

    public static void setDailyChallengeReminderShown(long openDay) {
        Game.pref_editor.putLong("daily_challenge_reminder_shown", openDay).apply();
    }

    /**
     * Queues all five removals on the shared editor and applies them once; afterwards the long
     * getters return -1 and the position reads as 0.
     */
    public static void clearDailyChallenge() {
        Game.pref_editor.remove("daily_challenge_open_day");
        Game.pref_editor.remove("daily_challenge_open_time");
        Game.pref_editor.remove("daily_challenge_completion");
        Game.pref_editor.remove("daily_challenge_position");
        Game.pref_editor.remove("daily_challenge_reminder_shown");
        Game.pref_editor.apply();
    }

    /**
     * Reads the current flag and stores its negation, so two calls restore the original value.
     */
    public static void toggleFilterSorted() {
        Game.pref_editor.putBoolean("filter_sorted", !isFilterSorted()).apply();
    }

    public static boolean isFilterSorted() {
        return Game.pref.getBoolean("filter_sorted", false);
    }

    /**
     * The hint dialog setters only ever store true, so once shown a dialog stays marked until its
     * key is removed.
     */
    public static boolean isSecondHintDialogShown() {
        return Game.pref.getBoolean("second_hint_dialog_shown", false);
    }

    public static void setSecondHintDialogShown() {
        Game.pref_editor.putBoolean("second_hint_dialog_shown", true);
        Game.pref_editor.apply();
    }

    public static boolean isFirstHintDialogShown() {
        return Game.pref.getBoolean("first_hint_dialog_shown", false);
    }

    public static void setFirstHintDialogShown() {
        Game.pref_editor.putBoolean("first_hint_dialog_shown", true);
        Game.pref_editor.apply();
    }

    /**
     * Removes any key from the store that Game.pref reads.
     */
    public static void removeKey(String key) {
        Game.pref_editor.remove(key).apply();
    }

    /**
     * Returns the caller's default until a language has been stored.
     */
    public static String getSelectedLanguage(String defaultLanguage) {
        return Game.pref.getString("selected_language", defaultLanguage);
    }

    public static void setSelectedLanguage(String selectedLanguage) {
        Game.pref_editor.putString("selected_language", selectedLanguage).apply();
    }

    public static String getSystemLanguage(String defaultLanguage) {
        return Game.pref.getString("system_language", defaultLanguage);
    }

    public static void setSystemLanguage(String systemLanguage) {
        Game.pref_editor.putString("system_language", systemLanguage).apply();
    }

    public static void setAuthVia(String type) {
        Game.pref_editor.putString("auth_via", type);
        Game.pref_editor.apply();
    }

    public static String getAuthVia() {
        return Game.pref.getString("auth_via", "");
    }

    public static void setAuthToken(String token) {
        Game.pref_editor.putString("auth_token", token);
        Game.pref_editor.apply();
    }

    /**
     * Stores an empty string instead of removing the key, so getAuthToken returns an empty string
     * whether or not a token was ever set.
     */
    public static void clearAuthToken() {
        Game.pref_editor.putString("auth_token", "");
        Game.pref_editor.apply();
    }

    public static String getAuthToken() {
        return Game.pref.getString("auth_token", "");
    }

    /**
     * Kept under its own key, so clearing the current token leaves this one in place.
     */
    public static void setPreviousUserAuthToken(String token) {
        Game.pref_editor.putString("previous_user_auth_token", token);
        Game.pref_editor.apply();
    }

    public static String getPreviousUserAuthToken() {
        return Game.pref.getString("previous_user_auth_token", "");
    }

    public static void setAdvertisingId(String advertisingId) {
        Game.pref_editor.putString("advertising_id", advertisingId);
        Game.pref_editor.apply();
    }

    public static String getAdvertisingId() {
        return Game.pref.getString("advertising_id", "");
    }

    /**
     * The rank is kept per account name, so each account has a separate key; unknown accounts read
     * as 0.
     */
    public static void setUserGoogleRank(String accountName, long rank) {
        Game.pref_editor.putLong("user_google_rank_" + accountName, rank);
        Game.pref_editor.apply();
    }

    public static long getUserGoogleRank(String accountName) {
        return Game.pref.getLong("user_google_rank_" + accountName, 0);
    }

    /**
     * Serializes the user with JsonHelper into the UserData file.
     */
    public static void setUser(User currentUser) {
        final SharedPreferences sharedPreferences = getUserPrefs();
        final String userString = JsonHelper.toJson(currentUser);

        // Only save when string is not empty
        if (TextUtils.isEmpty(userString)) {
            // An empty serialization leaves the previously stored user untouched.
            return;
        }

        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("user", userString);
        editor.apply();
    }

    /**
     * Parses the stored JSON back into a User; an empty string is passed to JsonHelper when
     * nothing is stored.
     */
    public static User getUser() {
        String userString = getUserPrefs()
                .getString("user", "");
        return JsonHelper.fromJson(userString, User.class);
    }

    private static SharedPreferences getUserPrefs() {
        return getPrefs("UserData");
    }

    private static SharedPreferences getPreferences() {
        return getPrefs("preferences");
    }

    /**
     * Notifications and sound effects default to enabled, while remove_ads defaults to off.
     */
    public static boolean isNotificationsEnabled() {
        return getPreferences().getBoolean("notifications", true);
    }

    public static void setNotificationsEnabled(boolean enabled) {
        getPreferences().edit().putBoolean("notifications", enabled).apply();
    }

    public static boolean isSoundFxEnabled() {
        return getPreferences().getBoolean("sound_fx", true);
    }

    public static void setSoundFx(boolean soundFx) {
        getPreferences().edit().putBoolean("sound_fx", soundFx).apply();
    }

    public static boolean hasRemoveAds() {
        return getPreferences().getBoolean("remove_ads", false);
    }

    public static void setRemoveAds(boolean removeAds) {
        getPreferences().edit().putBoolean("remove_ads", removeAds).apply();
    }

    /**
     * Read-modify-write of the per-type counter; a type of 2 uses the key type_2_notif_count and
     * goes from 0 to 1 on the first call.
     */
    public static void incrementNotifCount(int notifType) {
        final String key = getNotifCountKey(notifType);
        final int notifCount = Game.pref.getInt(key, 0);

        Game.pref_editor.putInt(key, notifCount + 1).apply();
    }

    public static void removeNotifCount(int notifType) {
        Game.pref_editor.remove(getNotifCountKey(notifType)).apply();
    }

    private static String getNotifCountKey(int notifType) {
        return "type_" + notifType + "_notif_count";
    }

    public static int getNotifCount(int notifType) {
        return Game.pref.getInt(getNotifCountKey(notifType), 0);
    }

    /**
     * Reads streak counters, defaulting to 0.
     */
    @Deprecated
    public static int getCurrentCorrectStreak() {
        return Game.pref.getInt("current_correct_streak", 0);
    }

    @Deprecated
    public static int getHighestCorrectStreak() {
        return Game.pref.getInt("highest_correct_streak", 0);
    }

    /**
     * Only ever stores true; the getter defaults to false until then.
     */
    public static void setPackTypeBadgeUnlockInfoDismissed() {
        Game.pref_editor.putBoolean("pack_type_badge_unlock_info_dismissed", true).apply();
    }

    public static boolean isPackTypeBadgeUnlockInfoDismissed() {
        return Game.pref.getBoolean("pack_type_badge_unlock_info_dismissed", false);
    }

    /**
     * Stores System.nanoTime, so the saved value is only a reference point for
     * getMinutesSincePackStart, not a calendar time.
     */
    public static void setPackStartTime(int packId) {
        getPacksPrefs().edit().putLong("pack_" + packId + "_pack_start_time", System.nanoTime()).apply();
    }

    public static long getPackStartTime(int packId) {
        return getPacksPrefs().getLong("pack_" + packId + "_pack_start_time", 0);
    }

    /**
     * Subtracts the stored start from the current System.nanoTime and truncates to whole minutes;
     * a difference of 150,000,000,000 ns (150 s) yields 2. An unset start reads as 0.
     */
    public static long getMinutesSincePackStart(int packId) {
        long startTime = getPackStartTime(packId);
        long diffNano = System.nanoTime() - startTime;

        return TimeUnit.MINUTES.convert(diffNano, TimeUnit.NANOSECONDS);
    }

    /**
     * Appends the id to a comma-separated list in EventsData unless it is already present.
     */
    public static void addLikedLogo(int logoId) {
        final SharedPreferences prefs = getEventsPrefs();
        String likedLogos = GamePrefs.getLikedLogos();
        // Splitting an empty string yields a single empty element, so the contains check simply
        // fails on the first insert.
        List<String> likedLogosList = Arrays.asList(likedLogos.split(","));

        // Matching whole elements means 7 is not treated as present when the list holds 17.
        if (likedLogosList.contains(String.valueOf(logoId))) {
            return;
        }

        // Example: with 3,7 stored, adding 9 gives 3,7,9; adding 7 returns earlier and leaves it
        // unchanged.
        likedLogos = likedLogos.isEmpty() ? String.valueOf(logoId) : likedLogos + "," + logoId;

        prefs.edit()
             .putString("liked_logos", likedLogos)
             .apply();
    }

    /**
     * Raw comma-separated string, empty when nothing has been liked.
     */
    public static String getLikedLogos() {
        return getEventsPrefs().getString("liked_logos", "");
    }

    /**
     * Mirror of addLikedLogo for the disliked_logos key, with the same duplicate check and comma
     * joining.
     */
    public static void addDislikedLogo(int logoId) {
        final SharedPreferences prefs = getEventsPrefs();
        String dislikedLogos = GamePrefs.getDislikedLogos();
        List<String> dislikedLogosList = Arrays.asList(dislikedLogos.split(","));

        if (dislikedLogosList.contains(String.valueOf(logoId))) {
            return;
        }

        dislikedLogos = dislikedLogos.isEmpty() ? String.valueOf(logoId) : dislikedLogos + "," + logoId;

        prefs.edit()
             .putString("disliked_logos", dislikedLogos)
             .apply();
    }

    public static String getDislikedLogos() {
        return getEventsPrefs().getString("disliked_logos", "");
    }

    /**
     * Uses commit rather than apply, so the write is synchronous and its boolean result tells the
     * caller whether it reached storage.
     */
    public static boolean saveLikedAndDislikedLogos(String likedAndDislikedLogosString) {
        return getLogosPrefs().edit()
                .putString("liked_and_disliked_logos", likedAndDislikedLogosString)
                .commit();
    }

    public static String getLikedAndDislikedLogos() {
        return getLogosPrefs().getString("liked_and_disliked_logos", "");
    }

    /**
     * Converts the comma-separated liked ids into a JSON array of integers; an empty string gives
     * an empty array.
     */
    public static JSONArray getLikedLogosArray() {
        String logosLikedString = getLikedLogos();
        JSONArray logosLikedArray = new JSONArray();

        if (!TextUtils.isEmpty(logosLikedString)) {
            for (String logoId : logosLikedString.split(",")) {
                // Integer.parseInt throws NumberFormatException if any element is not a plain
                // integer.
                logosLikedArray.put(Integer.parseInt(logoId));
            }
        }

        return logosLikedArray;
    }

    /**
     * Same conversion as getLikedLogosArray for the disliked list.
     */
    public static JSONArray getDislikedLogosArray() {
        String logosDislikedString = getDislikedLogos();
        JSONArray logosDislikedArray = new JSONArray();

        if (!TextUtils.isEmpty(logosDislikedString)) {
            for (String logoId : logosDislikedString.split(",")) {
                logosDislikedArray.put(Integer.parseInt(logoId));
            }
        }

        return logosDislikedArray;
    }

    /**
     * Callers choose the default, so an unset offline flag can read differently at different call
     * sites.
     */
    public static boolean isOfflineMode(boolean defaultValue) {
        return getPreferences().getBoolean("offline_mode", defaultValue);
    }

    public static void setOfflineMode(boolean enabled) {
        getPreferences().edit().putBoolean("offline_mode", enabled).apply();
    }

    public static boolean isOfflineModeDialogSeen() {
        return getPreferences().getBoolean("offline_mode_dialog_seen", false);
    }

    public static void setOfflineModeDialogSeen(boolean seen) {
        getPreferences().edit().putBoolean("offline_mode_dialog_seen", seen).apply();
    }

    public static boolean isMultiplayerUnlocked() {
        return getPreferences().getBoolean("multiplayer_unlocked", false);
    }

    public static void setMultiplayerUnlocked(boolean unlocked) {
        getPreferences().edit().putBoolean("multiplayer_unlocked", unlocked).apply();
    }

    /**
     * As with isOfflineMode, the default comes from the caller.
     */
    public static boolean isBonusHintsEnabled(boolean defaultValue) {
        return getPreferences().getBoolean("bonus_hints_enabled", defaultValue);
    }

    public static void setBonusHintsEnabled(boolean addedBonusHints) {
        getPreferences().edit().putBoolean("bonus_hints_enabled", addedBonusHints).apply();
    }

    /**
     * Counters are set to an absolute value; any counting up is done by callers.
     */
    public static int getCluesUsedCount() {
        return Game.pref.getInt("clues_used_count", 0);
    }

    public static void setCluesUsedCount(int cluesCount) {
        Game.pref_editor.putInt("clues_used_count", cluesCount).apply();
    }

    public static int getHintsUsedCount() {
        return Game.pref.getInt("hints_used_count", 0);
    }

    public static void setHintsUsedCount(int hintsCount) {
        Game.pref_editor.putInt("hints_used_count", hintsCount).apply();
    }

    /**
     * Stores the string as given in LogosData; getHintsAwardedLogos returns an empty string when
     * unset.
     */
    public static void setHintsAwardedLogos(String logos) {
        getLogosPrefs().edit().putString("hints_awarded_logos", logos).apply();
    }

    public static String getHintsAwardedLogos() {
        return getLogosPrefs().getString("hints_awarded_logos", "");
    }

    /**
     * Kept in the last_synced file, which clearLastSynced wipes entirely.
     */
    public static void setTime(int time) {
        getLastSyncedPrefs().edit().putInt("time", time).apply();
    }

    public static int getTime(int defaultValue) {
        return getLastSyncedPrefs().getInt("time", defaultValue);
    }

    /**
     * Serializes the list to JSON under a key that embeds the pack id, for example
     * pack_12_first_attempt_played_logos; an empty serialization is not written.
     */
    public static void setFirstAttemptPlayedLogos(int packId, CopyOnWriteArrayList<MCLogoData> playedLogos) {
        String serializedString = JsonHelper.toJson(playedLogos);

        if (!TextUtils.isEmpty(serializedString)) {
            getEventsPrefs().edit()
                    .putString("pack_" + packId + "_first_attempt_played_logos", serializedString)
                    .apply();
        }
    }

    /**
     * Rebuilds a pack-id map by scanning every EventsData entry for the first-attempt suffix.
     */
    public static HashMap<Integer, ArrayList<MCLogoData>> getFirstAttemptPlayedLogosMap() {
        Map<String, ?> allEntries = getEventsPrefs().getAll();
        HashMap<Integer, ArrayList<MCLogoData>> firstAttemptLogosMap = new HashMap<>();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();

            if (key.endsWith("_first_attempt_played_logos")) {
                // The id is the text between the first and second underscore:
                // pack_12_first_attempt_played_logos gives 12_first_attempt_played_logos and then
                // 12.
                String packId = key.substring(key.indexOf("_") + 1);
                packId = packId.substring(0, packId.indexOf("_"));

                String jsonString = entry.getValue().toString();
                // Gson returns null for an empty string, which is replaced by an empty list when
                // the entry is stored in the map.
                ArrayList<MCLogoData> logos = new Gson().fromJson(jsonString,
                        new TypeToken<ArrayList<MCLogoData>>() {}.getType());

                // Integer.parseInt throws NumberFormatException if a matching key has a
                // non-numeric id part.
                firstAttemptLogosMap.put(Integer.parseInt(packId),
                        logos == null ? new ArrayList<>() : logos);
            }
        }

        return firstAttemptLogosMap;
    }

    /**
     * Saves the friend list as JSON in FriendsData, skipping an empty serialization.
     */
    public static void setFriends(ArrayList<Friend> friends) {
        final SharedPreferences sharedPreferences = getFriendsPrefs();
        final String friendsString = JsonHelper.toJson(friends);

        if (!TextUtils.isEmpty(friendsString)) {
            sharedPreferences.edit()
                    .putString("friends_data", friendsString)
                    .apply();
        }
    }

    /**
     * Returns an empty list rather than null when nothing is stored, because Gson yields null for
     * an empty string.
     */
    public static ArrayList<Friend> getFriends() {
        String friendsJsonString = getFriendsPrefs().getString("friends_data", "");
        ArrayList<Friend> friends = new Gson().fromJson(friendsJsonString,
                new TypeToken<ArrayList<Friend>>() {}.getType());

        return friends == null ? new ArrayList<>() : friends;
    }

    /**
     * Defaults to 0 when no sale has been recorded.
     */
    public static int getLastSale() {
        return getPreferences().getInt("last_sale", 0);
    }

    public static void setLastSale(int lastSale) {
        getPreferences().edit().putInt("last_sale", lastSale).apply();
    }

    /**
     * PacksData readers; the best-answers default of -1 keeps an unset value apart from a real 0.
     */
    @Deprecated
    public static int getPackRetakeCount(int packId) {
        return getPacksPrefs().getInt("pack_" + packId + "_retake_count", 0);
    }

    @Deprecated
    public static long getPackCompletedAt(int packId) {
        return getPacksPrefs().getLong("pack_" + packId + "_completed_at", 0);
    }

    @Deprecated
    public static int getPackBestAnswers(int packId) {
        return getPacksPrefs().getInt("pack_" + packId + "_best_answers", -1);
    }

    /**
     * Collects entries with keys like pack_5_progress from PacksData into an id-to-progress map;
     * pack_5_progress holding 40 maps 5 to 40.
     */
    @Deprecated
    public static HashMap<Integer, Integer> getPackProgressMap() {
        Map<String, ?> allEntries = getPacksPrefs().getAll();
        HashMap<Integer, Integer> packProgressMap = new HashMap<>();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();

            if (key.endsWith("_progress")) {
                String packId = key.substring(key.indexOf("_") + 1);

                packId = packId.substring(0, packId.indexOf("_"));

                // The stored value goes through toString, so both int and string entries parse.
                int packProgress = Integer.parseInt(entry.getValue().toString());

                packProgressMap.put(Integer.parseInt(packId), packProgress);
            }
        }

        return packProgressMap;
    }

    public static int getInterstitialAdsShown() {
        return getMopubPrefs().getInt("interstitial_ads_shown", 0);
    }

    public static void setInterstitialAdsShown(int adsShown) {
        final SharedPreferences.Editor editor = getMopubPrefs().edit();
        editor.putInt("interstitial_ads_shown", adsShown);
        editor.apply();
    }

    /**
     * Read-modify-write on the counter: 0 becomes 1 on the first call.
     */
    public static void incrementInterstitialAdsShown() {
        setInterstitialAdsShown(getInterstitialAdsShown() + 1);
    }

    private static SharedPreferences getMopubPrefs() {
        return getPrefs("mopub");
    }

    public static boolean isShowAdsForTesting() {
        return getMopubPrefs().getBoolean("show_ads_for_testing", false);
    }

    public static void setShowAdsForTesting(boolean showAds) {
        final SharedPreferences.Editor editor = getMopubPrefs().edit();
        editor.putBoolean("show_ads_for_testing", showAds);
        editor.apply();
    }

    private static SharedPreferences getGamePrefs() {
        return getPrefs("GameData");
    }

    private static SharedPreferences getEventsPrefs() {
        return getPrefs("EventsData");
    }

    private static SharedPreferences getPacksPrefs() {
        return getPrefs("PacksData");
    }

    private static SharedPreferences getLogosPrefs() {
        return getPrefs("LogosData");
    }

    private static SharedPreferences getFriendsPrefs() {
        return getPrefs("FriendsData");
    }

    private static SharedPreferences getLastSyncedPrefs() {
        return getPrefs("last_synced");
    }

    /**
     * Looks up the file on each call through AppContext, in private mode so only this app can read
     * it.
     */
    private static SharedPreferences getPrefs(String name) {
        final Context context = AppContext.getContext();
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The clear helpers empty a whole preference file, removing every key in it.
     */
    public static void clearPacksData() {
        getPacksPrefs().edit().clear().apply();
    }

    public static void clearEventsData() {
        getEventsPrefs().edit().clear().apply();
    }

    public static void clearLogosData() {
        getLogosPrefs().edit().clear().apply();
    }

    /**
     * Stored and returned as given; 0 when no crash time has been set.
     */
    public static long getLastCrashTime() {
        return getPreferences().getLong("last_crash_time", 0);
    }

    public static void setLastCrashTime(long crashTime) {
        getPreferences().edit().putLong("last_crash_time", crashTime).apply();
    }

    /**
     * The key embeds User.getInstance().getId(), so each user keeps separate sync times; the
     * default is the string 0.
     */
    public static String getLastSyncedTimes() {
        final String authKey = "last_synced_times_" + User.getInstance().getId();
        return getPreferences().getString(authKey, "0");
    }

    public static void setLastSyncedTimes(String times) {
        final String authKey = "last_synced_times_" + User.getInstance().getId();
        getPreferences().edit().putString(authKey, times).apply();
    }

    /**
     * Removes only the current user's entry, leaving other users' sync times in place.
     */
    public static void removeLastSyncedTimes() {
        final String authKey = "last_synced_times_" + User.getInstance().getId();
        getPreferences().edit().remove(authKey).apply();
    }

    public static void clearLastSynced() {
        getLastSyncedPrefs().edit().clear().apply();
    }

    public static boolean isLaunched() {
        return getPreferences().getBoolean("launched", false);
    }

    /**
     * Returns -1 until a type id has been recorded by setLastPlayedTid.
     */
    public static int getLastPlayedTid() {
        return Game.pref.getInt("last_played_tid", -1);
    }

    public static void setLastPlayedTid(int typeId) {
        Game.pref_editor.putInt("last_played_tid", typeId).apply();
    }

    /**
     * Marks the first launch so isLaunched returns true from then on.
     */
    public static void setLaunched() {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("launched", true);
        editor.apply();
    }
}
