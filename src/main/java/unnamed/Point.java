package unnamed;

/**
 * A point or vector in world units; y grows upward. As a velocity, value is the signed speed
 * along the track.
 */
public final class Point {

    public float x;
    public float y;
    /**
     * Player clamps it to 3..12 on the track and at landing, and sets it to 0 during a fall.
     */
    public float value;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
