package unnamed;

import javax.microedition.lcdui.Image;

/** A flag beside the track, shown with passedImage once the boarder is past it. */
public final class Flag {

    static Image image;
    /**
     * Both images are shared by every flag; passed picks the one a flag shows.
     */
    static Image passedImage;
    int x;
    boolean passed;
}
