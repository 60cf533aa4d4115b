/*
 * Stand-in for TourGuide's pointer, the ring drawn on the target; see TourGuide.java.
 */
package tourguide;

public class Pointer {
    private int width, height;
    private float scaleX = 1f, scaleY = 1f;

    public Pointer setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Pointer setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }
}
