package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A straight piece of track from start to end. direction is the unit vector along it, normal the
 * unit normal pointing up; a non-vertical edge is y = slope * x + intercept.
 */
public abstract class Edge {

    public final Point start;
    public final Point end;
    public final Point direction;
    public final Point normal;
    public float slope;
    public float intercept;

    protected Edge(float startX, float startY, float endX, float endY) {
        start = new Point(startX, startY);
        end = new Point(endX, endY);
        float dx = endX - startX;
        float dy = endY - startY;
        // Start and end must differ; a zero length makes direction NaN.
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        direction = new Point(dx / length, dy / length);
        // (-dy, dx) turns direction a quarter turn counter-clockwise, so for an edge running right
        // it points up: (1, 0) gives (0, 1).
        normal = new Point(-direction.y, direction.x);
    }

    /** A flat renderer when both ends are at one height, else a sloped one. */
    public static Edge create(float startX, float startY, float endX, float endY) {
        // Exact float comparison: heights that differ by rounding alone make a sloped edge.
        if (startY == endY) {
            return new FlatEdgeRenderer(startX, startY, endX, endY);
        }
        return new SlopeEdgeRenderer(startX, startY, endX, endY);
    }

    protected abstract float evaluate(float x);

    public abstract void drawGradientEdge(Graphics g, int offsetX, int offsetY);

    /** The track's height at x. */
    public final float yAt(float x) {
        return evaluate(x);
    }

    public final void draw(Graphics g, int offsetX, int offsetY) {
        drawGradientEdge(g, offsetX, offsetY);
    }
}
