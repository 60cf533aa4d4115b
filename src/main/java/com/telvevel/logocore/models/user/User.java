/*
 * User is a singleton read from GamePrefs on the first getInstance call. When nothing is stored, a
 * new user is created with the configured start hints and saved at once. Each hint change saves
 * and posts an EventBus event. updateFrom merges the server copy and posts USER_UPDATED on the
 * main looper. The multiplayer state is transient and is never saved. reload drops the instance so
 * the next getInstance reads GamePrefs again.
 */
package com.telvevel.logocore.models.user;

import android.os.Handler;
import android.os.Looper;

import com.telvevel.logocore.helpers.JsonHelper;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player: profile, hints and single-player stats. Saved as JSON through GamePrefs after every
 * change. A player who never logged in has the id "default".
 */
public class User {
    private static User instance;

    private String id = "default";
    private String name;
    private String picture;
    private String country;
    private int level;
    private int hints;
    private SpStats spStats = new SpStats();
    /**
     * Transient, so the saved JSON never holds it; a null value is read as IDLE.
     */
    private transient MPUserState mpUserState;

    public enum MPUserState {
        IDLE, IN_MATCH_MAKING, IN_GAME, ON_RESULT
    }

    public static class SpStats {
        private int logosSolved;

        public int getLogosSolved() {
            return logosSolved;
        }

        public void addLogosSolved(int count) {
            logosSolved += count;
        }
    }

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = GamePrefs.getUser();
            if (instance == null) {
                // A new player gets the configured start hints and is saved right away, so the
                // next load finds a stored user.
                instance = new User();
                instance.hints = ConfigManager.getInstance().getStartHintsCount();
                instance.save();
            }
        }
        return instance;
    }

    /**
     * Drops the loaded user, so the next getInstance reads it from GamePrefs again.
     */
    public static synchronized void reload() {
        instance = null;
    }

    public void save() {
        GamePrefs.setUser(this);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getCountry() {
        return country;
    }

    public int getLevel() {
        return level;
    }

    public int getHints() {
        return hints;
    }

    public SpStats getSpStats() {
        return spStats;
    }

    public MPUserState getMpUserState() {
        return mpUserState == null ? MPUserState.IDLE : mpUserState;
    }

    public void setMpUserState(MPUserState mpUserState) {
        this.mpUserState = mpUserState;
    }

    /**
     * Synchronized with useHints and updateFrom, so changes to hints made on different threads do
     * not overwrite each other.
     */
    public synchronized void awardHints(int amount) {
        hints += amount;
        save();
        // This posts on the calling thread, unlike updateFrom, which posts through the main
        // looper.
        EventBus.post(EventType.HINTS_EARNED);
    }

    /**
     * Pays cost hints; false, and nothing paid, when the player has fewer.
     */
    public synchronized boolean useHints(int cost) {
        // Example: with 3 hints, a cost of 5 returns false and leaves 3; a cost of 3 leaves 0 and
        // returns true.
        if (hints < cost)
            return false;
        hints -= cost;
        save();
        EventBus.post(EventType.HINTS_DEDUCTED);
        return true;
    }

    /**
     * Takes the server's copy of the player; fields the server left out stay as they are.
     */
    public synchronized void updateFrom(User user) {
        if (user == null)
            return;
        if (user.id != null) id = user.id;
        if (user.name != null) name = user.name;
        if (user.picture != null) picture = user.picture;
        if (user.country != null) country = user.country;
        // level and hints are primitives and are always copied, so a server copy with 0 hints sets
        // hints to 0.
        level = user.level;
        hints = user.hints;
        if (user.spStats != null) spStats = user.spStats;
        save();
        // The event goes through a main-looper Handler, so its listeners run on the main thread
        // whichever thread made the call.
        new Handler(Looper.getMainLooper()).post(() -> EventBus.post(EventType.USER_UPDATED));
    }

    public JSONObject toJsonObject() {
        try {
            // The user is written with JsonHelper and parsed back; if parsing fails, an empty
            // object is returned instead of throwing.
            return new JSONObject(JsonHelper.toJson(this));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
