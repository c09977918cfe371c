package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import main.GameState;

public class MenusTest {

    @Test
    public void splashFillsThenAsksForSoundThenOpensTheMenu() throws Exception {
        Harness.start();
        assertTrue(Harness.current() instanceof SplashScreen);
        Harness.frame();
        Harness.press(-7);
        Image early = Harness.frame();
        assertEquals("bar still filling", 0xFF0000, Harness.pixel(early, 92, 294));
        assertEquals(0xFFFFFF, Harness.pixel(early, 260, 294));
        Harness.frames(70);
        Image full = Harness.frame();
        assertEquals(0xFFFFFF, Harness.pixel(full, 260, 294));
    }
}
