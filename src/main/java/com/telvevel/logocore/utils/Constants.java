package com.telvevel.logocore.utils;

import com.telvevel.logocore.helpers.network.RestClient;

/**
 * Server endpoints. The REST paths are relative and resolve against the API base URL setting at
 * call time; the two pages opened in the browser are built on the same setting.
 */
public class Constants {
    public static final String SEND_EVENTS_URL = "events";
    public static final String SYNC_CONTENT_URL = "content/sync";
    public static final String UPDATE_KB_GAME_DATA_URL = "users/sync/kb";
    public static final String UPDATE_MC_GAME_DATA_URL = "users/sync/mc";
    public static final String OPPONENT_MATCHES_URL = "matches/opponent";

    public static final String APP_SHARE_URL = RestClient.getBaseUrl() + "share";
    public static final String IMAGE_CREDITS_URL = RestClient.getBaseUrl() + "image-credits";
}
