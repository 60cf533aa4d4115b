package com.telvevel.logocore.helpers.gameplay;

import com.telvevel.logocore.helpers.config.MPConfig;

/**
 * The server's match settings under the name MPFeaturesHelper writes them by; they are kept in
 * MPConfig, where the game screen reads them.
 */
public class MatchSettings {
    public static MPConfig getInstance() {
        return MPConfig.getInstance();
    }
}
