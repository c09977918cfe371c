/*
 * Represents a horizontal edge and paints it as a stack of coloured bands with a solid fill below,
 * with colours chosen by GameScene.level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FlatEdgeRenderer extends Edge {

    /**
     * Holds one row of seven colours per level, indexed by GameScene.level, so the level must be 0
     * to 3. The colours are for the top line, then bands of 3, 5, 3, 3 and 3 px, then the fill.
     */
    public static final int[][] palettes
            = {{0xE4F3F9, 0x92CCE4, 0xC8E7F2, 0xEFF3F2, 0xF9F9F9, 0xF5F5F5, 0xF0F0F0},
            {0xE4F3F9, 0x4D83B6, 0xC8E7F2, 0xE8E8E8, 0xE2E2E2, 0xD8D8D8, 0xD3D3D3},
            {0xE4F3F9, 0x656A8C, 0x9E96BE, 0xE0E0E0, 0xD8D8D8, 0xD3D3D3, 0xCDCDCD},
            {0xE4F3F9, 0x656A8C, 0x9E96BE, 0xE0E0E0, 0xD8D8D8, 0xD3D3D3, 0xCDCDCD}};

    /**
     * Fixes the line to y = startY with slope 0, direction (1, 0) and normal (0, 1). endY plays no
     * part in the line itself, because evaluate and the intercept use startY only.
     */
    public FlatEdgeRenderer(float startX, float startY, float endX, float endY) {
        super(startX, startY, endX, endY);
        slope = 0.0f;
        this.intercept = startY;
        direction.x = 1.0f;
        direction.y = 0.0f;
        this.normal.x = 0.0f;
        this.normal.y = 1.0f;
    }

    protected final float evaluate(float x) {
        return this.start.y;
    }

    public final void drawGradientEdge(Graphics g, int offsetX, int offsetY) {
        int startXInt = (int) this.start.x - 1;
        // Y is flipped as 360 - y so that a larger world y sits higher on screen, and x is widened
        // by one pixel on each side. Example: start.y = 100 puts the top line at y 260 and the
        // bands at 261-263, 264-268, 269-271, 272-274 and 275-277.
        int startYInt = 360 - (int) this.start.y;
        int endXInt = (int) this.end.x + 1;
        int endYInt = 360 - (int) this.end.y;

        if (this.end.x < -offsetX || this.start.x > (360 - offsetX)) {
            return;
        }
        g.setColor(palettes[GameScene.level][0]);
        g.drawLine(startXInt, startYInt, endXInt, endYInt);

        g.setColor(palettes[GameScene.level][1]);
        g.fillRect(startXInt, startYInt + 1, endXInt - startXInt, 3);

        g.setColor(palettes[GameScene.level][2]);
        g.fillRect(startXInt, startYInt + 4, endXInt - startXInt, 5);

        g.setColor(palettes[GameScene.level][3]);
        g.fillRect(startXInt, startYInt + 9, endXInt - startXInt, 3);

        g.setColor(palettes[GameScene.level][4]);
        g.fillRect(startXInt, startYInt + 12, endXInt - startXInt, 3);

        g.setColor(palettes[GameScene.level][5]);
        g.fillRect(startXInt, startYInt + 15, endXInt - startXInt, 3);

        g.setColor(palettes[GameScene.level][6]);
        // The fill starts 18 px below the lower end, and its height makes it end at 378 + adjust.
        // A negative offsetY lengthens it by that amount, so offsetY = -20 ends it at 398.
        int adjust = offsetY < 0 ? -offsetY : 0;
        int topY = Math.max(startYInt, endYInt) + 18;
        g.fillRect(startXInt, topY, endXInt - startXInt, 360 - Math.max(startYInt, endYInt) + adjust);
    }
}
