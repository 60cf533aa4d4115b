package com.telvevel.logocore.models.multiplayer;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A player of a multiplayer match, as the game's server sends it.
 */
public class MPPlayer implements Serializable {
    private String id;
    private String name;
    private String picture;
    private String country;
    private int level;
    private boolean dummy;
    private String status;

    public MPPlayer() {
    }

    protected MPPlayer(String id, String name, String picture) {
        this.id = id;
        this.name = name;
        this.picture = picture;
    }

    public MPPlayer(MPPlayer other) {
        this.id = other.id;
        this.name = other.name;
        this.picture = other.picture;
        this.country = other.country;
        this.level = other.level;
        this.dummy = other.dummy;
        this.status = other.status;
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

    public boolean isDummyPlayer() {
        return dummy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Loads the picture into the view with corners rounded by the given radius.
     */
    public static void setProfileRoundImageView(ImageView view, String picture, int radius) {
        if (view == null || TextUtils.isEmpty(picture)) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
        ImageLoader.getInstance().displayImage(picture, view, options);
    }

    /**
     * Shows the country's name in the device language for a two-letter country code.
     */
    public static void setCountryName(TextView view, String country) {
        if (view == null) {
            return;
        }
        view.setText(TextUtils.isEmpty(country) ? "" : new Locale("", country).getDisplayCountry());
    }

    public static void setPlayerLevel(TextView view, int level) {
        if (view != null) {
            view.setText(String.valueOf(level));
        }
    }

    /**
     * Names the flag's country for accessibility; the layout's placeholder image stays.
     */
    public static void setCountryFlag(ImageView view, String country) {
        if (view != null) {
            view.setContentDescription(country);
        }
    }

    /**
     * The opponent of a two-player match: the first player in the list, or null when there is
     * none.
     */
    public static MPPlayer getSingleOpponent(ArrayList<MPPlayer> opponents) {
        if (opponents == null || opponents.isEmpty()) {
            return null;
        }
        return opponents.get(0);
    }
}
