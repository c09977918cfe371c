package unnamed;

import javax.microedition.lcdui.Image;

/** A giant snowball standing on the track; y is world height. */
public final class Obstacle {

    static Image image;
    final int x;
    final int y;

    public Obstacle(int x, int y) {
        // The first snowball made loads the image; all later ones share it.
        if (image == null) {
            image = ImageUtil.loadImage("/snowball.png");
        }
        this.x = x;
        this.y = y;
    }
}
