package com.telvevel.logocore.helpers.scramble;

/**
 * How finely {@link ImageScrambler} cuts an image.
 */
public class ScrambleOptions {

    public enum Quality {
        /** Four by four tiles. */
        HIGH_RES(4);

        final int tiles;

        Quality(int tiles) {
            this.tiles = tiles;
        }
    }
}
