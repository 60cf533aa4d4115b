package com.telvevel.logocore.models;

import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.sync.CurrentAttempt;
import com.telvevel.logocore.models.sync.GameData;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.logo.LogoViewHolder;

/**
 * The hints, clues and reveal of one logo, each paid from the player's hints. In multiple-choice
 * mode a hint removes one wrong choice (two at most) and the count is kept in the pack's current
 * attempt; LogoSingleHints keeps the keyboard mode's hint texts and clues.
 */
public class LogoHints {
    protected static final int MC_MAX_HINTS = 2;

    protected final Logo logo;
    protected final CurrentAttempt attempt;
    protected int hintsCount;
    /** Bit 1: clue 1 used, bit 2: clue 2 used. */
    protected int cluesUsed;

    public LogoHints(Logo logo, CurrentAttempt attempt) {
        this.logo = logo;
        this.attempt = attempt;
        this.hintsCount = attempt.getLogoHints(logo.getLid());
    }

    public LogoHints(Logo logo, int hintsCount, int cluesUsed) {
        this.logo = logo;
        this.attempt = null;
        this.hintsCount = hintsCount;
        this.cluesUsed = cluesUsed;
    }

    /**
     * Stores the counts after a change.
     */
    protected void save() {
        if (attempt != null) {
            attempt.setLogoHints(logo.getLid(), hintsCount);
            GameData.getInstance().getMCGameData().saveGameDataInPref(true);
        }
    }

    protected int getMaxHints() {
        return MC_MAX_HINTS;
    }

    /**
     * What the hints used so far show; null before the first.
     */
    public String getCurrent() {
        return hintsCount > 0 ? String.valueOf(hintsCount) : null;
    }

    public int getHintsValue() {
        return hintsCount;
    }

    public int getHintsCount() {
        return hintsCount;
    }

    public boolean hasMore() {
        return hintsCount < getMaxHints();
    }

    private int getNextHintCost() {
        return hintsCount == 0 ? ConfigManager.getInstance().getFirstHintCost()
                : ConfigManager.getInstance().getSecondHintCost();
    }

    public boolean canGetNext() {
        return User.getInstance().getHints() >= getNextHintCost();
    }

    /**
     * Pays for and takes the next hint; returns what the hints now show, or null when the player
     * cannot pay or none is left.
     */
    public String getNext() {
        if (!hasMore() || !User.getInstance().useHints(getNextHintCost()))
            return null;
        hintsCount++;
        save();
        return getCurrent();
    }

    public boolean canReveal() {
        return User.getInstance().getHints() >= ConfigManager.getInstance().getRevealCost();
    }

    /**
     * Pays the reveal cost and answers the logo through the page, as if the player had given the
     * answer.
     */
    public void revealAnswer(LogoViewHolder holder, Logo logo) {
        if (!User.getInstance().useHints(ConfigManager.getInstance().getRevealCost()))
            return;
        if (ConfigManager.getInstance().isMultipleChoiceMode())
            holder.onAnswerSelected(logo.getName());
        else
            holder.onAnswerEntered(logo.getName());
    }

    public boolean hasClue1() {
        return logo.getClue1() != null && !logo.getClue1().isEmpty();
    }

    public boolean hasClue2() {
        return logo.getClue2() != null && !logo.getClue2().isEmpty();
    }

    public boolean isClue1Used() {
        return (cluesUsed & 1) != 0;
    }

    public boolean isClue2Used() {
        return (cluesUsed & 2) != 0;
    }

    public boolean canGetClue() {
        return User.getInstance().getHints() >= ConfigManager.getInstance().getClueHintCost();
    }

    private void useClue(int bit) {
        if ((cluesUsed & bit) != 0 || !User.getInstance().useHints(ConfigManager.getInstance().getClueHintCost()))
            return;
        cluesUsed |= bit;
        save();
    }

    public void useClue1() {
        useClue(1);
    }

    public void useClue2() {
        useClue(2);
    }

    public String getClue1() {
        return logo.getClue1();
    }

    public String getClue2() {
        return logo.getClue2();
    }
}
