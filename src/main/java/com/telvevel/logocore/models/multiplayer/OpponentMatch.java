/*
 * Extends a server match with what a list row needs: its group, whether it is a header or footer,
 * its opponents, and the user's wins, losses and scores against them.
 */
package com.telvevel.logocore.models.multiplayer;

import java.util.ArrayList;

/**
 * A match as listed in the lobby and in the head-to-head history, or a group header or footer of
 * such a list.
 */
public class OpponentMatch extends Match {
    /**
     * Header and footer rows set these through the setters; a plain match row leaves both flags
     * false.
     */
    private String group;
    private boolean headerItem;
    private boolean footerItem;
    private long createdAt;
    /**
     * Starts as an empty list, so getOpponents gives an empty list, not null, unless the field is
     * replaced.
     */
    private ArrayList<MPPlayer> opponents = new ArrayList<>();
    private int myWins;
    private int myLosses;
    private int myScore;
    private int opponentScore;
    private boolean surrendered;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isHeaderItem() {
        return headerItem;
    }

    public void setHeaderItem(boolean headerItem) {
        this.headerItem = headerItem;
    }

    public boolean isFooterItem() {
        return footerItem;
    }

    public void setFooterItem(boolean footerItem) {
        this.footerItem = footerItem;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public ArrayList<MPPlayer> getOpponents() {
        // Returns the stored list itself, so a caller that changes it changes this match.
        return opponents;
    }

    public int getMyWins() {
        return myWins;
    }

    public int getMyLosses() {
        return myLosses;
    }

    public int getMyScore() {
        return myScore;
    }

    public int getOpponentScore() {
        return opponentScore;
    }

    public boolean isSurrendered() {
        return surrendered;
    }
}
