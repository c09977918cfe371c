/*
 * Shows the about text as a scrollable list. onEnter loads the background, title and button
 * images, wraps the text into lines no wider than 275, and builds a TextScroller over them. render
 * draws the window of lines that the scroller exposes, and key presses move that window or return
 * to the main menu. onExit nulls every field, so render and key handling depend on onEnter having
 * run first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameState;
import main.Painter;

public final class AboutScreen extends Screen {

    private TextScroller scroller;
    /**
     * Package-visible because render reads it back through scroller.owner rather than directly;
     * the null check in render guards the read.
     */
    String[] aboutLines;
    private Image background;
    private Image titleImage;
    private Image chooseButtonImage;

    public final void onEnter() {
        background = ImageUtil.loadImage("/mbg.png");
        titleImage = ImageUtil.loadImage("/title.png");
        aboutLines = StringUtils.wrapText("Did you know that fugu is a fatal delicacy? Now experience " +
                "the same heart pounding but yet deliciously prepared menu of games " +
                "@www.pufferplay.example |What r u waiting for? |Get hooked!", 275, GameState.textRenderer);
        // Created only after wrapping, because it needs the final line count.
        scroller = new TextScroller(this, aboutLines.length, 8);
        chooseButtonImage = ImageUtil.loadImage("/chooseMode/btn_choose.png");
    }

    public final void onExit() {
        background = null;
        aboutLines = null;
        scroller = null;
        titleImage = null;
        chooseButtonImage = null;
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        ImageUtil.drawImage(g, background, 0, 0, 20);
        // Anchor 17 is Graphics.TOP | HCENTER, so x = 180 centres these items; anchor 20 is TOP |
        // LEFT.
        ImageUtil.drawImage(g, titleImage, 180, 0, 17);
        ImageUtil.drawImage(g, chooseButtonImage, 180, 120, 17);
        GameState.textRenderer.drawText(g, "ABOUT FUGU", 180, 128, 17);
        int startY = 167;
        // first line is centred, the rest are left-aligned
        if (scroller.owner.aboutLines != null) {
            for (int line = scroller.getFirstVisible();
                 line < scroller.getFirstVisible() + scroller.visibleRows && line < scroller.owner.aboutLines.length;
                 line++) {
                if (line == 0) {
                    g.setColor(0xFF0000);
                    GameState.textRenderer.drawText(g, scroller.owner.aboutLines[line].trim(), 180,
                            startY + (line - scroller.getFirstVisible()) * 20, 17);
                } else {
                    g.setColor(0xFF0000);
                    GameState.textRenderer.drawText(g, scroller.owner.aboutLines[line].trim(), 40,
                            startY + (line - scroller.getFirstVisible()) * 20, 20);
                }
            }
        }

        Painter.drawFooter(g, GameState.textRenderer, "Menu(*)", "", "");
    }

    public final void onKeyPressed(int key) {
        if (KeyCodes.isDown(key)) {
            scroller.scrollDown();
        } else if (KeyCodes.isUp(key)) {
            scroller.scrollUp();
        } else if (KeyCodes.isLeftSoft(key) || KeyCodes.isRightSoft(key)) {
            // The menu is created once and cached in GameState, so its selected item survives
            // leaving and re-entering.
            if (GameState.mainMenu == null) {
                GameState.mainMenu = new MainMenuScreen();
            }
            GameCanvas.setScreen(GameState.mainMenu);
        }
    }

    public final void onKeyReleased(int key) {
    }
}
