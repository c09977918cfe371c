package unnamed;

import javax.microedition.lcdui.Image;

/** A star to catch in arcade mode; active until caught. */
public final class Star {

    static Image image;
    /**
     * Fixed for the star's life; one image serves every star.
     */
    final int x;
    final int y;
    boolean active = true;

    public Star(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
