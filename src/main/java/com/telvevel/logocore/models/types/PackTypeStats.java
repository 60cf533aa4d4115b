package com.telvevel.logocore.models.types;

import android.text.TextUtils;

/**
 * How many players of a type solved how many of its logos. distribution lists
 * "solved:players" pairs, ascending by solved: players who solved at least that many.
 */
public class PackTypeStats {
    private int tid;
    private int total;
    private String distribution;

    public PackTypeStats(int tid, int total, String distribution) {
        this.tid = tid;
        this.total = total;
        this.distribution = distribution;
    }

    public int getTid() {
        return tid;
    }

    public int getTotal() {
        return total;
    }

    public String getDistribution() {
        return distribution;
    }

    /**
     * Players who solved at least the given count. Between two listed counts it takes the lower
     * count's players, scaled linearly towards the next.
     */
    private double playersWithAtLeast(int solved) {
        if (TextUtils.isEmpty(distribution))
            return 0;
        double prevSolved = 0, prevPlayers = total;
        for (String pair : distribution.split(",")) {
            String[] parts = pair.split(":");
            int s = Integer.parseInt(parts[0].trim());
            int p = Integer.parseInt(parts[1].trim());
            if (solved <= s) {
                if (s == prevSolved)
                    return p;
                return prevPlayers + (p - prevPlayers) * (solved - prevSolved) / (s - prevSolved);
            }
            prevSolved = s;
            prevPlayers = p;
        }
        return 0;
    }

    /**
     * 1 plus the players who solved more.
     */
    public long calculateUserRank(int solved) {
        return Math.round(playersWithAtLeast(solved + 1)) + 1;
    }

    /**
     * Percent of the players that solved fewer logos.
     */
    public double calculateUserPercentile(int solved) {
        if (total <= 0)
            return 0;
        return 100.0 * (total - playersWithAtLeast(solved)) / total;
    }
}
