package unnamed;

import javax.microedition.lcdui.Form;

/** TODO(scorecard issue): the Global Scorecard form. */
public final class GameScreen extends Form {

    public GameScreen() {
        super("Global Scorecard");
    }

    public static void setScore(int score) {
    }

    public void setMode(byte mode) {
    }

    public void reset() {
    }

    public static String[] getNames() {
        return new String[0];
    }

    public static String[] getScores() {
        return new String[0];
    }
}
