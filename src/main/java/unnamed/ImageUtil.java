package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lets the game run with missing art: a failed load gives null and drawing null is skipped.
 */
public final class ImageUtil {

    /** The image at a resource path, or null when it can't be read. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** Draws the image, or nothing for null. */
    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    private ImageUtil() {}
}
