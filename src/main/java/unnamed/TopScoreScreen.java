/*
 * Draws five ruled rows of saved top scores over the shared menu background, and returns to the
 * main menu on Menu or Back. Images exist only between onEnter and onExit, and scores are read
 * from main.GameState.scores on every render.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TopScoreScreen extends Screen {

    private Image background;
    private Image title;
    private Image chooseButton;

    public final void onEnter() {
        background = ImageUtil.loadImage("/mbg.png");
        title = ImageUtil.loadImage("/title.png");
        chooseButton = ImageUtil.loadImage("/chooseMode/btn_choose.png");
    }

    public final void onExit() {
        background = null;
        title = null;
        chooseButton = null;
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        ImageUtil.drawImage(g, background, 0, 0, 20);
        ImageUtil.drawImage(g, title, 180, 0, 17);
        ImageUtil.drawImage(g, chooseButton, 180, 120, 17);
        main.GameState.font.drawText(g, "TOP SCORE", 180, 128, 17);
        // Rows start two font heights below y 128 and are 25 px tall: a 16 px font puts the first
        // row at 160.
        int top = 128 + (main.GameState.font.getHeight() << 2) / 2;
        // A dark rule runs along each row's bottom edge, and the white pass below adds a rule one
        // pixel under each row's top.
        g.setColor(4794368);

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
            // getScores must return at least five entries; zero or negative values show as "---".
            if ((score = main.GameState.scores.getScores()[row]) > 0) {
                // Places the text about 12 px into its 25 px row, centred on that point by
                // subtracting half the font height.
                main.GameState.font.drawText(g, "" + score, 180, top + row * 25 + 12 - main.GameState.font.getHeight() / 2, 17);
            } else {
                main.GameState.font.drawText(g, "---", 180, top + row * 25 + 12 - main.GameState.font.getHeight() / 2, 17);
            }
        }

        main.Painter.drawFooter(g, main.GameState.font, "Menu(*)", "", "");
    }

    public final void onKeyPressed(int key) {
        if (KeyCodes.isMenu(key) || KeyCodes.isBack(key)) {
            if (main.GameState.mainMenu == null) {
                main.GameState.mainMenu = new MainMenuScreen();
            }
            GameCanvas.setScreen(main.GameState.mainMenu);
        }
    }

    public final void onKeyReleased(int key) {
    }

}
