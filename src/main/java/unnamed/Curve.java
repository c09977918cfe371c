/*
 * Cuts a curve through three to five control points into exactly EDGES straight edges. It finds
 * the points at t = 1/24, 2/24 and so on by de Casteljau's repeated interpolation, and each pair
 * of neighbouring points becomes an Edge through Edge.create.
 */
package unnamed;

/**
 * A Bezier curve through its control points, cut into straight Edges.
 */
public final class Curve {

    /** Number of edges every curve is cut into. */
    static final int EDGES = 24;

    public static Edge[] create(Point p0, Point p1, Point p2) {
        return create(new Point[]{p0, p1, p2});
    }

    public static Edge[] create(Point p0, Point p1, Point p2, Point p3) {
        return create(new Point[]{p0, p1, p2, p3});
    }

    public static Edge[] create(Point p0, Point p1, Point p2, Point p3, Point p4) {
        return create(new Point[]{p0, p1, p2, p3, p4});
    }

    private static Edge[] create(Point[] control) {
        Edge[] edges = new Edge[EDGES];
        Point from = control[0];
        for (int i = 1; i <= EDGES; i++) {
            // The end point is the last control point itself, so the track ends exactly where it
            // was placed.
            Point to = i == EDGES ? control[control.length - 1] : at(control, (float) i / EDGES);
            edges[i - 1] = Edge.create(from.x, from.y, to.x, to.y);
            from = to;
        }
        return edges;
    }

    /** De Casteljau: the point at t in 0..1. */
    private static Point at(Point[] control, float t) {
        float[] xs = new float[control.length];
        float[] ys = new float[control.length];
        for (int i = 0; i < control.length; i++) {
            xs[i] = control[i].x;
            ys[i] = control[i].y;
        }
        // Each pass blends neighbours and leaves one point fewer; at t = 0.5, (0,0),(2,2),(4,0)
        // gives (1,1),(3,1), then (2,1).
        for (int n = control.length - 1; n > 0; n--) {
            for (int i = 0; i < n; i++) {
                xs[i] += (xs[i + 1] - xs[i]) * t;
                ys[i] += (ys[i + 1] - ys[i]) * t;
            }
        }
        return new Point(xs[0], ys[0]);
    }

    private Curve() {}
}
