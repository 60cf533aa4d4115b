/*
 * Tracks one pack's multiple-choice attempt: answered logos in a list and hint counts in a map by
 * logo id. Progress and score are counted from the list, and completion compares that progress
 * with the pack's logo count from Game.packs.
 */
package com.telvevel.logocore.models.sync;

import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.types.Pack;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running multiple-choice attempt of a pack: the logos answered so far, in order, and the
 * hints used per logo.
 */
public class CurrentAttempt {
    private int pid;
    /**
     * Loops iterate over a snapshot, so a logo added during a loop causes no
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<MCLogoData> logos = new CopyOnWriteArrayList<>();
    private HashMap<Integer, Integer> hints = new HashMap<>();

    public CurrentAttempt(int pid) {
        this.pid = pid;
    }

    public CopyOnWriteArrayList<MCLogoData> getLogos() {
        return logos;
    }

    /**
     * Number of logos answered; the pager resumes at this position.
     */
    public int getProgress() {
        return logos.size();
    }

    public boolean isComplete() {
        Pack pack = Game.packs.getPack(pid);
        // False while the pack is unknown. With 10 logos in the pack, 10 or more answers count as
        // complete.
        return pack != null && getProgress() >= pack.getLogosCount();
    }

    /**
     * Clears answers and hints but keeps pid, so the same pack starts over.
     */
    public void reset() {
        logos.clear();
        hints.clear();
    }

    public boolean isLogoSolved(int lid) {
        MCLogoData data = getLogoData(lid);
        return data != null && data.isCorrect();
    }

    public MCLogoData getLogoData(int lid) {
        // Linear scan; addLogo does not stop duplicates, so the first entry for an id wins.
        for (MCLogoData data : logos) {
            if (data.getId() == lid)
                return data;
        }
        return null;
    }

    public void addLogo(MCLogoData data) {
        logos.add(data);
    }

    /**
     * Correct answers so far.
     */
    public int getScore() {
        int score = 0;
        for (MCLogoData data : logos) {
            // Counts every correct entry, duplicates included.
            if (data.isCorrect())
                score++;
        }
        return score;
    }

    public int getLogoHints(int lid) {
        Integer count = hints.get(lid);
        // A logo with no recorded hints gives 0.
        return count == null ? 0 : count;
    }

    public void setLogoHints(int lid, int count) {
        hints.put(lid, count);
    }
}
