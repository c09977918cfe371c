/*
 * Drives one running game by key presses through Harness and checks three things: the calls the
 * test Manager's players log, pixels of the volume bar and the score screens, and the top five
 * scores kept in the "topscores" record store. The first three tests move between the intro, main
 * menu, game and pause menu, leaving the sound setting and menu cursor where the next test expects
 * them. The last three start from the score screen, from the store itself and from a fresh MIDlet
 * start.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import main.AppMIDlet;
import main.GameState;

/**
 * One MIDlet for the class: the tests run in name order, each going on from where the last stopped.
 * The players are the test Manager's, which log what they are told.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundAndScoresTest {

    /** What a clip's first play tells its new player, at volume 4. */
    private static final String PLAY = "realize setLoopCount-1 setLevel80 start ";

    /**
     * Reads AudioLoader's private path field, so a test can tell which clip is loaded.
     */
    private static Object track(AudioLoader clip) throws Exception {
        Field f = AudioLoader.class.getDeclaredField("path");
        f.setAccessible(true);
        return f.get(clip);
    }

    /** The volume bar: green up to 219 + 5 * volume, grey after it; the menu's own background when hidden. */
    private static void assertBar(int volume) {
        Image menu = Harness.frame();
        // Green ends at column 218 + 5 * volume and grey starts next to it: at volume 4 these are
        // columns 238 and 239. A negative volume checks column 220 for the background instead.
        if (volume < 0) {
            assertEquals(0xCCE0F0, Harness.pixel(menu, 220, 190));
            return;
        }
        assertEquals(0x33AA33, Harness.pixel(menu, 218 + volume * 5, 190));
        assertEquals(0x999999, Harness.pixel(menu, 219 + volume * 5, 190));
    }

    @Test
    public void a_yesStartsTheIntroMusicThenTheMenuPlaysOneClipAtATime() throws Exception {
        Harness.start();
        Harness.frames(70);
        // The log is cleared after 70 frames, so it holds only what # starts.
        Manager.log.setLength(0);
        Harness.press('#');
        Harness.frame();
        assertTrue(GameState.soundOn);
        assertEquals("the intro's music", PLAY, Manager.log.toString());
        Manager.log.setLength(0);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof MainMenuScreen);
        // The intro's player is stopped before the menu's one starts, so only one clip plays.
        assertEquals("stop " + PLAY, Manager.log.toString());
        assertBar(4);
    }

    @Test
    public void b_menuSoundEntryTogglesAndArrowsSetTheVolume() throws Exception {
        Harness.press(-2);
        Harness.press(-2);
        Manager.log.setLength(0);
        // From 4, -4 raises the volume to 5 and restarts the clip at level 100, five times 20; a
        // second -4 leaves it at 5.
        Harness.press(-4);
        assertEquals("stop setLevel100 start ", Manager.log.toString());
        Harness.press(-4);
        assertEquals(5, GameState.volume);
        assertBar(5);
        for (int i = 0; i < 4; i++) {
            // Each 4 lowers the volume by one, from 5 down to 1.
            Harness.press('4');
        }
        assertBar(1);
        // From 1, the first -3 gives 0 and the second leaves it there; at 0 the bar is hidden.
        Harness.press(-3);
        Harness.press(-3);
        assertEquals(0, GameState.volume);
        assertBar(-1);
        Manager.log.setLength(0);
        Harness.press(-5);
        assertFalse(GameState.soundOn);
        Harness.press(-4);
        // The log is not cleared between these asserts, so each one repeats the earlier entries.
        assertEquals("off stops it, and it stays off", "stop stop ", Manager.log.toString());
        Harness.press(-5);
        assertTrue(GameState.soundOn);
        assertEquals("on plays it again", "stop stop setLevel80 start ", Manager.log.toString());
        assertBar(4);
    }

    @Test
    public void c_theGamePlaysItsOwnClipAndThePauseMenuTogglesTheSameFlag() throws Exception {
        // Two -1 presses undo the two -2 moves of test b, back to the entry that starts the game.
        Harness.press(-1);
        Harness.press(-1);
        Manager.log.setLength(0);
        Harness.go(-5);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof GameScene);
        assertEquals("/game.amr", track(GameState.music));
        // The menu's player is closed and the game loads its own clip, /game.amr, started at level
        // 80.
        assertEquals("close " + PLAY, Manager.log.toString());
        Manager.log.setLength(0);
        // * opens the pause menu; two -2 presses reach its sound entry, whose -5 flips the same
        // soundOn flag as the main menu.
        Harness.press('*');
        Harness.press(-2);
        Harness.press(-2);
        Harness.press(-5);
        assertFalse(GameState.soundOn);
        assertEquals("close ", Manager.log.toString());
        Harness.press(-5);
        assertEquals("on plays it again", "close " + PLAY, Manager.log.toString());
        Harness.press(-5);
        Harness.press(-2);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof MainMenuScreen);
        // Sound was left off in the pause menu, so the bar is hidden on return even though the
        // volume is still set.
        assertBar(-1);
        Harness.press(-2);
        Harness.press(-2);
        Harness.press(-5);
        assertTrue(GameState.soundOn);
    }

    @Test
    public void d_scoreScreenShowsAndSavesTheScoreAndTopScoreListsIt() throws Exception {
        ScoreScreen.finalScore = 12345;
        GameCanvas.setScreen(new ScoreScreen());
        Harness.finishWipe();
        Image card = Harness.frame();
        // Five 30 px digits, 3 px overlap, centred on 180: 111 to 245.
        assertEquals(0x222266, Harness.pixel(card, 112, 200));
        assertEquals(0x222266, Harness.pixel(card, 244, 200));
        assertEquals(0xDDEEFF, Harness.pixel(card, 109, 200));
        // A fresh load reads the record store, so this shows that the score screen has already
        // saved 12345.
        assertEquals(12345, ScoreStore.load().getScores()[0]);
        Harness.go('*');
        Harness.press(-2);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof TopScoreScreen);
        Image list = Harness.frame();
        TextRenderer font = GameState.font;
        // The list starts two text lines below y 128, and its five rows are 25 px apart.
        int top = 128 + font.getHeight() * 2;
        for (int row = 0; row < 5; row++) {
            // The text's first black column: its left edge, within a pixel of the glyph's bearing.
            String text = row == 0 ? "12345" : "---";
            assertEquals(text, 180 - font.getWidth(text) / 2, Harness.firstBlack(list, top + row * 25), 1);
        }
        Harness.go('*');
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    @Test
    public void e_aScoreTakesItsPlaceAndTheSixthIsDropped() throws Exception {
        // Deleting the store first makes load start from empty slots.
        RecordStore.deleteRecordStore("topscores");
        ScoreStore store = ScoreStore.load();
        // The best five are kept in falling order. After the first five the list is 50 40 30 20
        // 10; 25 pushes out 10, and 5 is below all of them and is dropped.
        int[] in = {30, 10, 50, 20, 40, 25, 5};
        for (int i = 0; i < in.length; i++) {
            store.submitScore(in[i]);
        }
        assertArrayEquals(new int[]{50, 40, 30, 25, 20}, store.getScores());
    }

    @Test
    public void f_theScoresSavedAreReadBackAtTheNextStart() throws Exception {
        RecordStore.deleteRecordStore("topscores");
        ScoreStore store = ScoreStore.load();
        store.submitScore(700);
        store.submitScore(900);
        store.save();
        // Saved twice; the read-back must hold all three scores of the last save.
        store.submitScore(800);
        store.save();
        // startApp is protected, so it is called through the emulator's MIDlet access; the new
        // MIDlet loads GameState.scores from the store, with empty slots as 0.
        MIDletBridge.getMIDletAccess(new AppMIDlet()).startApp();
        assertArrayEquals(new int[]{900, 800, 700, 0, 0}, GameState.scores.getScores());
    }
}
