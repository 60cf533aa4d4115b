/*
 * Keeps the app's settings as a map from ConfigKeys name to LocalConfig, each created in the
 * constructor from a built-in default. The boxed type of that default (String, Integer, Long,
 * Double or Boolean) decides how a server value is converted and which getter can read it.
 * applyServerConfig walks a server JSON object, converts each known, overridable value and stores
 * it. It then calls the load callback if one is set, so the callback must be registered first. The
 * public getters look a key up and cast its value, and some of them parse strings that hold JSON,
 * a size or a list on every call.
 */
package com.telvevel.logocore.models.config;

import android.graphics.Point;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.telvevel.logocore.helpers.PackTypeSort;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the app's config: one LocalConfig per ConfigKeys key, starting from the local default.
 * A config object from the server overrides the items that allow it, then the load callback runs.
 */
public class ConfigManager {
    /**
     * The instance is created lazily in getInstance, under the class lock.
     */
    private static ConfigManager instance;

    /**
     * There is one entry per key added in the constructor. Every getter assumes its key is
     * present.
     */
    private final Map<String, LocalConfig<?>> configs = new LinkedHashMap<>();
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private ConfigLoadCallback configLoadCallback;

    public interface ConfigLoadCallback {
        void onConfigLoaded();
    }

    /**
     * The method is synchronized, so two threads arriving first cannot each build an instance.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * The literal fixes the stored type: 1000 becomes an Integer, 3600L a Long, 50.0 a Double. The
     * getter for a key must use the matching getInt, getLong or getDouble, or its cast throws
     * ClassCastException.
     */
    private ConfigManager() {
        add(ConfigKeys.API_BASE_URL, "http://localhost:8080/");
        add(ConfigKeys.MP_SOCKET_URL, "http://localhost:8081/");
        add(ConfigKeys.CDN_URL, "assets://images/");
        add(ConfigKeys.SUPPORT_EMAIL, "support@example.com");
        add(ConfigKeys.CONTENT_DB_NAME, "content.db");
        add(ConfigKeys.CONTENT_DB_VERSION, 1);
        add(ConfigKeys.IS_DEBUG, false);
        add(ConfigKeys.LOGO_IMAGE_SIZE_LARGE, "400x300");
        add(ConfigKeys.PACK_LIST_REMEMBER_LAST_OPEN, true);
        add(ConfigKeys.USER_RANK_ENABLED, 2);
        add(ConfigKeys.USER_RANK_MIN_SHOW_PERCENTILE, 50.0);
        add(ConfigKeys.USER_RANK_MIN_SHOW_RANK, 1000);
        add(ConfigKeys.DAILY_HINTS_AMOUNT, 3);
        add(ConfigKeys.PACK_COMPLETE_HINTS_AMOUNT, 5);
        add(ConfigKeys.PACK_COMPLETE_IMPERFECT_SCORE_HINTS_AMOUNT, 2);
        add(ConfigKeys.PACK_UNLOCK_HINTS_AMOUNT, 3);
        add(ConfigKeys.HINTS_PER_VIDEO, 2);
        add(ConfigKeys.RATE_US_BUTTON_ENABLED, true);
        add(ConfigKeys.PACK_RETRY_HINT_AMOUNT, 1);
        // This is a Long literal because getPackRetryInterval reads it with getLong.
        add(ConfigKeys.PACK_RETRY_INTERVAL, 3600L);
        add(ConfigKeys.PACK_RETRY_TIME_DECREMENT_BY, 0.25);
        add(ConfigKeys.PACK_MANUAL_DOWNLOAD_LIMIT, 5);
        add(ConfigKeys.PACKS_MORE_SOON_MESSAGE_ENABLED, true);
        add(ConfigKeys.DAILY_PUZZLE_ENABLED, true);
        add(ConfigKeys.DAILY_PUZZLE_PID, 100);
        add(ConfigKeys.DAILY_PUZZLE_UNLOCK_AMOUNT, 3);
        // The daily reminder settings are kept as text, in the formats given on their getters.
        add(ConfigKeys.DAILY_PUZZLE_ASSIST_NOTIFICATION_TIME, "19:00");
        add(ConfigKeys.DAILY_PUZZLE_NOTIFICATION_DAYS, "1,2,3,4,5,6,7");
        add(ConfigKeys.INTERSTITIAL_AD_LOGO_SOLVE_ENABLED, true);
        add(ConfigKeys.INTERSTITIAL_AD_DAILY_CLOSE_ENABLED, true);
        add(ConfigKeys.SETTINGS_RATE_US_ENABLED, true);
        add(ConfigKeys.LOGO_SOLVE_RATE_US_ENABLED, true);
        add(ConfigKeys.LOGO_SOLVE_FB_LOGIN_ENABLED, true);
        add(ConfigKeys.IS_OFFLINE_MODE_ENABLED_BY_SERVER, true);
        add(ConfigKeys.SALES_ENABLED_V2, false);
        add(ConfigKeys.FONT, "");
        add(ConfigKeys.FONT_BOLD, "");
        add(ConfigKeys.IAP_ENABLED, true);
        add(ConfigKeys.UPDATE_CUSTOM_TITLE, "");
        add(ConfigKeys.UPDATE_CHANGE_LOG, "");
        add(ConfigKeys.UPDATE_NEW_VERSION, 0);
        add(ConfigKeys.UPDATE_CUSTOM_MESSAGE, "");
        add(ConfigKeys.UPDATE_MIN_VERSION, 0);
        add(ConfigKeys.HAS_IMAGE_CREDITS, true);
        // With no versions listed, getUpdateBadVersions returns an empty array rather than one
        // empty entry.
        add(ConfigKeys.UPDATE_BAD_VERSIONS, "");
        add(ConfigKeys.UPDATE_HAS_CHANGE_LOG, false);
        add(ConfigKeys.IS_OFFLINE_MODE_ENABLED_BY_DEFAULT, false);
        add(ConfigKeys.START_HINTS_COUNT, 10);
        add(ConfigKeys.CLUE_HINT_COST, 2);
        add(ConfigKeys.FIRST_HINT_COST, 1);
        add(ConfigKeys.SECOND_HINT_COST, 2);
        add(ConfigKeys.REVEAL_COST, 5);
        add(ConfigKeys.MP_UNLOCK_STRATEGY, "solved");
        add(ConfigKeys.MP_UNLOCK_AT, 5);
        add(ConfigKeys.MULTIPLAYER_MODE_V3, true);
        add(ConfigKeys.MULTIPLAYER_STANDALONE_MODE, false);
        add(ConfigKeys.HAS_QUESTIONS, true);
        add(ConfigKeys.LOGO_SOLVE_RATE_US_MIN_LOGOS, 3);
        add(ConfigKeys.LOGO_SOLVE_RATE_US_MAX_LOGOS, 0);
        add(ConfigKeys.LOGO_SOLVE_FB_LOGIN_MAX_LOGOS, 0);
        add(ConfigKeys.KB_SEQUENCE_FLOW, false);
        add(ConfigKeys.MULTIPLE_CHOICE_MODE, false);
        add(ConfigKeys.TYPES_ANIMATION_DELAY, 100);
        add(ConfigKeys.PACK_LIST_ADAPTER, 101);
        // The default is an empty JSON object, so getMcWaitTimeByType gives an empty map until the
        // server sends entries.
        add(ConfigKeys.MC_WAIT_TIME_BY_TYPE, "{}");
        add(ConfigKeys.ALLOW_FULLSCREEN_LOGO, true);
        add(ConfigKeys.LOCALIZATION_ENABLED, true);
        // A server value for this key must keep the JSON array shape of this default, because
        // getLocalizationLanguages parses it into Language items.
        add(ConfigKeys.LOCALIZATION_LANGUAGES, "[{\"code\":\"en\",\"name\":\"English\"}]");
        add(ConfigKeys.LIKE_AND_DISLIKE_ENABLED, true);
        // With start and end both 0 by default, isNewSale returns false: now is always at or past
        // an end of 0.
        add(ConfigKeys.SALES_START_TIME, 0L);
        add(ConfigKeys.SALES_END_TIME, 0L);
        // This is a Double, read through getDouble by getSalesMultiplier.
        add(ConfigKeys.SALES_MULTIPLIER, 1.0);
        add(ConfigKeys.TWITTER_SCREEN_NAME, "");
        add(ConfigKeys.REWARDED_VIDEO_AD_ENABLED, true);
        add(ConfigKeys.INTERSTITIAL_AD_INTERVAL, 60000L);
        add(ConfigKeys.FYBER_SECURITY_TOKEN, "");
        add(ConfigKeys.FYBER_APP_ID, "");
        add(ConfigKeys.OFFERWALL_ENABLED, false);
        add(ConfigKeys.USER_PERCENTILE_ENABLED, true);
        add(ConfigKeys.SISTER_APP_BTN_ENABLED, false);
        add(ConfigKeys.SISTER_APP_BTN_LABEL, "");
        add(ConfigKeys.SISTER_APP_BTN_NEW_FLAG_ENABLED, false);
        add(ConfigKeys.SISTER_APP_BTN_PACKAGE, "");
        add(ConfigKeys.UPDATE_TARGET_PACKAGE_NAME, "");
        add(ConfigKeys.PRIMARY_PLAY_TYPE_ID, 1);
        add(ConfigKeys.PRIMARY_PLAY_FLAGS, 1);
        add(ConfigKeys.SECONDARY_PLAY_TYPE_ID, 2);
        add(ConfigKeys.SECONDARY_PLAY_FLAGS, 0);
        add(ConfigKeys.TYPES_FLAGS, 0);
        add(ConfigKeys.SECONDARY_PLAY_DISABLE_TUTORIAL, false);
        // A promo pid of 0 makes hasPromoPack false whatever the start and expiration are.
        add(ConfigKeys.PROMO_PID, 0);
        add(ConfigKeys.PROMO_START, 0L);
        add(ConfigKeys.PROMO_EXPIRATION, 0L);
        add(ConfigKeys.BANNER_AD_ENABLED_V2, true);
        add(ConfigKeys.AWARD_HINT_AMOUNT, 1);
        add(ConfigKeys.AWARD_HINT_EVERY, 1);
        add(ConfigKeys.OUR_APPS_REALIGN_ONSESSION, false);
    }

    /**
     * T is inferred from the literal at each call, so the boxed class of defaultValue is what gets
     * stored. Every item here is created with false as the third argument.
     */
    private <T> void add(String key, T defaultValue) {
        configs.put(key, LocalConfig.newInstance(key, defaultValue, false));
    }

    /**
     * The callback must be set before applyServerConfig runs, or it misses that load.
     */
    public void setConfigLoadCallback(ConfigLoadCallback callback) {
        this.configLoadCallback = callback;
    }

    /**
     * Applies a config object from the server: every known key that allows a server value takes
     * it, converted to the type of its default. A value of another type leaves the item as it was.
     */
    public void applyServerConfig(JsonObject json) {
        // A null object skips straight to the callback, and every item keeps its current value.
        if (json != null) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                LocalConfig<?> config = configs.get(entry.getKey());
                // Unknown keys, items whose parseOverride is false, and JSON nulls are skipped, so
                // those items keep their value.
                if (config == null || !config.parseOverride || entry.getValue().isJsonNull())
                    continue;
                // A failure of one of the caught kinds is logged and only that entry is dropped;
                // the loop continues. For example, "abc" for an Integer key makes getAsInt throw
                // NumberFormatException.
                try {
                    config.setValue(convert(entry.getValue(), config.type));
                } catch (ClassCastException | NumberFormatException | IllegalStateException e) {
                    Logger.error("ConfigManager", "Config value ignored for " + entry.getKey() + ": " + e);
                }
            }
        }

        // The callback runs even when json is null or every entry was skipped.
        if (configLoadCallback != null) {
            configLoadCallback.onConfigLoaded();
        }
    }

    /**
     * Turns a JSON value into the class of an item's default. For any other class, the raw
     * JsonElement is returned.
     */
    private static Object convert(JsonElement value, Class<?> type) {
        if (type == String.class)
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        // Gson also accepts numeric strings here: "7" gives 7.
        if (type == Integer.class)
            return value.getAsInt();
        if (type == Long.class)
            return value.getAsLong();
        if (type == Double.class)
            return value.getAsDouble();
        // Numbers are accepted: 0 gives false and any other number, such as 2, gives true. A
        // string goes through getAsBoolean, which is true only for "true" in any case. An array or
        // object makes getAsJsonPrimitive throw IllegalStateException, which the caller catches.
        if (type == Boolean.class) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isNumber())
                return primitive.getAsInt() != 0;
            return primitive.getAsBoolean();
        }
        return value;
    }

    /**
     * This throws NullPointerException for any key the constructor did not add.
     */
    private Object value(String key) {
        return configs.get(key).getValue();
    }

    /**
     * The cast works only when the item's value is an Integer. This holds for defaults, and for
     * server values, because convert matches the default's class.
     */
    private int getInt(String key) {
        return (Integer) value(key);
    }

    private long getLong(String key) {
        return (Long) value(key);
    }

    private double getDouble(String key) {
        return (Double) value(key);
    }

    private boolean getBoolean(String key) {
        return (Boolean) value(key);
    }

    private String getString(String key) {
        return (String) value(key);
    }

    public int getDailyHintsAmount() {
        return getInt(ConfigKeys.DAILY_HINTS_AMOUNT);
    }

    public int getDailyPuzzlePid() {
        return getInt(ConfigKeys.DAILY_PUZZLE_PID);
    }

    public int getDailyPuzzleUnlockAmount() {
        return getInt(ConfigKeys.DAILY_PUZZLE_UNLOCK_AMOUNT);
    }

    /** Local time of day of the daily reminder, "HH:mm". */
    public String getDailyPuzzleNotificationTime() {
        return getString(ConfigKeys.DAILY_PUZZLE_ASSIST_NOTIFICATION_TIME);
    }

    /** The days of the daily reminder, as Calendar.DAY_OF_WEEK numbers separated by commas (1 is Sunday). */
    public String getDailyPuzzleNotificationDays() {
        return getString(ConfigKeys.DAILY_PUZZLE_NOTIFICATION_DAYS);
    }

    public int getFirstHintCost() {
        return getInt(ConfigKeys.FIRST_HINT_COST);
    }

    public int getSecondHintCost() {
        return getInt(ConfigKeys.SECOND_HINT_COST);
    }

    public int getRevealCost() {
        return getInt(ConfigKeys.REVEAL_COST);
    }

    public int getClueHintCost() {
        return getInt(ConfigKeys.CLUE_HINT_COST);
    }

    public int getStartHintsCount() {
        return getInt(ConfigKeys.START_HINTS_COUNT);
    }

    public int getAwardHintAmount() {
        return getInt(ConfigKeys.AWARD_HINT_AMOUNT);
    }

    public int getAwardHintEvery() {
        return getInt(ConfigKeys.AWARD_HINT_EVERY);
    }

    public String getApiBaseUrl() {
        return getString(ConfigKeys.API_BASE_URL);
    }

    public String getMpSocketUrl() {
        return getString(ConfigKeys.MP_SOCKET_URL);
    }

    public String getSupportEmail() {
        return getString(ConfigKeys.SUPPORT_EMAIL);
    }

    public String getCdnUrl() {
        return getString(ConfigKeys.CDN_URL);
    }

    public String getContentDbName() {
        return getString(ConfigKeys.CONTENT_DB_NAME);
    }

    public int getContentDbVersion() {
        return getInt(ConfigKeys.CONTENT_DB_VERSION);
    }

    public String getFont() {
        return getString(ConfigKeys.FONT);
    }

    public String getFontBold() {
        return getString(ConfigKeys.FONT_BOLD);
    }

    public String getFyberAppId() {
        return getString(ConfigKeys.FYBER_APP_ID);
    }

    public String getFyberSecurityToken() {
        return getString(ConfigKeys.FYBER_SECURITY_TOKEN);
    }

    public boolean isOfferwallEnabled() {
        return getBoolean(ConfigKeys.OFFERWALL_ENABLED);
    }

    public int getHintsPerVideo() {
        return getInt(ConfigKeys.HINTS_PER_VIDEO);
    }

    public long getInterstitialAdInterval() {
        return getLong(ConfigKeys.INTERSTITIAL_AD_INTERVAL);
    }

    /**
     * The languages are kept as a JSON array of {"code", "name"} objects.
     */
    public ArrayList<PackTypeSort.Language> getLocalizationLanguages() {
        // A new Gson is made and the stored string is parsed on every call, so a later server
        // change shows up without any cache to reset.
        ArrayList<PackTypeSort.Language> languages = new ArrayList<>();
        JsonArray array = new Gson().fromJson(getString(ConfigKeys.LOCALIZATION_LANGUAGES), JsonArray.class);
        // A null parse result gives an empty list.
        if (array != null) {
            for (JsonElement element : array) {
                JsonObject item = element.getAsJsonObject();
                // Each element must be an object with string fields code and name; no default
                // stands in for a missing one.
                languages.add(new PackTypeSort.Language(item.get("code").getAsString(), item.get("name").getAsString()));
            }
        }
        return languages;
    }

    /**
     * The size is kept as "WIDTHxHEIGHT", for example "400x300".
     */
    public Point getLogoImageSizeLarge() {
        // Lower-casing also accepts "400X300". "400x300" splits into 400 and 300, each trimmed,
        // giving Point x 400 and y 300. Anything without exactly one separator fails here.
        String[] parts = getString(ConfigKeys.LOGO_IMAGE_SIZE_LARGE).toLowerCase().split("x");
        return new Point(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
    }

    public int getLogoSolveFbLoginMaxLogos() {
        return getInt(ConfigKeys.LOGO_SOLVE_FB_LOGIN_MAX_LOGOS);
    }

    public int getLogoSolveRateUsMaxLogos() {
        return getInt(ConfigKeys.LOGO_SOLVE_RATE_US_MAX_LOGOS);
    }

    public int getLogoSolveRateUsMinLogos() {
        return getInt(ConfigKeys.LOGO_SOLVE_RATE_US_MIN_LOGOS);
    }

    /**
     * Kept as a JSON object from type id to {"mc_correct_wait", "mc_incorrect_wait"} in ms.
     */
    public HashMap<Integer, HashMap<String, Integer>> getMcWaitTimeByType() {
        // The TypeToken keeps the generic types, so a JSON key "3" becomes Integer 3 and each
        // inner value an Integer.
        HashMap<Integer, HashMap<String, Integer>> map = new Gson().fromJson(getString(ConfigKeys.MC_WAIT_TIME_BY_TYPE),
                new TypeToken<HashMap<Integer, HashMap<String, Integer>>>() {}.getType());
        // A null parse result becomes an empty map, so callers can look up without a null check.
        return map == null ? new HashMap<>() : map;
    }

    public int getMpUnlockAt() {
        return getInt(ConfigKeys.MP_UNLOCK_AT);
    }

    public String getMpUnlockStrategy() {
        return getString(ConfigKeys.MP_UNLOCK_STRATEGY);
    }

    public int getPackCompleteHintsAmount() {
        return getInt(ConfigKeys.PACK_COMPLETE_HINTS_AMOUNT);
    }

    public int getPackCompleteImperfectScoreHintsAmount() {
        return getInt(ConfigKeys.PACK_COMPLETE_IMPERFECT_SCORE_HINTS_AMOUNT);
    }

    public int getPackListAdapter() {
        return getInt(ConfigKeys.PACK_LIST_ADAPTER);
    }

    public int getPackManualDownloadLimit() {
        return getInt(ConfigKeys.PACK_MANUAL_DOWNLOAD_LIMIT);
    }

    public int getPackRetryHintAmount() {
        return getInt(ConfigKeys.PACK_RETRY_HINT_AMOUNT);
    }

    /**
     * In seconds.
     */
    public long getPackRetryInterval() {
        return getLong(ConfigKeys.PACK_RETRY_INTERVAL);
    }

    public double getPackRetryTimeDecrementBy() {
        return getDouble(ConfigKeys.PACK_RETRY_TIME_DECREMENT_BY);
    }

    public int getPackUnlockHintsAmount() {
        return getInt(ConfigKeys.PACK_UNLOCK_HINTS_AMOUNT);
    }

    public int getPrimaryPlayFlags() {
        return getInt(ConfigKeys.PRIMARY_PLAY_FLAGS);
    }

    public int getPrimaryPlayTypeId() {
        return getInt(ConfigKeys.PRIMARY_PLAY_TYPE_ID);
    }

    public int getSecondaryPlayFlags() {
        return getInt(ConfigKeys.SECONDARY_PLAY_FLAGS);
    }

    public int getSecondaryPlayTypeId() {
        return getInt(ConfigKeys.SECONDARY_PLAY_TYPE_ID);
    }

    public int getPromoPid() {
        return getInt(ConfigKeys.PROMO_PID);
    }

    /**
     * A promo pack is set and the current time (epoch seconds) lies between its start and
     * expiration; an expiration of 0 never expires.
     */
    public boolean hasPromoPack() {
        // Milliseconds divided by 1000 and truncated give epoch seconds: 5999 ms gives 5.
        long now = System.currentTimeMillis() / 1000;
        long expiration = getLong(ConfigKeys.PROMO_EXPIRATION);
        // Example: pid 12, start 100 and expiration 0 give true from second 100 onward. With
        // expiration 200, it is true only for 100 ≤ now < 200. A pid of 0 or less always gives
        // false.
        return getPromoPid() > 0 && now >= getLong(ConfigKeys.PROMO_START)
                && (expiration == 0 || now < expiration);
    }

    public double getSalesMultiplier() {
        return getDouble(ConfigKeys.SALES_MULTIPLIER);
    }

    public boolean isSalesEnabled() {
        return getBoolean(ConfigKeys.SALES_ENABLED_V2);
    }

    /**
     * True once per sale: the sale runs now (epoch seconds between start and end) and its start
     * differs from the last sale seen, which is then stored.
     */
    public boolean isNewSale() {
        long now = System.currentTimeMillis() / 1000;
        long start = getLong(ConfigKeys.SALES_START_TIME);
        long end = getLong(ConfigKeys.SALES_END_TIME);
        // The end is exclusive. Start is narrowed to int both here and when stored below, so the
        // two stored values compare the same way.
        if (now < start || now >= end || GamePrefs.getLastSale() == (int) start)
            return false;
        // Storing the start makes later calls during the same sale return false. A sale with a
        // different start time returns true once again.
        GamePrefs.setLastSale((int) start);
        return true;
    }

    public String getSisterAppBtnLabel() {
        return getString(ConfigKeys.SISTER_APP_BTN_LABEL);
    }

    public String getSisterAppBtnPackage() {
        return getString(ConfigKeys.SISTER_APP_BTN_PACKAGE);
    }

    public boolean isSisterAppBtnEnabled() {
        return getBoolean(ConfigKeys.SISTER_APP_BTN_ENABLED);
    }

    public boolean isSisterAppBtnNewFlagEnabled() {
        return getBoolean(ConfigKeys.SISTER_APP_BTN_NEW_FLAG_ENABLED);
    }

    public String getTwitterScreenName() {
        return getString(ConfigKeys.TWITTER_SCREEN_NAME);
    }

    public int getTypesAnimationDelay() {
        return getInt(ConfigKeys.TYPES_ANIMATION_DELAY);
    }

    public int getTypesFlags() {
        return getInt(ConfigKeys.TYPES_FLAGS);
    }

    /**
     * Kept as a comma-separated list of version codes.
     */
    public String[] getUpdateBadVersions() {
        String versions = getString(ConfigKeys.UPDATE_BAD_VERSIONS);
        // This splits on commas and drops whitespace around them: "12, 15 ,20" gives "12", "15"
        // and "20".
        return TextUtils.isEmpty(versions) ? new String[0] : versions.split("\\s*,\\s*");
    }

    public String getUpdateChangeLog() {
        return getString(ConfigKeys.UPDATE_CHANGE_LOG);
    }

    public String getUpdateCustomMessage() {
        return getString(ConfigKeys.UPDATE_CUSTOM_MESSAGE);
    }

    public String getUpdateCustomTitle() {
        return getString(ConfigKeys.UPDATE_CUSTOM_TITLE);
    }

    public int getUpdateMinVersion() {
        return getInt(ConfigKeys.UPDATE_MIN_VERSION);
    }

    public int getUpdateNewVersion() {
        return getInt(ConfigKeys.UPDATE_NEW_VERSION);
    }

    public String getUpdateTargetPackageName() {
        return getString(ConfigKeys.UPDATE_TARGET_PACKAGE_NAME);
    }

    public boolean isUpdateHasChangeLog() {
        return getBoolean(ConfigKeys.UPDATE_HAS_CHANGE_LOG);
    }

    public int getUserRankEnabled() {
        return getInt(ConfigKeys.USER_RANK_ENABLED);
    }

    public double getUserRankMinShowPercentile() {
        return getDouble(ConfigKeys.USER_RANK_MIN_SHOW_PERCENTILE);
    }

    public int getUserRankMinShowRank() {
        return getInt(ConfigKeys.USER_RANK_MIN_SHOW_RANK);
    }

    public boolean isUserPercentileEnabled() {
        return getBoolean(ConfigKeys.USER_PERCENTILE_ENABLED);
    }

    public boolean hasImageCredits() {
        return getBoolean(ConfigKeys.HAS_IMAGE_CREDITS);
    }

    public boolean hasQuestions() {
        return getBoolean(ConfigKeys.HAS_QUESTIONS);
    }

    public boolean isBannerAdEnabledV2() {
        return getBoolean(ConfigKeys.BANNER_AD_ENABLED_V2);
    }

    public boolean isDailyPuzzleEnabled() {
        return getBoolean(ConfigKeys.DAILY_PUZZLE_ENABLED);
    }

    public boolean isDebug() {
        return getBoolean(ConfigKeys.IS_DEBUG);
    }

    public boolean isFullScreenLogoEnabled() {
        return getBoolean(ConfigKeys.ALLOW_FULLSCREEN_LOGO);
    }

    public boolean isIapEnabled() {
        return getBoolean(ConfigKeys.IAP_ENABLED);
    }

    public boolean isInterstitialAdDailyCloseEnabled() {
        return getBoolean(ConfigKeys.INTERSTITIAL_AD_DAILY_CLOSE_ENABLED);
    }

    public boolean isInterstitialAdLogoSolveEnabled() {
        return getBoolean(ConfigKeys.INTERSTITIAL_AD_LOGO_SOLVE_ENABLED);
    }

    public boolean isKbSequenceFlow() {
        return getBoolean(ConfigKeys.KB_SEQUENCE_FLOW);
    }

    public boolean isLikeDislikeEnabled() {
        return getBoolean(ConfigKeys.LIKE_AND_DISLIKE_ENABLED);
    }

    public boolean isLocalizationsEnabled() {
        return getBoolean(ConfigKeys.LOCALIZATION_ENABLED);
    }

    public boolean isLogoSolveFbLoginEnabled() {
        return getBoolean(ConfigKeys.LOGO_SOLVE_FB_LOGIN_ENABLED);
    }

    public boolean isLogoSolveRateUsEnabled() {
        return getBoolean(ConfigKeys.LOGO_SOLVE_RATE_US_ENABLED);
    }

    public boolean isMultiplayerModeActive() {
        return getBoolean(ConfigKeys.MULTIPLAYER_MODE_V3);
    }

    public boolean isMultiplayerStandaloneMode() {
        return getBoolean(ConfigKeys.MULTIPLAYER_STANDALONE_MODE);
    }

    public boolean isMultipleChoiceMode() {
        return getBoolean(ConfigKeys.MULTIPLE_CHOICE_MODE);
    }

    public boolean isOfflineModeEnabledByDefault() {
        return getBoolean(ConfigKeys.IS_OFFLINE_MODE_ENABLED_BY_DEFAULT);
    }

    public boolean isOfflineModeEnabledByServer() {
        return getBoolean(ConfigKeys.IS_OFFLINE_MODE_ENABLED_BY_SERVER);
    }

    public boolean isOurAppsRealignOnsession() {
        return getBoolean(ConfigKeys.OUR_APPS_REALIGN_ONSESSION);
    }

    public boolean isPackListRememberLastOpen() {
        return getBoolean(ConfigKeys.PACK_LIST_REMEMBER_LAST_OPEN);
    }

    public boolean isPacksMoreSoonMessageEnabled() {
        return getBoolean(ConfigKeys.PACKS_MORE_SOON_MESSAGE_ENABLED);
    }

    public boolean isRateUsButtonEnabled() {
        return getBoolean(ConfigKeys.RATE_US_BUTTON_ENABLED);
    }

    /**
     * Like every boolean getter here, this unboxes the stored Boolean, which convert guarantees
     * for server values.
     */
    public boolean isRewardedVideoAdEnabled() {
        return getBoolean(ConfigKeys.REWARDED_VIDEO_AD_ENABLED);
    }

    public boolean isSecondaryPlayDisableTutorial() {
        return getBoolean(ConfigKeys.SECONDARY_PLAY_DISABLE_TUTORIAL);
    }

    public boolean isSettingsRateUsEnabled() {
        return getBoolean(ConfigKeys.SETTINGS_RATE_US_ENABLED);
    }
}
