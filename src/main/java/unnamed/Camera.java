package unnamed;

import javax.microedition.lcdui.Graphics;

/** TODO(ride issue): the boarder's sprite. */
public final class Camera {

    static int shift;
    static int shake;
    static int cameraX;
    static int cameraY;
    static int deathFlag;

    static void update(Player player) {
    }

    static void follow(Edge edge) {
    }

    public void render(Graphics g, int x, int y, boolean farAboveTrack, Player player) {
    }

    public void draw(Graphics g, int x, int y) {
    }

    public void draw(Graphics g, int x, int y, boolean crashed, Player player) {
    }
}
