package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import main.AppMIDlet;

/**
 * Starts the real MIDlet headless in this JVM (its statics are the test's), and drives its one
 * canvas: keys in, frames painted into a 360 x 360 image.
 */
public final class Harness {

    private static GameCanvas canvas;

    public static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            // The system class loader gives the MIDlet the same classes, and so the same statics,
            // as the tests.
            org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "main.AppMIDlet"});
            // Waits at most 200 times 50 ms, ten seconds, for the canvas to become current.
            for (int i = 0; i < 200 && !(AppMIDlet.display != null && AppMIDlet.display.getCurrent() instanceof GameCanvas); i++) {
                Thread.sleep(50);
            }
            canvas = (GameCanvas) AppMIDlet.display.getCurrent();
            // The canvas' own frame loop would paint too; the tests paint every frame themselves.
            GameCanvas.paused = true;
        }
        return canvas;
    }

    public static Screen current() throws Exception {
        // current is a private static of GameCanvas, read by reflection with no instance.
        Field field = GameCanvas.class.getDeclaredField("current");
        field.setAccessible(true);
        return (Screen) field.get(null);
    }

    public static Image frame() {
        // A fresh 360 x 360 image each time; with the canvas' loop paused, each paint is one game
        // frame.
        Image image = Image.createImage(360, 360);
        canvas.paint(image.getGraphics());
        return image;
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Paints until the wipe into the current screen has ended; returns the frames it took. */
    public static int finishWipe() throws Exception {
        int count = 0;
        // At most 100 frames, so a wipe that never ends cannot hang a test.
        while (!current().ready && count < 100) {
            frame();
            count++;
        }
        return count;
    }

    public static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        // Press and release at once; tests that hold a key call the canvas themselves.
        canvas.keyReleased(keyCode);
    }

    /** Presses a key, then lets the wipe it may start run to its end. */
    public static void go(int keyCode) throws Exception {
        press(keyCode);
        finishWipe();
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    /** The first black column in the 25 px row below rowTop, between x 36 and 325; -1 if none. */
    public static int firstBlack(Image image, int rowTop) {
        for (int x = 36; x < 325; x++) {
            // Rows rowTop + 2 to rowTop + 24.
            for (int y = rowTop + 2; y < rowTop + 25; y++) {
                if (pixel(image, x, y) == 0) {
                    return x;
                }
            }
        }
        return -1;
    }

    /** From the splash to the main menu, sound off. */
    public static void toMainMenu() throws Exception {
        start();
        // 70 frames let the splash bar fill; '*' answers No to sound, -5 leaves the intro.
        frames(70);
        go('*');
        go(-5);
    }

    private Harness() {}
}
