package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** TODO(arcade issue): the burst of sparks where a star is caught. */
public final class SparkBurst {

    int color;

    public void setPosition(int x, int y) {
    }

    public void emit(byte type, int count, Image image) {
    }

    public void update(int step) {
    }

    public void draw(Graphics g) {
    }
}
