/*
 * Starts the game only once. The first startApp fills the shared GameState with three text
 * renderers, the saved scores and the background clip, then builds a single GameCanvas whose
 * onStart goes full screen and shows the splash. Later startApp calls only clear the paused flag
 * that pauseApp sets. exit releases the music through destroyApp and then tells the platform the
 * MIDlet has ended.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import unnamed.AudioLoader;
import unnamed.GameCanvas;
import unnamed.ScoreStore;
import unnamed.SplashScreen;
import unnamed.TextRenderer;

/**
 * The start: fills GameState, makes the one canvas and shows the splash on it.
 */
public final class AppMIDlet extends MIDlet {

    public static Display display;
    public static AppMIDlet instance;
    private GameCanvas canvas;

    protected void startApp() {
        if (canvas != null) {
            // Back from pauseApp: the frame loop goes on.
            GameCanvas.paused = false;
            return;
        }
        instance = this;
        display = Display.getDisplay(this);
        GameState.font = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0x000000);
        GameState.textRenderer = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), 0x000040);
        GameState.smallFont = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);
        GameState.scores = ScoreStore.load();
        GameState.audioTrack = "/bg.amr";
        // If the clip fails to load, audio and music stay null, and destroyApp checks music for
        // null before releasing it.
        try {
            GameState.audio = AudioLoader.load(GameState.audioTrack, "audio/amr");
            GameState.music = GameState.audio;
        } catch (Exception e) {
        }
        canvas = new GameCanvas() {
            public void onStart() {
                setFullScreenMode(true);
                GameCanvas.setScreen(new SplashScreen());
            }
        };
        canvas.start();
        display.setCurrent(canvas);
    }

    protected void pauseApp() {
        GameCanvas.paused = true;
    }

    protected void destroyApp(boolean unconditional) {
        if (GameState.music != null) {
            GameState.music.release();
        }
    }

    /** Ends the MIDlet. */
    public static void exit() {
        // instance is set only by the first startApp, so exit must not run before that.
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
