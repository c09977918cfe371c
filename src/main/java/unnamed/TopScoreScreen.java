package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TopScoreScreen extends Screen {

    private Image background;
    private Image title;
    private Image chooseButton;

    public final void load() {
        background = ImageUtil.load("/mbg.png");
        title = ImageUtil.load("/title.png");
        chooseButton = ImageUtil.load("/chooseMode/btn_choose.png");
    }

    public final void unload() {
        background = null;
        title = null;
        chooseButton = null;
    }

    public final void tick() {
    }

    public final void paint(Graphics g) {
        ImageUtil.draw(g, background, 0, 0, 20);
        ImageUtil.draw(g, title, 180, 0, 17);
        ImageUtil.draw(g, chooseButton, 180, 120, 17);
        main.app.font.draw(g, "TOP SCORE", 180, 128, 17);
        // Starts the table two font heights below the heading: getHeight shifted left by 2 is four
        // heights, then halved.
        int top = 128 + (main.app.font.getHeight() << 2) / 2;
        g.setColor(4794368);

        // Each row is 25 pixels tall; a dark line marks the bottom of each row and a white line
        // just under each row top, giving a bevelled look.
        for (int row = 0; row < 5; ++row) {
            g.drawLine(35, top + (row + 1) * 25, 325, top + (row + 1) * 25);
        }

        g.setColor(16777215);

        int row;
        for (row = 0; row < 5; ++row) {
            g.drawLine(35, top + row * 25 + 1, 325, top + row * 25 + 1);
        }

        for (row = 0; row < 5; ++row) {
            int score;
            // getScores must return at least five entries; a score of zero or less shows as a
            // dashed empty slot.
            if ((score = main.app.scores.getScores()[row]) > 0) {
                // Centres the text vertically in a 25-pixel row: 12 is half the row, less half the
                // font height.
                main.app.font.draw(g, "" + score, 180, top + row * 25 + 12 - main.app.font.getHeight() / 2, 17);
            } else {
                main.app.font.draw(g, "---", 180, top + row * 25 + 12 - main.app.font.getHeight() / 2, 17);
            }
        }

        main.ui.drawFooter(g, main.app.font, "Menu(*)", "", "");
    }

    public final void keyPressed(int key) {
        // Either the menu key or the back key returns to the main menu.
        if (KeyCodes.isMenu(key) || KeyCodes.isBack(key)) {
            if (main.app.mainMenu == null) {
                main.app.mainMenu = new MainMenuScreen();
            }
            MainMenuScreen screen;
            GameCanvas.setScreen(screen = main.app.mainMenu);
        }
    }

    public final void keyReleased(int key) {
    }

}
