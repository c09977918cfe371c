package unnamed;

/**
 * A window of visibleRows lines over the owner's text, moved a line at a time and kept within it.
 */
public final class TextScroller {

    final AboutScreen owner;
    final int visibleRows;
    private final int lines;
    private int firstVisible;

    public TextScroller(AboutScreen owner, int lines, int visibleRows) {
        this.owner = owner;
        this.lines = lines;
        this.visibleRows = visibleRows;
    }

    public int getFirstVisible() {
        return firstVisible;
    }

    public void scrollDown() {
        // Stops once the last line is in the window; e.g. 12 lines in 8 rows stop at 4. With no
        // more lines than rows it never moves.
        if (firstVisible + visibleRows < lines) {
            firstVisible++;
        }
    }

    public void scrollUp() {
        if (firstVisible > 0) {
            firstVisible--;
        }
    }
}
