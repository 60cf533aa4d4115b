package com.telvevel.logocore.helpers.scramble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;

/**
 * Hides an unsolved logo by cutting it into a grid of tiles and shuffling them. The order comes
 * from the logo id, so a logo always scrambles the same way, and no tile stays in its place.
 */
public class ImageScrambler {

    public static Bitmap scramble(Bitmap source, int lid, ScrambleOptions.Quality quality) {
        int tiles = quality.tiles;
        int tileWidth = source.getWidth() / tiles;
        int tileHeight = source.getHeight() / tiles;
        if (tileWidth == 0 || tileHeight == 0) {
            return source;
        }
        int count = tiles * tiles;
        int[] order = derangement(count, new Random(lid));

        Bitmap result = Bitmap.createBitmap(tileWidth * tiles, tileHeight * tiles,
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < count; i++) {
            int from = order[i];
            Rect src = new Rect((from % tiles) * tileWidth, (from / tiles) * tileHeight,
                    (from % tiles + 1) * tileWidth, (from / tiles + 1) * tileHeight);
            Rect dst = new Rect((i % tiles) * tileWidth, (i / tiles) * tileHeight,
                    (i % tiles + 1) * tileWidth, (i / tiles + 1) * tileHeight);
            canvas.drawBitmap(source, src, dst, null);
        }
        return result;
    }

    /**
     * A random order of 0..count-1 in which no index keeps its place (Sattolo's shuffle).
     */
    static int[] derangement(int count, Random random) {
        int[] order = new int[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        for (int i = count - 1; i > 0; i--) {
            int j = random.nextInt(i);
            int t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
        return order;
    }
}
