package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameState;

/** One MIDlet for the class: the tests run in name order, each going on from where the last stopped. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundAndScoresTest {

    private static final StringBuffer log = new StringBuffer();

    /** The emulator cannot decode the AMR placeholders: this gives the clip a player that logs what it is told. */
    private static void listen(AudioLoader clip) throws Exception {
        log.setLength(0);
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("getControl")) {
                    return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{VolumeControl.class}, this);
                }
                log.append(m.getName()).append(args == null ? "" : "" + args[0]).append(' ');
                return args == null ? null : args[0];
            }
        };
        field("player").set(clip, Proxy.newProxyInstance(handler.getClass().getClassLoader(), new Class[]{javax.microedition.media.Player.class}, handler));
    }

    private static Field field(String name) throws Exception {
        Field f = AudioLoader.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object track(AudioLoader clip) throws Exception {
        return field("path").get(clip);
    }

    /** The volume bar: green up to 219 + 5 * volume, grey after it; the menu's own background when hidden. */
    private static void assertBar(int volume) {
        Image menu = Harness.frame();
        if (volume < 0) {
            assertEquals(0xCCE0F0, Harness.pixel(menu, 220, 190));
            return;
        }
        assertEquals(0x33AA33, Harness.pixel(menu, 218 + volume * 5, 190));
        assertEquals(0x999999, Harness.pixel(menu, 219 + volume * 5, 190));
    }

    @Test
    public void a_yesTurnsSoundOnThenTheIntroAndTheMenuPlayOneClipAtATime() throws Exception {
        Harness.start();
        Harness.frames(70);
        Harness.press('#');
        Harness.frame();
        assertTrue(GameState.soundOn);
        AudioLoader intro = GameState.audio;
        assertEquals("/bg.amr", track(intro));
        listen(intro);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof MainMenuScreen);
        assertEquals("stop ", log.toString());
        assertNotSame(intro, GameState.music);
        assertEquals("/bg.amr", track(GameState.music));
        assertBar(4);
    }

    @Test
    public void b_menuSoundEntryTogglesAndArrowsSetTheVolume() throws Exception {
        Harness.press(-2);
        Harness.press(-2);
        listen(GameState.music);
        Harness.press(-4);
        assertEquals("stop setLevel100 start ", log.toString());
        Harness.press(-4);
        assertEquals(5, GameState.volume);
        assertBar(5);
        for (int i = 0; i < 4; i++) {
            Harness.press('4');
        }
        assertBar(1);
        Harness.press(-3);
        Harness.press(-3);
        assertEquals(0, GameState.volume);
        assertBar(-1);
        log.setLength(0);
        Harness.press(-5);
        assertFalse(GameState.soundOn);
        Harness.press(-4);
        assertEquals("off stops it, and it stays off", "stop stop ", log.toString());
        Harness.press(-5);
        assertTrue(GameState.soundOn);
        assertBar(4);
    }

    @Test
    public void c_theGamePlaysItsOwnClipAndThePauseMenuTogglesTheSameFlag() throws Exception {
        listen(GameState.music);
        GameScene scene = new GameScene();
        GameState.gameScene = scene;
        try {
            scene.onEnter();
        } catch (IllegalArgumentException noLevelFilesYet) {
            // The ride's level files land apart from this; the music is the first thing onEnter does.
        }
        assertEquals("close ", log.toString());
        assertEquals("/game.amr", track(GameState.music));
        Field current = GameCanvas.class.getDeclaredField("current");
        current.setAccessible(true);
        current.set(null, scene);
        scene.ready = true;
        GameScene.state = 6;
        listen(GameState.music);
        Harness.press(-2);
        Harness.press(-2);
        Harness.press(-5);
        assertFalse(GameState.soundOn);
        assertEquals("close ", log.toString());
        Harness.press(-2);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof MainMenuScreen);
        assertBar(-1);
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
        assertEquals(12345, ScoreStore.load().getScores()[0]);
        Harness.go('*');
        Harness.press(-2);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof TopScoreScreen);
        Image list = Harness.frame();
        TextRenderer font = GameState.font;
        int top = 128 + font.getHeight() * 2;
        // The text's first black column: its left edge, within a pixel of the glyph's bearing.
        assertEquals(180 - font.getWidth("12345") / 2, firstBlack(list, top), 1);
        assertEquals(180 - font.getWidth("---") / 2, firstBlack(list, top + 25), 1);
        Harness.go('*');
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    private static int firstBlack(Image image, int rowTop) {
        for (int x = 36; x < 325; x++) {
            for (int y = rowTop + 2; y < rowTop + 25; y++) {
                if (Harness.pixel(image, x, y) == 0) {
                    return x;
                }
            }
        }
        return -1;
    }

    @Test
    public void e_aScoreTakesItsPlaceAndTheSixthIsDropped() throws Exception {
        RecordStore.deleteRecordStore("topscores");
        ScoreStore store = ScoreStore.load();
        int[] in = {30, 10, 50, 20, 40, 25, 5};
        for (int i = 0; i < in.length; i++) {
            store.submitScore(in[i]);
        }
        assertArrayEquals(new int[]{50, 40, 30, 25, 20}, store.getScores());
    }

    @Test
    public void f_theScoresAreSavedAndReadBack() throws Exception {
        RecordStore.deleteRecordStore("topscores");
        ScoreStore store = ScoreStore.load();
        store.submitScore(700);
        store.submitScore(900);
        store.save();
        store.submitScore(800);
        store.save();
        assertArrayEquals(new int[]{900, 800, 700, 0, 0}, ScoreStore.load().getScores());
    }
}
