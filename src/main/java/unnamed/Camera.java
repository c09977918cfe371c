package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The boarder's sprite, drawn with Graphics primitives so the board can turn: a board turned by
 * the angle and a rider standing on it. The angle counts steps of 15 degrees, counter-clockwise
 * (nose up) positive, so 24 steps are a full turn.
 */
public final class Camera {

    /** Steps in a full turn. */
    static final int STEPS = 24;

    /** The board's angle in steps: 2 and 8 turn it in the air, follow lines it up on the track. */
    static int shift;
    /** Extra turn the instructions' demo rocks the boarder with. */
    static int shake;
    /** Top-left of the 78 x 78 box around the rider that stars are caught in (drawing coordinates). */
    static int cameraX;
    static int cameraY;
    /** 1 while the boarder lies crashed. */
    static int deathFlag;
    /** The angle drawn, set by update. */
    private static int angle;

    /** The game turns the board by shift alone; the demo passes no player and turns by shake alone. */
    static void update(Player player) {
        angle = player == null ? shake : shift;
    }

    /** Lines the board up with the track under it. */
    static void follow(Edge edge) {
        shift = stepsOf(edge.direction);
    }

    /** The step nearest to the angle of a unit vector. */
    static int stepsOf(Point direction) {
        // Tries steps -12 to 11 and keeps the one whose direction has the largest dot product with
        // the vector. Starting below -1 means the first step always sets best. Example: (0.97,
        // 0.26) gives 1, that is 15 degrees.
        int best = 0;
        float nearest = -2.0f;
        for (int k = -STEPS / 2; k < STEPS / 2; k++) {
            // Integer math is exact here: each step is 15 degrees.
            double a = Math.toRadians(k * 360 / STEPS);
            float dot = (float) (direction.x * Math.cos(a) + direction.y * Math.sin(a));
            if (dot > nearest) {
                nearest = dot;
                best = k;
            }
        }
        return best;
    }

    /** The boarder in the game; y is world height, drawn at 360 - y. */
    public void render(Graphics g, int x, int y, boolean farAboveTrack, Player player) {
        update(player);
        // The 78-pixel box is centred on x and runs from 59 above the feet to 19 below.
        cameraX = x - 39;
        cameraY = 360 - y - 59;
        paint(g, x, 360 - y, angle, deathFlag == 1, farAboveTrack);
    }

    /** The demo's boarder riding flat. */
    public void draw(Graphics g, int x, int y) {
        paint(g, x, 360 - y, 0, false, false);
    }

    /** The demo's boarder at the angle update set. */
    public void draw(Graphics g, int x, int y, boolean crashed, Player player) {
        update(player);
        paint(g, x, 360 - y, angle, crashed, false);
    }

    /** Feet at (x, y) in screen coordinates. */
    private static void paint(Graphics g, int x, int y, int steps, boolean crashed, boolean armsOut) {
        double a = Math.toRadians(steps * 360 / STEPS);
        // Along the board and up from it, in screen coordinates (y grows downward).
        float dx = (float) Math.cos(a);
        // Negated because screen y grows downward, so positive steps tip the nose up on screen.
        float dy = (float) -Math.sin(a);
        // The normal points away from the board's top: at 0 steps (dx, dy) = (1, 0) gives (0, -1),
        // straight up.
        float nx = dy;
        float ny = -dx;

        // The board is 32 by 4 pixels, its middle 2 above the feet.
        float cx = x + nx * 2;
        float cy = y + ny * 2;
        g.setColor(0xCC2222);
        quad(g, cx, cy, dx * 16, dy * 16, nx * 2, ny * 2);

        float hx;
        float hy;
        g.setColor(0x223388);
        if (crashed) {
            // Lying along the board.
            quad(g, cx + nx * 5 - dx * 2, cy + ny * 5 - dy * 2, -dx * 10, -dy * 10, nx * 3, ny * 3);
            // The head lies beyond the back end of the lying body, 17 back along the board.
            hx = cx + nx * 5 - dx * 17;
            hy = cy + ny * 5 - dy * 17;
        } else {
            // Legs and body standing up from the board.
            quad(g, cx + nx * 14, cy + ny * 14, dx * 4, dy * 4, nx * 11, ny * 11);
            if (armsOut) {
                quad(g, cx + nx * 20, cy + ny * 20, dx * 11, dy * 11, nx * 1, ny * 1);
            }
            // The head is a 10-pixel circle 30 above the board's middle.
            hx = cx + nx * 30;
            hy = cy + ny * 30;
        }
        g.setColor(0xF0C090);
        g.fillArc((int) hx - 5, (int) hy - 5, 10, 10, 0, 360);
    }

    /** A filled quad centred at (cx, cy) with half-extents (ax, ay) and (bx, by). */
    private static void quad(Graphics g, float cx, float cy, float ax, float ay, float bx, float by) {
        // The corners go round the quad in order, so the two triangles sharing the 1-3 diagonal
        // cover it; (int) cuts toward zero.
        int x1 = (int) (cx - ax - bx);
        int y1 = (int) (cy - ay - by);
        int x2 = (int) (cx + ax - bx);
        int y2 = (int) (cy + ay - by);
        int x3 = (int) (cx + ax + bx);
        int y3 = (int) (cy + ay + by);
        int x4 = (int) (cx - ax + bx);
        int y4 = (int) (cy - ay + by);
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
        g.fillTriangle(x1, y1, x3, y3, x4, y4);
    }
}
