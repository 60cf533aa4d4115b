/*
 * Passes the image and logo id straight to the scrambler, converting the level to a quality.
 */
package com.telvevel.logocore.helpers.bitmaphelper;

import android.graphics.Bitmap;

import com.telvevel.logocore.helpers.scramble.ImageScrambler;
import com.telvevel.logocore.helpers.scramble.ScrambleOptions;

/**
 * The scrambler under another name: apply is {@link ImageScrambler#scramble}.
 */
public class Filter {

    public static Bitmap apply(Bitmap source, int lid, Resolution.Level level) {
        // The conversion is by constant name, so Quality needs a HIGH_RES constant; otherwise
        // valueOf throws IllegalArgumentException.
        return ImageScrambler.scramble(source, lid, ScrambleOptions.Quality.valueOf(level.name()));
    }
}
