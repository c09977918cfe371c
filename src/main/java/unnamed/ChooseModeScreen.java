/*
 * Shows a mode picker with two rows, continuous and arcade, plus four arcade icons, and on fire
 * passes the choice to the game scene. onEnter loads every image and onExit drops them, so render
 * must only run between the two calls. Key presses change arcadeSelected and modeIndex. render
 * reads both on each frame to place the highlight images and the moving arrow, and frame counts
 * render calls only to time that movement. Fire writes the choice into static fields of GameScene
 * and Hud before switching screens.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChooseModeScreen extends Screen {

    private Image background;
    private Image title;
    private Image chooseButton;
    private Image select0;
    private Image select1;
    private Image[] arcadeIcons;
    private Image continuousIcon;
    private Image arrow;
    private int frame = 0;
    private boolean arcadeSelected = false;
    /**
     * Arcade icon index, kept in 0..3 by the Left and Right handlers; onExit does not reset it, so
     * the last pick survives leaving and re-entering this screen.
     */
    private int modeIndex;

    public final void onEnter() {
        background = ImageUtil.loadImage("/mbg.png");
        chooseButton = ImageUtil.loadImage("/chooseMode/btn_choose.png");
        title = ImageUtil.loadImage("/title.png");
        select0 = ImageUtil.loadImage("/chooseMode/select0.png");
        select1 = ImageUtil.loadImage("/chooseMode/select1.png");
        arcadeIcons = new Image[4];

        for (int index = 0; index < arcadeIcons.length; ++index) {
            arcadeIcons[index] = ImageUtil.loadImage("/chooseMode/ArcadeMode_" + (index + 1) + ".png");
        }

        this.continuousIcon = ImageUtil.loadImage("/chooseMode/ContinuousMode.png");
        arrow = ImageUtil.loadImage("/arr.png");
    }

    public final void onExit() {
        background = null;
        title = null;
        select0 = null;
        select1 = null;
        arcadeIcons = null;
        this.continuousIcon = null;
        chooseButton = null;
        this.arcadeSelected = false;
        arrow = null;
        frame = 0;
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        ImageUtil.drawImage(g, background, 0, 0, 20);
        ImageUtil.drawImage(g, title, 180, 0, 17);
        ImageUtil.drawImage(g, chooseButton, 180, 120, 17);
        main.GameState.font.drawText(g, "CHOOSE MODE", 180, 130, 17);

        for (int icon = 0; icon < 4; ++icon) {
            // Icons sit 58 px apart starting at x 66: 66, 124, 182 and 240.
            ImageUtil.drawImage(g, this.arcadeIcons[icon], 6 + icon * 58 + 40 + 20, 274, 20);
        }

        ImageUtil.drawImage(g, continuousIcon, 180, 183, 17);
        // select1 goes behind the chosen row's label and select0 behind the other; row y 161 is
        // continuous and y 253 is arcade.
        if (this.arcadeSelected) {
            ImageUtil.drawImage(g, select0, 70, 161, 20);
            ImageUtil.drawImage(g, select1, 70, 253, 20);
        } else {
            ImageUtil.drawImage(g, select0, 70, 253, 20);
            ImageUtil.drawImage(g, select1, 70, 161, 20);
        }

        main.GameState.textRenderer.drawText(g, "Continuous Mode", 92, 161, 20);
        main.GameState.textRenderer.drawText(g, "Arcade Mode", 92, 253, 20);
        // The arrow bobs two pixels sideways every other frame
        if (this.arcadeSelected) {
            // bob is 2 when frame mod 4 is 0 or 1, and 0 when it is 2 or 3.
            int bob = this.frame / 2 % 2 == 0 ? 2 : 0;
            // Below the arcade icons the arrow follows modeIndex in 60 px steps: modeIndex 2 gives
            // x 162 plus bob.
            int arrowX = 42 + 60 * this.modeIndex + bob;
            g.drawImage(arrow, arrowX, 300, 20);
        } else {
            int bob = this.frame / 2 % 2 == 0 ? 2 : 0;
            int arrowX = 42 + bob;
            g.drawImage(arrow, arrowX, 210, 20);
        }

        ++this.frame;
    }

    public final void onKeyPressed(int key) {
        if (KeyCodes.isFire(key)) {
            if (this.arcadeSelected) {
                GameScene.mode = 1;
            } else {
                GameScene.mode = 0;
            }

            // level gets modeIndex in both modes, so continuous play uses whichever icon was last
            // picked in arcade.
            GameScene.level = this.modeIndex;
            Hud.score = 0;
            // The game scene is built once and reused on later visits.
            if (main.GameState.gameScene == null) {
                main.GameState.gameScene = new GameScene();
            }

            GameCanvas.setScreen(main.GameState.gameScene);
        } else if (KeyCodes.isUp(key)) {
            // With only two rows, Up and Down both just flip the selection.
            this.arcadeSelected = !this.arcadeSelected;
        } else if (KeyCodes.isDown(key)) {
            this.arcadeSelected = !this.arcadeSelected;
        } else if (KeyCodes.isLeft(key)) {
            // Left and Right move modeIndex only while arcade is selected; the clamp runs in both
            // states.
            if (this.arcadeSelected) {
                --this.modeIndex;
            }

            if (this.modeIndex < 0) {
                this.modeIndex = 0;
            }
        } else if (KeyCodes.isRight(key)) {
            if (this.arcadeSelected) {
                ++this.modeIndex;
            }

            if (this.modeIndex > 3) {
                this.modeIndex = 3;
            }
        } else if (KeyCodes.isMenu(key)) {
            if (main.GameState.mainMenu == null) {
                main.GameState.mainMenu = new MainMenuScreen();
            }

            GameCanvas.setScreen(main.GameState.mainMenu);
        }

    }

    public final void onKeyReleased(int key) {
    }

}
