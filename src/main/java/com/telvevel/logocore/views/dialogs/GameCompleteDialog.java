/*
 * Supplies the title and subtitle texts of the game-complete dialog.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.R;

/**
 * Shown once every logo of the game is solved.
 */
public class GameCompleteDialog extends BaseMessageDialog {

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.game_complete_title);
    }

    @Override
    public String getSubtitle() {
        // Puts the total logo count in place of the [total_count] token, so a count of 300 appears
        // as "300".
        return ResourceUtils.getString(R.string.game_complete_text).replace("[total_count]", Game.packs.getTotalLogoCount() + "");
    }
}
