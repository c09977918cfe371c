package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The burst of sparks where a star is caught. Positions are in the coordinates the scene draws
 * its props in (the star's own x and y); sparks fly out from the burst's position, fall a little
 * and fade out after LIFE steps.
 */
public final class SparkBurst {

    /** Sparks in one ring of a burst. */
    private static final int RING = 8;
    private static final int LIFE = 12;
    /**
     * At most six full rings; emit stops adding sparks once all MAX places are taken.
     */
    private static final int MAX = 48;
    /** Unit directions of the eight sparks of a ring, in 1/16 of a pixel per step. */
    private static final int[] DX = {16, 11, 0, -11, -16, -11, 0, 11};
    /**
     * Diagonals are 11, close to 16 divided by the root of two, so all eight directions have about
     * the same speed.
     */
    private static final int[] DY = {0, 11, 16, 11, 0, -11, -16, -11};

    int color;
    private int x;
    private int y;
    /** Per spark, in 1/16 pixel: position and speed; age counts up to LIFE. */
    private int[] px = new int[MAX];
    private int[] py = new int[MAX];
    private int[] vx = new int[MAX];
    private int[] vy = new int[MAX];
    private int[] age = new int[MAX];
    /**
     * Live sparks are always the first count entries of each array.
     */
    private int count;

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Throws count rings of eight sparks from the position; each ring flies faster than the one
     * before and is turned half a step from it.
     */
    public void emit(byte type, int count, Image image) {
        for (int ring = 0; ring < count; ring++) {
            for (int i = 0; i < RING; i++) {
                if (this.count == MAX) {
                    return;
                }
                int n = this.count++;
                int speed = 2 + ring;
                // d counts sixteenths of a turn: even rings use the eight directions (d = 0, 2,
                // ..., 14), odd rings the halfway ones (1, 3, ..., 15).
                int d = ring % 2 == 1 ? (i * 2 + 1) % (RING * 2) : i * 2;
                // Half steps between two of the eight directions are their mean.
                vx[n] = speed * (DX[d / 2] + DX[(d + 1) / 2 % RING]) / 2;
                // The % RING wraps d = 15 to the mean of the last direction and the first. E.g.
                // ring 1, i = 0: d = 1, vx = 3 * (16 + 11) / 2 = 40, 2.5 px per step.
                vy[n] = speed * (DY[d / 2] + DY[(d + 1) / 2 % RING]) / 2;
                // The position is read here, so setPosition has to come before emit.
                px[n] = x << 4;
                py[n] = y << 4;
                age[n] = 0;
            }
        }
    }

    /** Moves every spark on by step frames; sparks at the end of their life are dropped. */
    public void update(int step) {
        for (int n = 0; n < count; n++) {
            for (int s = 0; s < step; s++) {
                px[n] += vx[n];
                py[n] += vy[n];
                // Falling: each step adds 3/16 px per step to the downward speed.
                vy[n] += 3;
            }
            age[n] += step;
            if (age[n] >= LIFE) {
                // The last live spark moves into place n, and n-- makes the loop look at it too;
                // spark order is not kept.
                count--;
                px[n] = px[count];
                py[n] = py[count];
                vx[n] = vx[count];
                vy[n] = vy[count];
                age[n] = age[count];
                n--;
            }
        }
    }

    /** Each spark a short streak in color (white while young), shrinking as it ages. */
    public void draw(Graphics g) {
        for (int n = 0; n < count; n++) {
            int sx = px[n] >> 4;
            int sy = py[n] >> 4;
            g.setColor(age[n] < 3 ? 0xFFFFFF : color);
            // vx >> 3 is vx / 8 pixels, twice one step's travel, so the streak trails two steps
            // behind.
            g.drawLine(sx, sy, sx - (vx[n] >> 3), sy - (vy[n] >> 3));
            // From 4 px at age 0 down to 1 px at age 11: (12 - 11) / 4 + 1 = 1.
            int size = (LIFE - age[n]) / 4 + 1;
            g.fillRect(sx - size / 2, sy - size / 2, size, size);
        }
    }
}
