/*
 * Tests continuous mode as a player meets it, on the one running game. Each test reaches a fresh
 * ride through menu() and ride(), then paints frames, presses keys and checks pixels, Player
 * fields and the game's statics. Helpers land the boarder, watch for trick text, read GameScene's
 * private fields by reflection and place the boarder by hand. Jumps are limited by wall-clock
 * time, so tests sleep just over a second between them.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import main.GameState;

/** Continuous mode as a player meets it: Start Game, Continuous Mode, frames and keys. */
public class RideTest {

    /** The main menu, from the start or from wherever the last test left the game. */
    static void menu() throws Exception {
        // Until a test has reached the main menu its field is null, so the splash route runs;
        // afterwards the menu is set directly and its wipe played out.
        if (GameState.mainMenu == null) {
            Harness.toMainMenu();
        } else {
            GameCanvas.setScreen(GameState.mainMenu);
            Harness.finishWipe();
        }
    }

    static GameScene ride() throws Exception {
        menu();
        Harness.go(-5);
        Harness.go(-5);
        return (GameScene) Harness.current();
    }

    static Player land(GameScene s) {
        // Paints at least one frame, then more while airState is 1, up to 100.
        for (int i = 0; i < 100 && (i == 0 || s.player.airState == 1); i++) {
            Harness.frame();
        }
        return s.player;
    }

    /** Whether the trick text of that colour slides in within ten frames. */
    static boolean shown(int rgb) {
        boolean shown = false;
        for (int i = 0; i < 10; i++) {
            // Trick text slides in from the right, so its colour is watched at x 345 over ten
            // frames.
            shown |= Harness.pixel(Harness.frame(), 345, 165) == rgb;
        }
        return shown;
    }

    static Object field(GameScene s, String name) throws Exception {
        Field f = GameScene.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(s);
    }

    static void put(Player p, float x, float y) {
        p.position.x = x;
        p.position.y = y;
        p.airState = 0;
    }

    @Test
    public void theBoarderDropsOntoTheBandedTrackRidesAndJumpsOnceASecond() throws Exception {
        GameCanvas canvas = Harness.start();
        menu();
        // Instructions, page 2, left while its demo has the boarder turned.
        Harness.press(-2);
        Harness.go(-5);
        Harness.press('#');
        Harness.frames(9);
        Harness.go('*');
        // Up moves the arrow from Instructions back to Start Game for ride().
        Harness.press(-1);
        GameScene s = ride();
        assertEquals(0, GameScene.mode);
        Player p = land(s);
        assertEquals(60, p.position.y, 4);
        Image f = Harness.frame();
        assertEquals("banded edge", 0x92CCE4, Harness.pixel(f, 120, 302));
        // After landing the boarder sits about 60 px up; the board's red shows 2 px above that on
        // screen, at column 57.
        assertEquals("board along the track", 0xCC2222, Harness.pixel(f, 57, 360 - (int) p.position.y - 2));
        float v = p.velocity.value;
        canvas.keyPressed('6');
        Harness.frames(20);
        canvas.keyReleased('6');
        // Holding 6 for 20 frames must raise speed by more than 3, and holding 4 for 10 frames
        // must lower it by more than 2.
        assertTrue("6 speeds up", p.velocity.value > v + 3);
        v = p.velocity.value;
        canvas.keyPressed('4');
        Harness.frames(10);
        canvas.keyReleased('4');
        assertTrue("4 slows down", p.velocity.value < v - 2);

        Harness.press('5');
        Harness.frame();
        assertEquals(1, p.airState);
        land(s);
        Harness.press('5');
        Harness.frame();
        // A second jump within a second of the last is refused; after 1001 ms it is taken.
        assertEquals("within the second", 0, p.airState);
        Thread.sleep(1001);
        Harness.press('5');
        Harness.frame();
        assertEquals(1, p.airState);
        int takeoff = Camera.shift;
        canvas.keyPressed('8');
        Harness.frames(5);
        canvas.keyReleased('8');
        // Holding 8 in the air for five frames must lower Camera.shift by at least 5.
        assertTrue("8 turns the board forward", Camera.shift <= takeoff - 5);
    }

    @Test
    public void aLandingLinedUpScoresAGoodLandingAndOneTurnedAwayCrashes() throws Exception {
        GameCanvas canvas = Harness.start();
        GameScene s = ride();
        land(s);
        int score = Hud.score;
        Harness.press('5');
        land(s);
        assertTrue(Hud.score >= score + Player.GOOD_POINTS);
        assertTrue("Good Landing", shown(0x22AA22));
        int held = 0;
        for (int i = 0; i < 30; i++) {
            held += Harness.pixel(Harness.frame(), 50, 165) == 0x22AA22 ? 1 : 0;
        }
        // The green text must rest at x 50 for more than 5 of 30 frames.
        assertTrue("held at x 50", held > 5);
        // A full turn back (2), then forward (8): Backside 360, then Frontside 360.
        int[] keys = {'2', '8'};
        int[] text = {0xCC8822, 0x2244CC};
        for (int k = 0; k < 2; k++) {
            Thread.sleep(1001);
            score = Hud.score;
            Harness.press('5');
            canvas.keyPressed(keys[k]);
            // 22 frames of turning make a full turn each way, worth TURN_POINTS and text in its
            // own colour.
            Harness.frames(22);
            canvas.keyReleased(keys[k]);
            land(s);
            assertTrue(Hud.score >= score + Player.TURN_POINTS);
            assertTrue("360 text", shown(text[k]));
        }

        Thread.sleep(1001);
        Harness.press('5');
        canvas.keyPressed('2');
        // Only 8 frames of turning leave the board turned away on landing, so the ride crashes.
        Harness.frames(8);
        canvas.keyReleased('2');
        land(s);
        assertEquals("crashed", 1, GameScene.state);
    }

    @Test
    public void snowballsAndChasmsCostALifeAndTheLastEndsTheGame() throws Exception {
        GameScene s = ride();
        Player p = land(s);
        Obstacle ball = ((Obstacle[]) field(s, "obstacles"))[0];
        put(p, ball.x, ball.y);
        Harness.frame();
        assertEquals(1, GameScene.state);
        Harness.frames(Player.FALL_FRAMES);
        // After FALL_FRAMES one life is gone and the ride goes on more than 15 px past the ball.
        assertEquals(4, Hud.lives);
        assertEquals(0, GameScene.state);
        assertTrue("rides on past it", p.position.x > ball.x + 15);
        boolean blinked = false;
        for (int i = 0; i < 10; i++) {
            blinked |= Harness.pixel(Harness.frame(), 10, 10) != 0xCC2244;
        }
        assertTrue("lives blink", blinked);

        Vector segments = (Vector) field(s, "segments");
        Edge chasm = null;
        for (int i = 0; chasm == null; i++) {
            Edge[] e = (Edge[]) segments.elementAt(i);
            // The chasm is the first segment whose first edge starts at y -200.
            if (e[0].start.y == -200) chasm = e[0];
        }
        land(s);
        // Placed 5 px before the chasm at height 110, the boarder must fall in within 30 frames.
        put(p, chasm.start.x - 5, 110);
        for (int i = 0; i < 30 && GameScene.state == 0; i++) {
            Harness.frame();
        }
        assertEquals(1, GameScene.state);
        Harness.frames(Player.FALL_FRAMES);
        assertEquals(3, Hud.lives);
        assertTrue(p.position.x > chasm.end.x);

        Hud.lives = 1;
        land(s);
        put(p, ball.x, ball.y);
        Harness.frames(Player.FALL_FRAMES + 1);
        assertEquals("Game Over", 0x990000, Harness.pixel(Harness.frame(), 180, 180));
        // With one life left, a crash shows Game Over; GAME_OVER_FRAMES later the score screen
        // holds the final score.
        Harness.frames(Player.GAME_OVER_FRAMES);
        assertTrue(Harness.current() instanceof ScoreScreen);
        assertEquals(Hud.score, ScoreScreen.finalScore);
    }

    @Test
    public void theHudCountsDistanceFlagsAndProgressAndTheTrackLoops() throws Exception {
        GameScene s = ride();
        Player p = land(s);
        put(p, 640, 110);
        Image f = Harness.frame();
        int meters = 0x222222;
        // At x 640 the meter shows one digit, so the second digit's pixel is not the text colour.
        assertTrue("one digit", Harness.pixel(f, 75, 330) != meters);
        Flag flag = GameScene.flags[1];
        assertEquals(0xDD0000, Harness.pixel(f, flag.x - (int) p.position.x + 51, 318));
        int score = Hud.score;
        float x = p.position.x;
        Harness.frames(30);
        // Score grows by one per 25 px ridden, within 2: 250 px gives about 10.
        assertEquals((p.position.x - x) / 25, Hud.score - score, 2);
        assertTrue(flag.passed);
        f = Harness.frame();
        assertEquals(0x0033CC, Harness.pixel(f, flag.x - (int) p.position.x + 51, 318));

        put(p, s.getTrackEnd() - 160, 60);
        f = Harness.frame();
        // 160 px before the end the progress arrow is at x 273; ten frames later the ride has
        // looped with flags reset.
        assertEquals("arrow near the end", 0xDD2222, Harness.pixel(f, 273, 346));
        Harness.frames(10);
        assertTrue("looped", p.position.x < 200);
        assertFalse(GameScene.flags[1].passed);
        boolean counted = false;
        for (int i = 0; i < 60 && !counted; i++) {
            counted = Harness.pixel(Harness.frame(), 75, 330) == meters;
        }
        assertTrue("meters counted", counted);
    }

    @Test
    public void theMenuKeyPausesAndItsItemsWrapAndWork() throws Exception {
        GameScene s = ride();
        Player p = land(s);
        Harness.press('*');
        float x = p.position.x;
        Harness.frames(5);
        assertEquals("paused", x, p.position.x, 0);
        int row = GameState.font.getHeight() + 2;
        Harness.press(-1);
        // Pause rows stack up from the bottom, a font height plus 2 px each: up wraps to Main Menu
        // and down wraps to the top, four rows up.
        assertEquals("up wraps to Main Menu", 0x4477DD, Harness.pixel(Harness.frame(), 2, 360 - row + 2));
        Harness.press(-2);
        assertEquals(0x4477DD, Harness.pixel(Harness.frame(), 2, 360 - 4 * row + 2));
        Harness.press(-5);
        Harness.frame();
        assertEquals("resumed", 0, GameScene.state);
        assertTrue(p.position.x > x);

        Harness.press('*');
        Harness.press(-2);
        Harness.press(-5);
        assertNotSame("restarted", p, s.player);
        assertEquals(160, s.player.position.x, 0);
        Harness.press('*');
        Harness.press(-2);
        // The cursor stays on the second item across pauses, so one down reaches the sound item,
        // which flips soundOn and keeps the menu open.
        boolean sound = GameState.soundOn;
        Harness.press(-5);
        assertEquals(!sound, GameState.soundOn);
        Harness.press(-5);
        Harness.press(-2);
        Harness.go(-5);
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }
}
