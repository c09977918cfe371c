/*
 * Runs the game's global scorecard against the scorecard server in stubs/, launched as a separate
 * Java process on a free local port before any test. Setup waits for that port to accept
 * connections, brings the game to its main menu and points the Scorecard-URL property at the
 * server. The tests then read the board from the menu, submit through the score screen's form, go
 * back from the form, and submit while the URL points at a port where nothing listens. The server
 * keeps its boards for the whole class, so later tests see earlier submissions, and the name order
 * set above decides which test runs first.
 */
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
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.JadProperties;

import main.AppMIDlet;
import main.GameState;

/** The Global Scorecard against the stand-in in stubs/, started here on a free port; in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScorecardTest {

    /**
     * Separate JVM running the server; it is destroyed after the last test.
     */
    private static Process server;
    /**
     * Base URL with a trailing slash; seed appends the query straight after it, and test d puts it
     * back when done.
     */
    private static String url;

    @BeforeClass
    public static void startServerAndGame() throws Exception {
        int port = freePort();
        url = "http://localhost:" + port + "/";
        // The server source is run directly as a single-file program by the same Java that runs
        // the tests, with the port as its only argument.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScorecardServer.java", "" + port)
                .inheritIO().start();
        // Polls up to 150 times, 100 ms apart, which is about 15 seconds, until a connection is
        // accepted; the loop ends without failing if none is, so a server that never starts shows
        // up only as failures in the tests.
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
    public void a_globalScorecardFromTheMenuShowsTheBoardsFirstSixRowsAndTheScoreAfterTheLastComma() throws Exception {
        // Seeded scores give the board, best first: P2 70, A,B 60, P4 50, P7 40, P3 30, P5 20, P1
        // 10. Only the first six are shown, so P1 is dropped, and the line for A,B shows the name
        // A with the score 60 taken after the last comma.
        String[] names = {"P1", "P2", "P3", "P4", "P5", "A,B", "P7"};
        int[] scores = {10, 70, 30, 50, 20, 60, 40};
        for (int i = 0; i < names.length; i++) {
            seed(names[i], scores[i]);
        }
        // Four presses of key code -2 and a select with -5 reach the menu entry that opens the
        // leaderboard.
        for (int i = 0; i < 4; i++) {
            Harness.press(-2);
        }
        Harness.go(-5);
        assertTrue(Harness.current() instanceof LeaderboardScreen);
        // The board comes from its own request, so the names are polled before they are compared.
        waitForBoard();
        assertArrayEquals(new String[]{"P2", "A", "P4", "P7", "P3", "P5"}, GameScreen.getNames());
        assertArrayEquals(new String[]{"70", "60", "50", "40", "30", "20"}, GameScreen.getScores());
        // Rows 25 px apart under the header at 158: the first at 183, the sixth at 308.
        Image board = Harness.frame();
        assertTrue("first row drawn", Harness.firstBlack(board, 183) > 0);
        assertTrue("sixth row drawn", Harness.firstBlack(board, 308) > 0);
        Harness.go('*');
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    @Test
    public void b_submitSendsNameAndScoreAndShowsTheBoard() throws Exception {
        openFormFromScoreScreen(1200);
        // Item 0 of the form shows the score passed in; item 1 is the name field.
        GameScreen form = GameState.gameScreen;
        assertEquals("1200", ((StringItem) form.get(0)).getText());
        ((TextField) form.get(1)).setString("ANNA");
        pick("Submit");
        assertTrue(Harness.current() instanceof LeaderboardScreen);
        // ANNA's 1200 is above every seeded score, so it leads the board.
        assertEquals("ANNA", GameScreen.getNames()[0]);
        assertEquals("1200", GameScreen.getScores()[0]);
        Harness.go('*');
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    @Test
    public void c_backFromTheFormReturnsToTheMainMenu() throws Exception {
        openFormFromScoreScreen(300);
        pick("Back");
        assertTrue(Harness.current() instanceof MainMenuScreen);
    }

    @Test
    public void d_withTheServerDownTheBoardIsEmptyAndTheGameGoesOn() throws Exception {
        // A port freed just now has no listener, so the connection fails; the board then comes up
        // with no rows, a frame must still draw, and * must still lead back to the menu.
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
            // Restored even when an assert fails, so the server's URL stays set afterwards.
            setUrl(url);
        }
    }

    /** The score screen with this score, then Submit(#): the form is shown. */
    private static void openFormFromScoreScreen(int score) throws Exception {
        // The score is set before the screen is created and shown; # on the score screen opens the
        // name form, which is GameState.gameScreen once the press returns.
        ScoreScreen.finalScore = score;
        GameState.scoreScreen = new ScoreScreen();
        GameCanvas.setScreen(GameState.scoreScreen);
        Harness.finishWipe();
        Harness.press('#');
        waitForDisplay(GameState.gameScreen);
    }

    /** Picks the form's command of that label, then waits for the canvas and its wipe. */
    private static void pick(String label) throws Exception {
        // getCommands is not public, so it is reached by reflection on Displayable; every command
        // whose label matches is fired straight through the form's commandAction, as a softkey
        // press would.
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
        // Up to 100 tries 50 ms apart, about five seconds; the assert below fails if the wanted
        // display never came.
        for (int i = 0; i < 100 && (shown == null ? !(AppMIDlet.display.getCurrent() instanceof GameCanvas)
                : AppMIDlet.display.getCurrent() != shown); i++) {
            Thread.sleep(50);
        }
        assertTrue(shown == null ? AppMIDlet.display.getCurrent() instanceof GameCanvas : AppMIDlet.display.getCurrent() == shown);
    }

    private static void waitForBoard() throws Exception {
        // Same five-second limit but no assert: a board that stays empty is caught by the
        // comparisons that follow.
        for (int i = 0; i < 100 && GameScreen.getNames().length == 0; i++) {
            Thread.sleep(50);
        }
    }

    /** Sends a name and score to the stand-in as the game does. */
    private static void seed(String name, int score) throws Exception {
        // Mode 0 is the board the menu's scorecard showed in test a. writeUTF puts a two-byte
        // length before the name, which the server reads back with readUTF; reading the response
        // sends the request and waits until the row is stored.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?mode=0&score=" + score).openConnection();
        connection.setDoOutput(true);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.writeUTF(name);
        out.close();
        connection.getInputStream().close();
    }

    /** The app property Scorecard-URL, as the JAD would give it. */
    private static void setUrl(String value) throws Exception {
        // jad is a private field of the emulator's Common instance; the value goes into its main
        // attributes, so the running game sees the new URL without a restart.
        Field jad = Common.class.getDeclaredField("jad");
        jad.setAccessible(true);
        ((JadProperties) jad.get(MIDletBridge.getMicroEmulator())).getMainAttributes().putValue("Scorecard-URL", value);
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed before returning, so the
        // port is free only at that moment and nothing listens on it.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
