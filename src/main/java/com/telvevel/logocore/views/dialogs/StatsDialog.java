/*
 * Message dialog whose subtitle puts together three lines of progress from the game's global state
 * each time it is asked for.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.types.TypesStats;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.R;
import app.resource.ids.ResourceIds;

/**
 * The player's progress: completed packs, solved logos and hints left.
 */
public class StatsDialog extends BaseMessageDialog {

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.stats_dialog_title);
    }

    @Override
    public String getSubtitle() {
        // A fresh TypesStats is filled from Game's pack types, answers and packs on every call, so
        // the numbers reflect the current state rather than a cached one.
        TypesStats stats = new TypesStats();
        stats.updateStats(Game.packTypesViewModel, Game.answers, Game.packs);
        // The first format takes the packs label and two counts, the second two counts, and the
        // hints line swaps its "[amount]" placeholder for the hint count, e.g. 5 hints turn
        // "[amount]" into "5".
        return String.format(ResourceUtils.getString(ResourceIds.pack_stats_format), ResourceUtils.getString(ResourceIds.packs_label),
                stats.completedPacks, stats.totalPacks)
                + "\n" + String.format(ResourceUtils.getString(ResourceIds.logo_stats_format), stats.solvedLogos, stats.totalLogos)
                + "\n" + ResourceUtils.getString(R.string.stats_dialog_hints).replace("[amount]", User.getInstance().getHints() + "");
    }
}
