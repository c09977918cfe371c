/*
 * Animates a screen transition one frame at a time: the caller passes the incoming image, and for
 * the sliding modes the outgoing one, to drawTransition on each repaint until it returns true. All
 * state is static. progress counts down from 16, and each drawing mode turns 16 - progress into a
 * clip size or offset, so the revealed part grows with each call. nextStep does the count, and
 * when the transition ends it resets progress and calls randomizeMode to set mode for the next
 * one. Because the state is shared, only one transition can run at a time.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WipeTransition {

    /**
     * Steps left; 16 means no step has been drawn yet.
     */
    private static int progress = 16;
    private static byte mode;
    /**
     * Number of drawing modes, matching cases 0..16.
     */
    private static byte modeCount = 17;

    static {
        // Sets mode when the class loads.
        randomizeMode();
    }

    private static void randomizeMode() {
        mode = (byte) (Math.abs(new Random().nextInt()) % modeCount);
        mode = 16;
    }

    // Draws one step of the current transition; returns true once it has finished.
    public static boolean drawTransition(Graphics g, Image incoming, Image outgoing) {
        // 16 - progress runs from 0 to 16 over 17 calls; the last call draws full coverage and
        // returns true.
        switch (mode) {
            case 0: {
                // Grows from both sides, each strip taking half the fraction: progress 8 gives 90
                // px at each edge and progress 0 gives 180.
                int width = 360 * (16 - progress) >> 5;
                g.setClip(0, 0, width, 360);
                g.drawImage(incoming, 0, 0, 20);
                g.setClip(360 - width, 0, width, 360);
                g.drawImage(incoming, 0, 0, 20);
                return nextStep();
            }
            case 1: {
                // A centred vertical band taking the full fraction: progress 8 gives 180 px.
                int width = 360 * (16 - progress) >> 4;
                g.setClip(180 - (width >> 1), 0, width, 360);
                g.drawImage(incoming, 0, 0, 20);
                return nextStep();
            }
            case 2: {
                // Same as modes 0 and 1, using horizontal strips.
                int height = 360 * (16 - progress) >> 5;
                g.setClip(0, 0, 360, height);
                g.drawImage(incoming, 0, 0, 20);
                g.setClip(0, 360 - height, 360, height);
                g.drawImage(incoming, 0, 0, 20);
                return nextStep();
            }
            case 3: {
                int height = 360 * (16 - progress) >> 4;
                g.setClip(0, 180 - (height >> 1), 360, height);
                g.drawImage(incoming, 0, 0, 20);
                return nextStep();
            }
            case 4: {
                // A centred cross whose bars are 360 * (16 - progress) / 16 rounded up, which is
                // 180 at progress 8.
                int size = halveRepeatedly(360 * (16 - progress), 4);
                g.setClip(180 - (size >> 1), 0, size, 360);
                g.drawImage(incoming, 0, 0, 20);
                g.setClip(0, 180 - (size >> 1), 360, size);
                g.drawImage(incoming, 0, 0, 0);
                return nextStep();
            }
            case 5: {
                // Four corner rectangles, each growing to half the screen. progress drops by two
                // per call here, so this mode ends after nine calls.
                int width = 360 * (16 - progress) >> 5;
                int height = 360 * (16 - progress) >> 5;
                g.setClip(0, 0, width, height);
                g.drawImage(incoming, 0, 0, 20);
                g.setClip(0, 360 - height, width, height);
                g.drawImage(incoming, 0, 0, 20);
                g.setClip(360 - width, 0, width, height);
                g.drawImage(incoming, 0, 0, 0);
                g.setClip(360 - width, 360 - height, width, height);
                g.drawImage(incoming, 0, 0, 0);
                --progress;
                return nextStep();
            }
            case 6: {
                // Eight blinds, each ending at a multiple of 45 px and growing upward to 45 px
                // tall at progress 0.
                int height = 360 * (16 - progress) >> 7;
                for (int band = 1; band < 9; ++band) {
                    g.setClip(0, 0 + (band * 360 >> 3) - height, 360, height);
                    g.drawImage(incoming, 0, 0, 20);
                }
                return nextStep();
            }
            case 7: {
                int width = 360 * (16 - progress) >> 7;
                for (int band = 1; band < 9; ++band) {
                    g.setClip(0 + (band * 360 >> 3) - width, 0, width, 360);
                    g.drawImage(incoming, 0, 0, 20);
                }
                return nextStep();
            }
            case 8: {
                // Four horizontal strips grow upward from y 90, 180, 270 and 360. Sixteen cells,
                // one per column and quarter row, grow leftward from x 90..360, and their height
                // shrinks as progress falls.
                int stripWidth = halveRepeatedly(360 * (16 - progress), 5);
                int stripHeight = halveRepeatedly(360 * (16 - progress), 5);
                int cellHeight = halveRepeatedly(360 * progress, 5);
                for (int band = 1; band < 5; ++band) {
                    g.setClip(0, 0 + (band * 360 >> 2) - stripHeight, 360, stripHeight);
                    g.drawImage(incoming, 0, 0, 20);
                }
                for (int cell = 0; cell < 16; ++cell) {
                    g.setClip(0 + (360 * ((cell >> 2) + 1) >> 2) - stripWidth, 0 + (cell & 3) * 90, stripWidth, cellHeight);
                    g.drawImage(incoming, 0, 0, 20);
                }
                return nextStep();
            }
            case 9: {
                // Sixteen cells on a 90 px grid grow from their top-left corners and reach 90 by
                // 90 at progress 0.
                int width = halveRepeatedly(360 * (16 - progress), 6);
                int height = halveRepeatedly(360 * (16 - progress), 6);
                for (int cell = 0; cell < 16; ++cell) {
                    g.setClip(0 + (360 * (cell >> 2) >> 2), 0 + (360 * (cell & 3) >> 2), width, height);
                    g.drawImage(incoming, 0, 0, 20);
                }
                return nextStep();
            }
            case 10:
                // Four borders close in, each growing 11 px thicker per step to 176 px at progress
                // 0.
                g.setClip(0, 0, 360, 11 * (16 - progress));
                g.drawImage(incoming, 0, 0, 20);
                g.setClip(0, 360 - 11 * (16 - progress), 360, 11 * (16 - progress));
                g.drawImage(incoming, 0, 0, 20);
                g.setClip(0, 0, 11 * (16 - progress), 360);
                g.drawImage(incoming, 0, 0, 20);
                g.setClip(360 - 11 * (16 - progress), 0, 11 * (16 - progress), 360);
                g.drawImage(incoming, 0, 0, 20);
                return nextStep();
            case 11: {
                // offset falls 45 px per step, from 360 at progress 16 to -360 at progress 0, and
                // moves a diagonal made of 1 by 45 px column clips.
                int offset = 0 + (progress - 8) * 45;
                if (progress >= 8) {
                    for (int column = 0; column <= 360 && offset + column < 360; ++column) {
                        g.setClip(column, offset + column, 1, 45);
                        g.drawImage(incoming, 0, 0, 20);
                    }
                } else {
                    for (int column = 360; column >= 0 && offset + column > -45; --column) {
                        g.setClip(column, offset + column, 1, 45);
                        g.drawImage(incoming, 0, 0, 20);
                    }
                }
                return nextStep();
            }
            case 12:
                g.setClip(0, 0, 360, 180);
                // The top half enters from the right and the bottom half from the left: progress 8
                // puts them at x 180 and -180.
                g.drawImage(incoming, 360 - ((16 - progress) * 360 >> 4), 0, 20);
                g.setClip(0, 180, 360, 180);
                g.drawImage(incoming, 0 + ((16 - progress) * 360 >> 4) - 360, 0, 20);
                return nextStep();
            case 13:
                // Three 120 px bands slide in, alternating direction in the same way.
                g.setClip(0, 0, 360, 120);
                g.drawImage(incoming, 360 - ((16 - progress) * 360 >> 4), 0, 20);
                g.setClip(0, 120, 360, 120);
                g.drawImage(incoming, 0 + ((16 - progress) * 360 >> 4) - 360, 0, 20);
                g.setClip(0, 240, 360, 120);
                g.drawImage(incoming, 360 - ((16 - progress) * 360 >> 4), 0, 20);
                return nextStep();
            case 14: {
                // Cells are 23 px wide and tall, from 360 halved four times with rounding up. Each
                // call picks 16 new values from 0..255 and uses the high four bits as the column
                // and the low four bits as the row.
                int cellWidth = halveRepeatedly(360, 4);
                int cellHeight = halveRepeatedly(360, 4);
                int[] cells = new int[16];
                int poolSize = 256;
                Vector pool = new Vector();

                for (int value = 0; value < poolSize; ++value) {
                    pool.addElement(new Integer(value));
                }

                shuffle(cells, pool);

                for (int cell = 0; cell < cells.length; ++cell) {
                    g.setClip(0 + (cells[cell] >> 4) * cellWidth, 0 + (cells[cell] & 15) * cellHeight, cellWidth, cellHeight);
                    g.drawImage(incoming, 0, 0, 20);
                }

                return nextStep();
            }
            case 15: {
                // A black fill sits behind the two sliding images.
                g.setColor(0);
                g.fillRect(0, 0, 360, 360);
                g.setClip(0, 0, 360, 360);
                // The offset grows with the square of the step and is capped at 360: step 6 gives
                // 72 and step 13 gives 338, while step 14 would give 392 and is held at 360.
                int step = 16 - progress;
                int offset = step * 2 * (16 - progress);
                // The outgoing image moves right while the incoming one follows in from the left.
                g.drawImage(outgoing, offset >= 360 ? 360 : offset, 0, 20);
                g.drawImage(incoming, (offset >= 360 ? 360 : offset) - 360, 0, 20);
                return nextStep();
            }
            case 16: {
                g.setColor(0);
                g.fillRect(0, 0, 360, 360);
                g.setClip(0, 0, 360, 360);
                int step = 16 - progress;
                int offset = step * 2 * (16 - progress);
                // The mirror of mode 15: the outgoing image moves left and the incoming one enters
                // from the right.
                g.drawImage(outgoing, -(offset >= 360 ? 360 : offset), 0, 20);
                g.drawImage(incoming, 360 - (offset >= 360 ? 360 : offset), 0, 20);
                return nextStep();
            }
            default:
                // An unknown mode ends at once and leaves progress untouched.
                return true;
        }
    }

    private static boolean nextStep() {
        // The call that takes progress below zero resets it to 16 and sets the next mode, so the
        // next transition starts from the beginning.
        if (--progress < 0) {
            progress = 16;
            randomizeMode();
            return true;
        } else {
            return false;
        }
    }

    // Fills the array with values drawn at random (without repetition) from the pool.
    private static Vector shuffle(int[] cells, Vector pool) {
        for (int slot = 0; slot < cells.length; ++slot) {
            // Masking off the sign bit keeps the index non-negative; pool must hold at least as
            // many entries as there are cells.
            int pick = (new Random().nextInt() & Integer.MAX_VALUE) % pool.size();
            cells[slot] = ((Integer) pool.elementAt(pick)).intValue();
            // Removing the pick prevents repeats, and the shrunken pool is returned.
            pool.removeElementAt(pick);
        }

        return pool;
    }

    // Halves the value the given number of times, rounding up each time.
    private static int halveRepeatedly(int value, int times) {
        for (int step = 0; step < times; ++step) {
            if ((value & 1) != 0) {
                // Odd values round up: 45 becomes 23, so 360 halved four times gives 23.
                value = (value >> 1) + 1;
            } else {
                value >>= 1;
            }
        }

        return value;
    }

}
