package unnamed;

import javax.microedition.lcdui.Image;

/** The warning sign put up before a snowball. */
public final class Beacon {

    /**
     * One image for every beacon; the constructor does not load it.
     */
    static Image image;
    final int x;
    final int y;

    public Beacon(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
