/*
 * Describes one pack type. The full name and badge image fall back to the name and image when
 * empty, and isComplete asks Game.packs for the type's packs instead of storing a flag.
 */
package com.telvevel.logocore.models.types;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telvevel.logocore.models.Game;

import java.io.Serializable;

/**
 * A group of packs (a "type"), shown in the pack types list.
 */
public class PackType implements Serializable {
    private int tid;
    private String name;
    @SerializedName("full_name")
    private String fullName;
    private String image;
    @SerializedName("badge_image")
    private String badgeImage;
    private int scrambled;
    private int position;
    private int priority;

    public PackType(int tid, String name, String fullName, String image, String badgeImage, int scrambled,
                    int position, int priority) {
        this.tid = tid;
        this.name = name;
        this.fullName = fullName;
        this.image = image;
        this.badgeImage = badgeImage;
        this.scrambled = scrambled;
        this.position = position;
        this.priority = priority;
    }

    public int getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        // A null or empty full name falls back to the short name.
        return TextUtils.isEmpty(fullName) ? name : fullName;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getBadgeImage() {
        return badgeImage;
    }

    public String getBadgeImageUrl() {
        // With no badge image, the type's own image is used.
        return TextUtils.isEmpty(badgeImage) ? image : badgeImage;
    }

    public int getScrambled() {
        return scrambled;
    }

    public boolean isScrambled() {
        // Only the value 1 counts as scrambled.
        return scrambled == 1;
    }

    public int getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Every pack of the type is completed.
     */
    public boolean isComplete() {
        // A type with no packs is reported as not complete. Example: 4 packs with 4 completed
        // gives true, and 3 completed gives false.
        int packs = Game.packs.getPacksListByType(tid).size();
        return packs > 0 && Game.packs.getCompletedPacksCountByType(tid) == packs;
    }
}
