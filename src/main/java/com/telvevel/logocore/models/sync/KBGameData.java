/*
 * Keeps keyboard-mode progress as a list of per-logo records, plus a lookup map by logo id that is
 * built on the first lookup. getOrCreateLogoData adds each new record to both the list and the map
 * so the two stay in step. save writes the whole object as JSON to GamePrefs. The static helpers
 * read through the GameData singleton and return 0 for logos that have no record.
 */
package com.telvevel.logocore.models.sync;

import com.telvevel.logocore.helpers.JsonHelper;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.utils.GamePrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keyboard-mode progress per logo (solved, answer, hints and clues used), kept as JSON in
 * GamePrefs ("kb_game_data") and synced with the server.
 */
public class KBGameData {
    private ArrayList<KBLogoData> logos = new ArrayList<>();
    /**
     * Transient, so JSON leaves it out; it is null after parsing until getLogoData rebuilds it.
     */
    private transient HashMap<Integer, KBLogoData> logoMap;

    public static class KBLogoData {
        public int id;
        public int pid;
        public int hints;
        /** Bit 1: clue 1 used, bit 2: clue 2 used. */
        public int clues;
        public boolean solved;
        public String answer;
    }

    /**
     * Rebuilds the lookup by logo id after parsing.
     */
    public void onDeserialize() {
        logoMap = new HashMap<>();
        for (KBLogoData data : logos) {
            // If two records share an id, the later one wins in the map.
            logoMap.put(data.id, data);
        }
    }

    public ArrayList<KBLogoData> getLogos() {
        return logos;
    }

    public KBLogoData getLogoData(int lid) {
        // This lazy rebuild also covers a freshly constructed object, so callers never need to
        // call onDeserialize first.
        if (logoMap == null)
            onDeserialize();
        return logoMap.get(lid);
    }

    public KBLogoData getOrCreateLogoData(int lid, int pid) {
        KBLogoData data = getLogoData(lid);
        if (data == null) {
            data = new KBLogoData();
            data.id = lid;
            data.pid = pid;
            // Both the list and the map must get the record: the list is what gets saved, the map
            // is what lookups use; getLogoData has already made the map non-null.
            logos.add(data);
            logoMap.put(lid, data);
        }
        return data;
    }

    public void save() {
        GamePrefs.setKbGameData(JsonHelper.toJson(this));
    }

    public static int getLogoHints(Logo logo) {
        KBLogoData data = GameData.getInstance().getKBGameData().getLogoData(logo.getLid());
        return data == null ? 0 : data.hints;
    }

    public static int getLogoClues(Logo logo) {
        KBLogoData data = GameData.getInstance().getKBGameData().getLogoData(logo.getLid());
        return data == null ? 0 : data.clues;
    }
}
