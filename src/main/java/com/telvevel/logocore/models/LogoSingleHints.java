package com.telvevel.logocore.models;

import com.telvevel.logocore.models.sync.GameData;
import com.telvevel.logocore.models.sync.KBGameData;
import com.telvevel.logocore.models.types.Logo;

import java.util.List;

/**
 * Keyboard-mode hints: each hint shows the logo's next hint text. Counts are kept in KBGameData.
 */
public class LogoSingleHints extends LogoHints {
    public LogoSingleHints(Logo logo, int hintsCount, int cluesUsed) {
        super(logo, hintsCount, cluesUsed);
    }

    @Override
    protected void save() {
        KBGameData data = GameData.getInstance().getKBGameData();
        KBGameData.KBLogoData logoData = data.getOrCreateLogoData(logo.getLid(), logo.getPid());
        logoData.hints = hintsCount;
        logoData.clues = cluesUsed;
        data.save();
    }

    @Override
    protected int getMaxHints() {
        return logo.getHintTexts().size();
    }

    /**
     * The latest hint text taken; null before the first.
     */
    @Override
    public String getCurrent() {
        List<String> texts = logo.getHintTexts();
        if (hintsCount <= 0 || texts.isEmpty())
            return null;
        return texts.get(Math.min(hintsCount, texts.size()) - 1);
    }
}
