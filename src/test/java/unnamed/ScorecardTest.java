package unnamed;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.JadProperties;

import main.AppMIDlet;
import main.GameState;

/** The Global Scorecard against the stand-in in stubs/, started here on a free port. */
public class ScorecardTest {

    private static Process server;
    private static String url;

    @BeforeClass
    public static void startServerAndGame() throws Exception {
        int port = freePort();
        url = "http://localhost:" + port + "/";
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScorecardServer.java", "" + port)
                .inheritIO().start();
        for (int i = 0; i < 150; i++) {
            try {
                new Socket("localhost", port).close();
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        Harness.toMainMenu();
        setUrl(url);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void submitSendsNameAndScoreToTheBoardOfTheModeSetAndShowsIt() throws Exception {
        seed(1, "ZOE", 800);
        openFormFromScoreScreen(1200);
        GameScreen form = GameState.gameScreen;
        assertEquals("1200", ((StringItem) form.get(0)).getText());
        form.setMode((byte) 1);
        ((TextField) form.get(1)).setString("ANNA");
        pick("Submit");
        assertTrue(Harness.current() instanceof LeaderboardScreen);
        assertArrayEquals(new String[]{"ANNA", "ZOE"}, GameScreen.getNames());
        assertArrayEquals(new String[]{"1200", "800"}, GameScreen.getScores());
        Harness.go('*');
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    @Test
    public void backFromTheFormReturnsToTheMainMenu() throws Exception {
        openFormFromScoreScreen(300);
        pick("Back");
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    @Test
    public void globalScorecardFromTheMenuShowsTheContinuousBoard() throws Exception {
        seed(0, "BO", 500);
        seed(0, "CY", 900);
        seed(3, "ARC", 999);
        GameState.mainMenu = new MainMenuScreen();
        GameCanvas.setScreen(GameState.mainMenu);
        Harness.finishWipe();
        for (int i = 0; i < 4; i++) {
            Harness.press(-2);
        }
        Harness.go(-5);
        assertTrue(Harness.current() instanceof LeaderboardScreen);
        waitForBoard();
        Harness.frame();
        assertArrayEquals(new String[]{"CY", "BO"}, GameScreen.getNames());
        assertArrayEquals(new String[]{"900", "500"}, GameScreen.getScores());
        Harness.go('*');
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    @Test
    public void theBoardKeepsTheAnswersFirstSixRowsAndTheScoreAfterTheLastComma() throws Exception {
        String[] names = {"P1", "P2", "P3", "P4", "P5", "A,B", "P7"};
        int[] scores = {10, 70, 30, 50, 20, 60, 40};
        for (int i = 0; i < names.length; i++) {
            seed(2, names[i], scores[i]);
        }
        if (GameState.gameScreen == null) {
            GameState.gameScreen = new GameScreen();
        }
        GameState.gameScreen.setMode((byte) 2);
        GameState.gameScreen.reset();
        waitForBoard();
        assertArrayEquals(new String[]{"P2", "A", "P4", "P7", "P3", "P5"}, GameScreen.getNames());
        assertArrayEquals(new String[]{"70", "60", "50", "40", "30", "20"}, GameScreen.getScores());
    }

    @Test
    public void withTheServerDownTheBoardIsEmptyAndTheGameGoesOn() throws Exception {
        setUrl("http://localhost:" + freePort() + "/");
        try {
            openFormFromScoreScreen(700);
            pick("Submit");
            assertTrue(Harness.current() instanceof LeaderboardScreen);
            assertEquals(0, GameScreen.getNames().length);
            Harness.frame();
            Harness.go('*');
            assertTrue(Harness.current() instanceof MainMenuScreen);
        } finally {
            setUrl(url);
        }
    }

    /** The score screen with this score, then Submit(#): the form is shown. */
    private static void openFormFromScoreScreen(int score) throws Exception {
        ScoreScreen.finalScore = score;
        GameState.scoreScreen = new ScoreScreen();
        GameCanvas.setScreen(GameState.scoreScreen);
        Harness.finishWipe();
        Harness.press('#');
        waitForDisplay(GameState.gameScreen);
    }

    /** Picks the form's command of that label, then waits for the canvas and its wipe. */
    private static void pick(String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(GameState.gameScreen);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            if (command.getLabel().equals(label)) {
                GameState.gameScreen.commandAction(command, GameState.gameScreen);
            }
        }
        waitForDisplay(null);
        Harness.finishWipe();
    }

    /** Waits until the display shows this form, or the canvas for null. */
    private static void waitForDisplay(Displayable shown) throws Exception {
        for (int i = 0; i < 100 && (shown == null ? !(AppMIDlet.display.getCurrent() instanceof GameCanvas)
                : AppMIDlet.display.getCurrent() != shown); i++) {
            Thread.sleep(50);
        }
        assertTrue(shown == null ? AppMIDlet.display.getCurrent() instanceof GameCanvas : AppMIDlet.display.getCurrent() == shown);
    }

    private static void waitForBoard() throws Exception {
        for (int i = 0; i < 100 && GameScreen.getNames().length == 0; i++) {
            Thread.sleep(50);
        }
    }

    /** Sends a name and score to the stand-in as the game does. */
    private static void seed(int mode, String name, int score) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?mode=" + mode + "&score=" + score).openConnection();
        connection.setDoOutput(true);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.writeUTF(name);
        out.close();
        connection.getInputStream().close();
    }

    /** The app property Scorecard-URL, as the JAD would give it. */
    private static void setUrl(String value) throws Exception {
        Field jad = Common.class.getDeclaredField("jad");
        jad.setAccessible(true);
        ((JadProperties) jad.get(MIDletBridge.getMicroEmulator())).getMainAttributes().putValue("Scorecard-URL", value);
    }

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
