/*
 * Walks the menus in one session of the running game. JUnit runs the methods in name order, a_ to
 * f_, and each starts on the screen the previous one left, from the splash and sound prompt to the
 * main menu's Exit. Checks read pixels at fixed spots, mostly the selection arrow, and reach
 * private state by reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;
import main.GameState;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

    /**
     * Colour of the selection arrow, looked for at fixed spots to tell which row or icon is
     * chosen.
     */
    private static final int ARROW = 0xDD2222;

    @Test
    public void a_splashFillsAsksForSoundThenOpensTheMenu() throws Exception {
        Harness.start();
        assertTrue(Harness.current() instanceof SplashScreen);
        Harness.frame();
        // A key pressed while the bar fills changes nothing: the bar is red at x 92 and still
        // white at x 260.
        Harness.press(-7);
        Image early = Harness.frame();
        assertEquals("bar still filling, key ignored", 0xFF0000, Harness.pixel(early, 92, 294));
        assertEquals(0xFFFFFF, Harness.pixel(early, 260, 294));
        Harness.frames(70);
        Harness.press('*');
        // After 70 more frames, '*' answers No to sound and the intro's sky colour shows.
        assertEquals("No(*): the intro", 0x87CEEB, Harness.pixel(Harness.frame(), 180, 180));
        Harness.press(-5);
        assertTrue(Harness.current() instanceof MainMenuScreen);
        int frames = 0;
        boolean incoming = false;
        for (; !Harness.current().ready; frames++) {
            incoming |= Harness.pixel(Harness.frame(), 220, 190) == 0xCCE0F0;
        }
        assertTrue("wipe first", frames > 10);
        assertTrue("the menu slides in", incoming);
        // With sound off, no player method was logged by the test Manager.
        assertEquals("no music", "", Manager.log.toString());
    }

    @Test
    public void b_wipeHoldsKeysUntilItEnds() throws Exception {
        Harness.go(-5);
        assertTrue(Harness.current() instanceof ChooseModeScreen);
        Harness.go('*');
        // Fire starts the wipe into the chooser; a '*' pressed during the wipe is dropped, and the
        // same key is taken once the wipe ends.
        Harness.press(-5);
        Harness.press('*');
        Harness.frames(3);
        assertFalse(Harness.current().ready);
        assertTrue(Harness.current() instanceof ChooseModeScreen);
        Harness.finishWipe();
        Harness.press('*');
        assertTrue(Harness.current() instanceof MainMenuScreen);
        Harness.finishWipe();
    }

    @Test
    public void c_chooseModeSwitchesModesAndClampsTheArcadeLevel() throws Exception {
        Harness.go(-5);
        assertEquals(ARROW, Harness.pixel(Harness.frame(), 50, 215));
        // Right does nothing on the Continuous row. Down reaches the Arcade row, whose icons sit
        // 60 px apart from x 50, so two rights put the arrow at x 170.
        Harness.press(-4);
        Harness.press(-2);
        assertEquals("right did nothing in continuous", ARROW, Harness.pixel(Harness.frame(), 50, 305));
        Harness.press(-4);
        Harness.press(-4);
        assertEquals(ARROW, Harness.pixel(Harness.frame(), 170, 305));
        for (int i = 0; i < 4; i++) {
            // '6' and '4' act as right and left; four steps stop at x 230 and five back stop at x
            // 50.
            Harness.press('6');
        }
        assertEquals("clamped at level 4", ARROW, Harness.pixel(Harness.frame(), 230, 305));
        for (int i = 0; i < 5; i++) {
            Harness.press('4');
        }
        assertEquals("clamped at level 1", ARROW, Harness.pixel(Harness.frame(), 50, 305));
        Harness.press(-4);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof GameScene);
        assertEquals(1, GameScene.mode);
        assertEquals(1, GameScene.level);
    }

    @Test
    public void d_instructionsTurnFivePagesWithTheirDemos() throws Exception {
        GameCanvas.setScreen(GameState.mainMenu);
        Harness.finishWipe();
        // With no screen, frames and keys do nothing.
        Harness.start().clearScreen();
        Harness.frame();
        Harness.press(-5);
        GameCanvas.setScreen(GameState.mainMenu);
        toEntry(1);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof InstructionsScreen);
        // The snowball, the turning boarder, the cliff's sign, the snowball's sign, the star.
        int[] x = {180, 160, 45, 45, 140};
        int[] y = {250, 240, 190, 190, 250};
        int[] colour = {0xB0C4DE, -1, 0xEEBB00, 0xCC3300, 0xFFD700};
        // Four '#' and then -7 leave the first page showing, as the loop's first check needs; each
        // '#' in the loop turns one page.
        Harness.press('#');
        Harness.press('#');
        Harness.press('#');
        Harness.press('#');
        Harness.press(-7);
        for (int page = 0; page < 5; page++) {
            Image image = Harness.frame();
            assertEquals("track on page " + page, 0x92CCE4, Harness.pixel(image, 100, 262));
            // -1 marks page 1, where the pixel only has to differ from 0xDDEEFF.
            if (colour[page] == -1) {
                assertTrue("boarder on page 1", Harness.pixel(image, x[page], y[page]) != 0xDDEEFF);
            } else {
                assertEquals("demo on page " + page, colour[page], Harness.pixel(image, x[page], y[page]));
            }
            Harness.press('#');
        }
        Harness.go('*');
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    @Test
    public void e_aboutWrapsAndScrollsWithinItsText() throws Exception {
        toEntry(5);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof AboutScreen);
        AboutScreen about = (AboutScreen) Harness.current();
        for (int i = 0; i < about.aboutLines.length; i++) {
            assertTrue(about.aboutLines[i], GameState.textRenderer.getWidth(about.aboutLines[i].trim()) <= 290);
        }
        String[] narrow = StringUtils.wrapText("What r u waiting for? Get hooked!", 100, GameState.textRenderer);
        for (int i = 0; i < narrow.length; i++) {
            assertTrue(narrow[i], GameState.textRenderer.getWidth(narrow[i].trim()) <= 100);
        }
        int first = GameState.textRenderer.getWidth(about.aboutLines[0].trim());
        // Centring is checked by a dark pixel within 10 px right of 180 less half the first line's
        // width, in the 14 rows from y 170.
        assertTrue("first line centred", dark(Harness.frame(), 180 - first / 2, 170, 10));
        Field field = AboutScreen.class.getDeclaredField("scroller");
        field.setAccessible(true);
        TextScroller scroller = (TextScroller) field.get(about);
        for (int i = 0; i < 30; i++) {
            Harness.press(-2);
        }
        // scrollDown stops once firstVisible plus eight rows reaches the line count: with 12 lines
        // it rests at 4, and with 8 or fewer at 0.
        assertEquals(Math.max(0, about.aboutLines.length - 8), scroller.getFirstVisible());
        for (int i = 0; i < 30; i++) {
            Harness.press('2');
        }
        assertEquals(0, scroller.getFirstVisible());
        Harness.go(-7);
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    @Test
    public void f_mainMenuWrapsAndOpensEveryEntryThenExits() throws Exception {
        // Rows are 33 px apart, sampled 8 px below tops counted from 118: About, row 5, at 291,
        // Start Game at 126, Exit at 324.
        assertEquals("arrow on About", ARROW, Harness.pixel(Harness.frame(), 50, 118 + 5 * 33 + 8));
        Harness.press(-2);
        Harness.press(-2);
        assertEquals("down wraps to Start Game", ARROW, Harness.pixel(Harness.frame(), 50, 126));
        Harness.press(-1);
        assertEquals("up wraps to Exit", ARROW, Harness.pixel(Harness.frame(), 50, 118 + 6 * 33 + 8));
        Class[] opened = {ChooseModeScreen.class, InstructionsScreen.class, null, TopScoreScreen.class,
                LeaderboardScreen.class, AboutScreen.class};
        // Each pass moves down first, so from Exit the first pass reaches Start Game; the null
        // entry is passed without opening.
        for (int entry = 0; entry < opened.length; entry++) {
            Harness.press(-2);
            if (opened[entry] != null) {
                Harness.go(-5);
                assertEquals(opened[entry], Harness.current().getClass());
                Harness.go(-6);
                assertTrue(Harness.current() instanceof MainMenuScreen);
            }
        }
        Object midlet = MIDletBridge.getCurrentMIDlet();
        Harness.press(-2);
        Harness.press(-5);
        assertNotSame("Exit ended the MIDlet", midlet, MIDletBridge.getCurrentMIDlet());
    }

    private static void toEntry(int entry) {
        // Up to seven downs, one per menu row, until the arrow shows at the entry's row.
        for (int i = 0; i < 7 && Harness.pixel(Harness.frame(), 50, 126 + entry * 33) != ARROW; i++) {
            Harness.press(-2);
        }
    }

    private static boolean dark(Image image, int x, int y, int width) {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < 14; j++) {
                // The mask keeps the top bit of red, green and blue; zero means each channel is
                // below 128.
                if ((Harness.pixel(image, x + i, y + j) & 0x808080) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
