/*
 * Shows five instruction pages, each a short animated or static demo above its caption lines. The
 * Next key steps through the pages and Menu leaves. page is static, so the chosen page survives
 * leaving and re-entering. frame drives the demos of pages 0 and 1 and is set to -1 on each page
 * change. The demo is drawn inside a clip of x 30..330 using drawSlope and a Camera object, then
 * the clip is widened to the full 360 px screen for the caption and footer. Page 1 also writes the
 * static Camera.shake and calls Camera.update on each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InstructionsScreen extends Screen {

    private Image background;
    private Image title;
    private Image chooseButton;
    private Image snowball;
    private Image signal1;
    private Image signal2;
    private Image goldenStar;
    private Camera snowboarder;
    private Image jumpUpImage;
    private Image jumpDownImage;
    /**
     * Shared by all instances; advanced by Next and wrapped from 4 back to 0.
     */
    private static byte page = 0;
    /**
     * One entry per page, indexed by page; render draws every line of the entry, so a page may
     * have any number of lines.
     */
    private String[][] instructionLines = {{"Press 2, 4, 6, 8 to control ", "the snowboarder"}, {"Press 2, 8 to rotate the ", "boarder while in the air"}, {"Be careful of cliffs", "and precipices"}, {"Be careful of giant ", "snowballs"}, {"In arcade mode collect ", "as many stars as you can"}};
    /**
     * Counts render calls for the demos of pages 0 and 1; onEnter does not reset it.
     */
    private int frame;

    public final void onEnter() {
        background = ImageUtil.loadImage("/mbg.png");
        title = ImageUtil.loadImage("/title.png");
        chooseButton = ImageUtil.loadImage("/chooseMode/btn_choose.png");
        snowball = ImageUtil.loadImage("/snowball.png");
        jumpUpImage = ImageUtil.loadImage("/man/jumpup.png");
        jumpDownImage = ImageUtil.loadImage("/man/jumpdown.png");
        signal1 = ImageUtil.loadImage("/Signal_1.png");
        signal2 = ImageUtil.loadImage("/Signal_2.png");
        goldenStar = ImageUtil.loadImage("/GoldenStar.png");
        snowboarder = new Camera();
    }

    /**
     * Only some images are released; the signal images, jumpDownImage and the Camera stay
     * referenced until onEnter replaces them.
     */
    public final void onExit() {
        background = null;
        title = null;
        chooseButton = null;
        snowball = null;
        jumpUpImage = null;
        goldenStar = null;
    }

    public final void update() {
    }

    // Draws a flat slope segment between two points; y is measured from the bottom of the screen.
    private static void drawSlope(Graphics g, Point from, Point to) {
        // Each end is widened by one pixel; a point at y 100 lands at screen y 260.
        int left = (int) from.x - 1;
        int top = 360 - (int) from.y;
        int right = (int) to.x + 1;
        int bottom = 360 - (int) to.y;
        // Six colours come from palette row GameScene.level, so that row needs at least six
        // entries: an edge line, then bands of 3, 5, 3, 3 and 3 px, for 18 px in all.
        g.setColor(FlatEdgeRenderer.palettes[GameScene.level][0]);
        g.drawLine(left, top, right, bottom);
        g.setColor(FlatEdgeRenderer.palettes[GameScene.level][1]);
        g.fillRect(left, top + 1, right - left, 3);
        g.setColor(FlatEdgeRenderer.palettes[GameScene.level][2]);
        g.fillRect(left, top + 4, right - left, 5);
        g.setColor(FlatEdgeRenderer.palettes[GameScene.level][3]);
        g.fillRect(left, top + 9, right - left, 3);
        g.setColor(FlatEdgeRenderer.palettes[GameScene.level][4]);
        g.fillRect(left, top + 12, right - left, 3);
        g.setColor(FlatEdgeRenderer.palettes[GameScene.level][5]);
        g.fillRect(left, top + 15, right - left, 3);
    }

    public final void render(Graphics g) {
        ImageUtil.drawImage(g, background, 0, 0, 20);
        ImageUtil.drawImage(g, title, 180, 0, 17);
        ImageUtil.drawImage(g, chooseButton, 180, 120, 17);
        main.GameState.font.drawText(g, "INSTRUCTIONS", 180, 128, 17);
        // Clips the demo to x 30..330 so sprites moving past the edges are cut off.
        g.setClip(30, 0, 300, 360);
        Point slopeStart = null;
        Point slopeEnd = null;
        // Demo animation for the current instruction page
        switch (page) {
            case 0:
                Camera.shake = 0;
                slopeStart = new Point(20.0F, 100.0F);
                slopeEnd = new Point(340.0F, 100.0F);
                drawSlope(g, slopeStart, slopeEnd);
                // Anchor 36 puts the snowball's bottom-left corner at y 260, the surface of a
                // slope at y 100.
                g.drawImage(this.snowball, 180, 260, 36);
                // The rider's x is frame + 25 throughout. Frames 26..74 use the three-argument
                // draw and 110..168 the rising image, whose bottom is at y 230 at frame 140.
                // Frames 170..198 use the falling image, moving from y 220 toward the slope, and
                // all other frames use the five-argument draw.
                if (this.frame > 25 && this.frame < 75) {
                    this.snowboarder.draw(g, this.frame + 25, 100);
                } else if (this.frame >= 110 && this.frame < 170) {
                    g.drawImage(this.jumpUpImage, this.frame + 25, 360 - (100 + (this.frame - 110)), 36);
                } else if (this.frame >= 170 && this.frame < 200) {
                    g.drawImage(this.jumpDownImage, this.frame + 25, 360 - (140 + (170 - this.frame)), 36);
                } else {
                    this.snowboarder.draw(g, this.frame + 25, 100, false, null);
                }
                // frame grows by 2 and wraps to 0 once past 310, which restarts the pass across
                // the clip.
                this.frame += 2;
                if (this.frame > 310) {
                    this.frame = 0;
                }
                break;
            case 1:
                this.snowboarder.draw(g, 160, 110, false, null);
                slopeStart = new Point(20.0F, 100.0F);
                slopeEnd = new Point(340.0F, 100.0F);
                drawSlope(g, slopeStart, slopeEnd);
                // Counting only even frames from a shake of 0, shake climbs to 4 by frame 8, falls
                // to -4 by 24, climbs back to 4 by 40 and returns to 0 by 48. It then holds at 0
                // until frame 100.
                if (this.frame < 8) {
                    if (this.frame % 2 == 0) {
                        ++Camera.shake;
                    }
                } else if (this.frame < 24) {
                    if (this.frame % 2 == 0) {
                        --Camera.shake;
                    }
                } else if (this.frame < 40) {
                    if (this.frame % 2 == 0) {
                        ++Camera.shake;
                    }
                } else if (this.frame < 48) {
                    if (this.frame % 2 == 0) {
                        --Camera.shake;
                    }
                } else if (this.frame < 100) {
                    Camera.shake = 0;
                } else {
                    // Setting -1 lets the increment below restart the cycle at 0.
                    this.frame = -1;
                    Camera.shake = 0;
                }
                Camera.update(null);
                ++this.frame;
                break;
            case 2:
                // Two slope pieces leave a gap between x 120 and 160.
                slopeStart = new Point(40.0F, 100.0F);
                slopeEnd = new Point(120.0F, 100.0F);
                drawSlope(g, slopeStart, slopeEnd);
                slopeStart = new Point(160.0F, 100.0F);
                slopeEnd = new Point(320.0F, 100.0F);
                drawSlope(g, slopeStart, slopeEnd);
                g.drawImage(this.signal1, 40, 160, 20);
                break;
            case 3:
                slopeStart = new Point(40.0F, 100.0F);
                slopeEnd = new Point(320.0F, 100.0F);
                drawSlope(g, slopeStart, slopeEnd);
                g.drawImage(this.signal2, 40, 160, 20);
                g.drawImage(this.snowball, 140, 260, 36);
                break;
            case 4:
                slopeStart = new Point(40.0F, 100.0F);
                slopeEnd = new Point(320.0F, 100.0F);
                drawSlope(g, slopeStart, slopeEnd);
                g.drawImage(this.goldenStar, 140, 260, 36);
        }

        g.setClip(0, 0, 360, 360);

        // Each caption line is centred at x 180, starting at y 160 and placed 20 px below the one
        // before.
        for (int line = 0; line < this.instructionLines[page].length; ++line) {
            main.GameState.textRenderer.drawText(g, this.instructionLines[page][line], 180, 160 + line * 20, 17);
        }

        main.Painter.drawFooter(g, main.GameState.font, "Menu(*)", "", "Next(#)");
    }

    public final void onKeyPressed(int key) {
        if (KeyCodes.isMenu(key)) {
            if (main.GameState.mainMenu == null) {
                main.GameState.mainMenu = new MainMenuScreen();
            }
            GameCanvas.setScreen(main.GameState.mainMenu);
            return;
        }
        // Next wraps after the fifth page, and frame -1 restarts the demos.
        if (KeyCodes.isNext(key)) {
            ++page;
            this.frame = -1;
            if (page > 4) {
                page = 0;
            }
        }
    }

    public final void onKeyReleased(int key) {
    }

}
