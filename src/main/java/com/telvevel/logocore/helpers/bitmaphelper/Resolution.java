package com.telvevel.logocore.helpers.bitmaphelper;

/**
 * {@link com.telvevel.logocore.helpers.scramble.ScrambleOptions.Quality} under another name.
 */
public class Resolution {

    public enum Level {
        HIGH_RES
    }
}
