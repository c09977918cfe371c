/*
 * Drives arcade mode through Harness on one running game shared by every test. arcade() reaches a
 * chosen level from whatever screen an earlier test left; each test then paints frames and checks
 * pixels and the game's statics for stars, the bar, level-up and the last level's end.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ArcadeTest {

    /** From wherever the last test left the game: Start Game, Arcade Mode, icon level + 1, fire. */
    static GameScene arcade(int level) throws Exception {
        if (Harness.current() == null || Harness.current() instanceof SplashScreen) {
            Harness.toMainMenu();
        } else if (Harness.current() instanceof ScoreScreen) {
            Harness.finishWipe();
            Harness.go('*');
        } else {
            // A scene left behind: pause, down to its last item, Main Menu.
            Harness.press('*');
            // Pause rows are a font height plus 2 px; the pixel checked is 2 px into the bottom
            // row, Main Menu.
            int row = main.GameState.font.getHeight() + 2;
            for (int i = 0; i < 4 && Harness.pixel(Harness.frame(), 2, 360 - row + 2) != 0x4477DD; i++) {
                Harness.press(-2);
            }
            Harness.go(-5);
        }
        Harness.go(-5);
        Harness.press(-2);
        // Three lefts reach the first icon from any level, since the choice stops at level 1; then
        // one right per level.
        for (int i = 0; i < 3; i++) Harness.press(-3);
        for (int i = 0; i < level; i++) Harness.press(-4);
        Harness.go(-5);
        return (GameScene) Harness.current();
    }

    /** Rides on until the first star is caught; returns the last frame with the star. */
    static Image toFirstStar() {
        Image before = null;
        // The loop stops after the frame call in which stage left 0, so before holds that call's
        // image; 600 frames without a catch fail the assertion.
        for (int f = 0; f < 600 && GameScene.hud.stage == 0; f++) {
            before = Harness.frame();
        }
        assertEquals(1, GameScene.hud.stage);
        return before;
    }

    static boolean near(Image img, int x, int y, int r, int rgb) {
        // Scans x - r to x + r - 1 and y - r to y + r - 1, clipped to the 360 px frame.
        for (int i = Math.max(0, x - r); i < Math.min(360, x + r); i++)
            for (int k = Math.max(0, y - r); k < Math.min(360, y + r); k++)
                if (Harness.pixel(img, i, k) == rgb) return true;
        return false;
    }

    @Test
    public void arcadeStartsAtThePickedLevelWithItsSkyAndTrack() throws Exception {
        GameScene scene = arcade(1);
        assertEquals(1, GameScene.mode);
        assertEquals(1, GameScene.level);
        Harness.frames(40);
        Image img = Harness.frame();
        assertEquals("level 1 sky", 5079990, Harness.pixel(img, 180, 5));
        // The boarder is drawn at screen x 45, so the track under column 45 has the segment's
        // height at the boarder's x, turned into screen y against the 360 px height.
        int y = 360 - (int) scene.currentSegment.yAt(scene.player.position.x);
        assertEquals("level 1 track fill", 0xD3D3D3, Harness.pixel(img, 45, y + 40));
    }

    @Test
    public void aStarCaughtVanishesScoresBurstsAndGrowsTheBar() throws Exception {
        GameScene scene = arcade(0);
        // The first star stands at (800, 150); the boarder is below 180, so no vertical offset.
        Image img = null;
        int score = 0;
        int sx = 0;
        while (GameScene.hud.stage == 0) {
            if (img != null) assertEquals(0xFFD700, Harness.pixel(img, sx, 150));
            score = Hud.score;
            img = Harness.frame();
            // The star's screen x is 800 less the boarder's x plus 45: at x 600 it is 245. Past
            // 360 the image is dropped, so off-screen frames go unchecked.
            sx = 800 - (int) scene.player.position.x + 45;
            if (sx > 360) img = null;
        }
        assertTrue(Hud.score - score >= 100);
        assertTrue(Harness.pixel(img, sx, 150) != 0xFFD700);
        Harness.frames(3);
        Image sparks = Harness.frame();
        // Sparks are sought within 30 px of a spot 20 px right of and above the star.
        assertTrue("sparks", near(sparks, 820 - (int) scene.player.position.x + 45, 130, 30, 0xFFAA00));
        Harness.frames(10);
        Image bar = Harness.frame();
        assertEquals("a tenth of the bar", 0xFFCC00, Harness.pixel(bar, 100, 346));
        assertTrue(Harness.pixel(bar, 110, 346) != 0xFFCC00);
    }

    @Test
    public void theEndOfTheTrackWithStarsLevelsUpToTheNextLevel() throws Exception {
        arcade(0);
        Harness.start().keyPressed(-4);
        for (int f = 0; f < 2000 && GameScene.state != 4; f++) Harness.frame();
        assertEquals(4, GameScene.state);
        assertTrue(GameScene.hud.stage > 5);
        Harness.frames(10);
        assertEquals("Level Up", 0x009900, Harness.pixel(Harness.frame(), 180, 180));
        Harness.frames(10);
        Harness.start().keyReleased(-4);
        assertEquals(1, GameScene.level);
        assertEquals(0, GameScene.state);
        assertEquals(0, GameScene.hud.stage);
    }

    @Test
    public void aStarIsCaughtOnceAndNoStarNoStageClear() throws Exception {
        arcade(0);
        toFirstStar();
        int score = Hud.score;
        // The boarder is still in the star's box for these frames.
        Harness.frames(5);
        // Five more frames in the box leave stage at 1 and the score short of another 100.
        assertEquals(1, GameScene.hud.stage);
        assertTrue(Hud.score < score + 100);

        GameScene scene = arcade(0);
        // A fresh ride with no star caught, set 100 px before the end, must go on past it with no
        // level-up.
        scene.player.position.x = scene.getTrackEnd() - 100;
        Harness.frames(30);
        assertTrue(scene.player.position.x > scene.getTrackEnd() - 150);
        assertTrue(GameScene.state != 4);
        assertEquals(0, GameScene.level);
        assertTrue(Harness.pixel(Harness.frame(), 180, 180) != 0x009900);
    }

    @Test
    public void levelThreeEndsAtTheScoreScreen() throws Exception {
        GameScene scene = arcade(3);
        toFirstStar();
        scene.player.position.x = scene.getTrackEnd() - 100;
        // From the last level index, 3, the end opens the score screen within 17 frames and
        // carries Hud.score over.
        Harness.frames(17);
        assertTrue(Harness.current() instanceof ScoreScreen);
        assertEquals(Hud.score, ScoreScreen.finalScore);
    }
}
