/*
 * updateStats clears the four counters and then adds up, type by type, the figures from the packs
 * and answers view models, so calling it again recomputes the totals instead of adding to them.
 */
package com.telvevel.logocore.models.types;

import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.viewModels.PackTypesViewModel;
import com.telvevel.logocore.models.viewModels.PacksViewModel;

/**
 * Pack and logo totals over every pack type, for the main menu.
 */
public class TypesStats {
    public int completedPacks;
    public int totalPacks;
    public int solvedLogos;
    public int totalLogos;

    public void updateStats(PackTypesViewModel types, Game.Answers answers, PacksViewModel packs) {
        // Without this reset, each call would add to the previous totals.
        completedPacks = 0;
        totalPacks = 0;
        solvedLogos = 0;
        totalLogos = 0;

        for (PackType type : types.getTypeList().values()) {
            totalPacks += packs.getPacksListByType(type.getTid()).size();
            completedPacks += packs.getCompletedPacksCountByType(type.getTid());
            totalLogos += packs.getTypeLogoCount(type.getTid());
            solvedLogos += answers.getTypeAnswersCount(type.getTid());
        }
    }
}
