package unnamed;

import javax.microedition.lcdui.Image;

/** The warning sign put up before a chasm. */
public final class Signal {

    /**
     * One image shared by every sign; x and y place each one.
     */
    static Image image;
    int x;
    int y;
}
