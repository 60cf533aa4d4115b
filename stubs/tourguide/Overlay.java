/*
 * Stand-in for TourGuide's overlay settings; see TourGuide.java.
 */
package tourguide;

import android.graphics.Color;

public class Overlay {
    public enum Style { Circle, Rectangle }

    private Style style = Style.Circle;
    private int backgroundColor = Color.argb(170, 0, 0, 0);

    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Style getStyle() {
        return style;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
