package main;

import unnamed.AboutScreen;
import unnamed.AudioLoader;
import unnamed.ChooseModeScreen;
import unnamed.GameScene;
import unnamed.GameScreen;
import unnamed.InstructionsScreen;
import unnamed.LeaderboardScreen;
import unnamed.MainMenuScreen;
import unnamed.ScoreScreen;
import unnamed.ScoreStore;
import unnamed.TextRenderer;
import unnamed.TopScoreScreen;

/**
 * State shared by every screen: settings, fonts, music, the local top scores and the screens made
 * so far. AppMIDlet fills it at start.
 */
public final class GameState {

    /**
     * False at start: AudioLoader.play does nothing until it is set.
     */
    public static boolean soundOn;
    /** Music volume, 0 to 5. */
    public static int volume = 4;
    /** The clip playing now; a screen that brings its own music stops this one first. */
    public static AudioLoader music;
    /** The clip the splash's intro plays, and the track it switches to. */
    public static AudioLoader audio;
    /**
     * The resource path of the clip; AppMIDlet sets it before loading.
     */
    public static String audioTrack;

    /**
     * Set once by AppMIDlet: bold black, plain dark blue, small black.
     */
    public static TextRenderer font;
    public static TextRenderer textRenderer;
    public static TextRenderer smallFont;

    public static ScoreStore scores;

    /**
     * Each screen stays null until first needed, then the same instance is reused.
     */
    public static MainMenuScreen mainMenu;
    public static ChooseModeScreen chooseModeScreen;
    public static InstructionsScreen instructionsScreen;
    public static TopScoreScreen topScoreScreen;
    public static LeaderboardScreen leaderboardScreen;
    public static AboutScreen aboutScreen;
    public static ScoreScreen scoreScreen;
    public static GameScene gameScene;
    public static GameScreen gameScreen;

    private GameState() {}
}
