/*
 * Describes one pack, and its getters fall back to other fields when an optional name or image is
 * empty. Unlock state and completion are not stored; they are worked out on each call. Unlock
 * state comes from Game.answers counts for the pack's type. Completion comes either from the
 * multiple-choice record in GameData or from the keyboard answer count, chosen by the mode
 * ConfigManager reports. setNewFlag writes a per-pack preference key.
 */
package com.telvevel.logocore.models.types;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.sync.GameData;
import com.telvevel.logocore.models.sync.MCPackData;
import com.telvevel.logocore.utils.GamePrefs;

import java.io.Serializable;

/**
 * A pack of logos inside a pack type. It unlocks once the player has solved unlock_at logos of
 * its type.
 */
public class Pack implements Serializable {
    private int pid;
    private int tid;
    private String name;
    @SerializedName("name_en")
    private String nameEnglish;
    @SerializedName("promotion_name")
    private String promotionName;
    private String image;
    @SerializedName("large_image")
    private String largeImage;
    @SerializedName("large_completion_image")
    private String largeCompletionImage;
    @SerializedName("unlock_at")
    private int unlockAt;
    private String enabled;
    /**
     * Only the value 1 makes isScrambled true.
     */
    private int scrambled;
    private int position;
    @SerializedName("logos_count")
    private int logosCount;

    public Pack(int pid, int tid, String name, String nameEnglish, String promotionName, String image,
                String largeImage, String largeCompletionImage, int unlockAt, String enabled, int scrambled,
                int position, int logosCount) {
        this.pid = pid;
        this.tid = tid;
        this.name = name;
        this.nameEnglish = nameEnglish;
        this.promotionName = promotionName;
        this.image = image;
        this.largeImage = largeImage;
        this.largeCompletionImage = largeCompletionImage;
        this.unlockAt = unlockAt;
        this.enabled = enabled;
        this.scrambled = scrambled;
        this.position = position;
        this.logosCount = logosCount;
    }

    /**
     * Marks a pack as newly enabled; the pack list shows it as new.
     */
    public static void setNewFlag(int pid) {
        // The key includes the pack id, for example pid 12 gives "pack_new_12".
        GamePrefs.setIntValue("pack_new_" + pid, 1);
    }

    public int getPid() {
        return pid;
    }

    public int getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getNameEnglish() {
        // A null or empty English name falls back to the pack's own name.
        return TextUtils.isEmpty(nameEnglish) ? name : nameEnglish;
    }

    public String getPromotionName() {
        return TextUtils.isEmpty(promotionName) ? name : promotionName;
    }

    public String getImage() {
        return image;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public String getLargeCompletionImage() {
        return largeCompletionImage;
    }

    public String getImageUrl() {
        // Returns the stored image as it is, with no base URL added.
        return image;
    }

    public String getLargeImageUrl() {
        // The fallback chain is large image, then image; getLargeCompletionImageUrl adds the
        // completion image in front of it.
        return TextUtils.isEmpty(largeImage) ? image : largeImage;
    }

    public String getLargeCompletionImageUrl() {
        return TextUtils.isEmpty(largeCompletionImage) ? getLargeImageUrl() : largeCompletionImage;
    }

    public int getUnlockAt() {
        return unlockAt;
    }

    public String getEnabled() {
        return enabled;
    }

    public int getScrambled() {
        return scrambled;
    }

    public boolean isScrambled() {
        return scrambled == 1;
    }

    public int getPosition() {
        return position;
    }

    public int getLogosCount() {
        return logosCount;
    }

    public void setLogosCount(int logosCount) {
        // Replaces the count that the constructor set, which changes the outcome of isCompleted in
        // keyboard mode.
        this.logosCount = logosCount;
    }

    public int getAnswersCount() {
        return Game.answers.getPackAnswersCount(pid);
    }

    /**
     * Answers still needed in this pack's type before it unlocks; 0 when unlocked.
     */
    public int getUnlockRemainingAnswersCount() {
        // Example: unlockAt 30 with 12 answers in the type gives 18; with 40 answers, max clamps
        // the result to 0.
        return Math.max(0, unlockAt - Game.answers.getTypeAnswersCount(tid));
    }

    public boolean isUnlocked() {
        // A pack with unlockAt 0 or less is always unlocked.
        return getUnlockRemainingAnswersCount() == 0;
    }

    /**
     * Multiple-choice packs are completed once an attempt was finished; keyboard packs once every
     * logo is solved.
     */
    public boolean isCompleted() {
        if (ConfigManager.getInstance().isMultipleChoiceMode()) {
            // A completedAt of 0 means no attempt was ever finished, and a pack with no record at
            // all is not completed either.
            MCPackData data = GameData.getInstance().getMCGameData().getPackData(pid);
            return data != null && data.getCompletedAt() > 0;
        }
        // A pack with 0 logos is never completed in keyboard mode; >= still counts the pack as
        // completed if the answer count goes past logosCount.
        return logosCount > 0 && getAnswersCount() >= logosCount;
    }
}
