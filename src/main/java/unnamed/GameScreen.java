package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import main.AppMIDlet;
import main.GameState;

/**
 * The Global Scorecard: a form that sends the score with a name, and the board of a game mode
 * that LeaderboardScreen draws. It talks HTTP to the app property Scorecard-URL, in plain text:
 * GET ?mode=M answers the board as lines "name,score", best first; POST ?mode=M&score=S, its body
 * the name in writeUTF's form, adds to that board and answers it the same way. Each request runs
 * on a thread of its own, so the canvas goes on meanwhile.
 */
public final class GameScreen extends Form implements CommandListener, Runnable {

    /**
     * Static and written by the request thread while the canvas reads them; each array is swapped
     * whole, never changed in place.
     */
    private static int score;
    private static String[] names = new String[0];
    private static String[] scores = new String[0];

    /** Both callers make this form while the canvas is shown; Submit and Back go back to it. */
    private final Displayable canvas = AppMIDlet.display.getCurrent();
    private final StringItem scoreItem = new StringItem("Score: ", "0");
    private final TextField nameField = new TextField("Name", "", 12, TextField.ANY);
    private final Command submit = new Command("Submit", Command.OK, 1);
    private byte mode;
    private boolean submitting;

    public GameScreen() {
        super("Global Scorecard");
        append(scoreItem);
        append(nameField);
        addCommand(submit);
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    public static void setScore(int value) {
        score = value;
        // Writes through GameState.gameScreen, so that form must be made before any score is set.
        GameState.gameScreen.scoreItem.setText(String.valueOf(value));
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /** Empties the board, then fetches the board of the mode set. */
    public void reset() {
        // Emptied at once so no rows of another mode show during the fetch; submitting false makes
        // run a plain GET.
        names = new String[0];
        scores = new String[0];
        submitting = false;
        new Thread(this).start();
    }

    public static String[] getNames() {
        return names;
    }

    public static String[] getScores() {
        return scores;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == submit) {
            // Set before the thread starts, so its run sends a POST with the name.
            submitting = true;
            new Thread(this).start();
            return;
        }
        // Any command but Submit is Back: to the main menu, on the canvas.
        if (GameState.mainMenu == null) {
            GameState.mainMenu = new MainMenuScreen();
        }
        GameCanvas.setScreen(GameState.mainMenu);
        AppMIDlet.display.setCurrent(canvas);
    }

    public void run() {
        boolean sending = submitting;
        // Stays empty when the request fails, so the board becomes empty.
        String[] lines = new String[0];
        try {
            // For example, mode 2 and score 1500 add "?mode=2&score=1500". Without the property
            // the URL starts with "null" and the open fails into the catch.
            HttpConnection connection = (HttpConnection) Connector.open(AppMIDlet.instance.getAppProperty("Scorecard-URL")
                    + "?mode=" + mode + (sending ? "&score=" + score : ""));
            if (sending) {
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                out.write(StringUtils.encodeUTF(nameField.getString()));
                out.close();
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
            in.close();
            connection.close();
            // The answer is read to its end and decoded as UTF-8 before it is split into lines.
            lines = StringUtils.split(new String(bytes.toByteArray(), "UTF-8"), "\n");
        } catch (Exception e) {
            // No server, or no answer: the board stays empty and the game goes on.
        }
        Vector rowNames = new Vector();
        Vector rowScores = new Vector();
        // At most six rows are kept; lines without a comma are skipped.
        for (int i = 0; i < lines.length && rowNames.size() < 6; i++) {
            String[] row = StringUtils.split(lines[i], ",");
            if (row.length > 1) {
                rowNames.addElement(row[0]);
                // The score is the last piece, should the name hold a comma.
                rowScores.addElement(row[row.length - 1]);
            }
        }
        String[] newScores = new String[rowScores.size()];
        rowScores.copyInto(newScores);
        String[] newNames = new String[rowNames.size()];
        rowNames.copyInto(newNames);
        // Scores first: LeaderboardScreen counts rows by the names and reads both by that index.
        scores = newScores;
        names = newNames;
        // Only a submit moves on to the board, even when it failed and the board is empty.
        if (sending) {
            if (GameState.leaderboardScreen == null) {
                GameState.leaderboardScreen = new LeaderboardScreen();
            }
            GameCanvas.setScreen(GameState.leaderboardScreen);
            AppMIDlet.display.setCurrent(canvas);
        }
    }
}
