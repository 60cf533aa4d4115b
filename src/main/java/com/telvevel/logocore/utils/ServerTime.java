package com.telvevel.logocore.utils;

/**
 * Keeps the difference between this device's clock and the game server's, in milliseconds
 * (device minus server), as the server's settings report it.
 */
public class ServerTime {

    private static long serverTimeOffset;

    public static void setServerTimeOffset(long offset) {
        serverTimeOffset = offset;
    }
}
