package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen shown on the one GameCanvas. ready is false while the wipe into it still runs.
 */
public abstract class Screen {

    /**
     * False until the wipe into this screen has ended; the tests wait on it before pressing keys.
     */
    public boolean ready;

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void onKeyPressed(int keyCode);

    public abstract void onKeyReleased(int keyCode);
}
