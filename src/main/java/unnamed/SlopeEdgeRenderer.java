/*
 * Represents a straight edge through two points and paints it as coloured bands that follow its
 * slope, then closes the gap down to a flat fill underneath. The constructor derives the line y =
 * slope * x + intercept, which evaluate uses. drawGradientEdge works only from the endpoints and
 * GameScene.level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SlopeEdgeRenderer extends Edge {

    /**
     * Holds the same seven colours per level as FlatEdgeRenderer.palettes, indexed by
     * GameScene.level (0 to 3).
     */
    private static int[][] palettes
            = {{0xE4F3F9, 0x92CCE4, 0xC8E7F2, 0xEFF3F2, 0xF9F9F9, 0xF5F5F5, 0xF0F0F0},
            {0xE4F3F9, 0x4D83B6, 0xC8E7F2, 0xE8E8E8, 0xE2E2E2, 0xD8D8D8, 0xD3D3D3},
            {0xE4F3F9, 0x656A8C, 0x9E96BE, 0xE0E0E0, 0xD8D8D8, 0xD3D3D3, 0xCDCDCD},
            {0xE4F3F9, 0x656A8C, 0x9E96BE, 0xE0E0E0, 0xD8D8D8, 0xD3D3D3, 0xCDCDCD}};

    protected final float evaluate(float x) {
        return slope * x + intercept;
    }

    public SlopeEdgeRenderer(float startX, float startY, float endX, float endY) {
        super(startX, startY, endX, endY);
        // The slope and intercept come from the two points, and startX must differ from endX, or
        // the float division gives an infinite or NaN result. Example: (0, 100) and (100, 150)
        // give slope -50 / -100 = 0.5 and intercept (0 - 10000) / -100 = 100, so evaluate(40) =
        // 120.
        slope = (startY - endY) / (startX - endX);
        this.intercept = (startX * endY - endX * startY) / (startX - endX);
    }

    public final void drawGradientEdge(Graphics g, int offsetX, int offsetY) {
        int startXInt = (int) this.start.x - 1;
        int startYInt = 360 - (int) this.start.y;
        int endXInt = (int) this.end.x + 1;
        int endYInt = 360 - (int) this.end.y;
        // Skips edges entirely left of -offsetX or right of 360 - offsetX.
        if (this.end.x < -offsetX || this.start.x > (360 - offsetX)) {
            return;
        }
        g.setColor(palettes[GameScene.level][0]);
        g.drawLine(startXInt, startYInt, endXInt, endYInt);

        // Each band is drawn as one line per pixel row, shifted down 1 px at a time, so the bands
        // stay parallel to the sloped edge. The rows 1-3, 4-8, 9-11, 12-14 and 15-17 match the
        // band heights of FlatEdgeRenderer.
        g.setColor(palettes[GameScene.level][1]);
        g.drawLine(startXInt, startYInt + 1, endXInt, endYInt + 1);
        g.drawLine(startXInt, startYInt + 2, endXInt, endYInt + 2);
        g.drawLine(startXInt, startYInt + 3, endXInt, endYInt + 3);

        g.setColor(palettes[GameScene.level][2]);
        g.drawLine(startXInt, startYInt + 4, endXInt, endYInt + 4);
        g.drawLine(startXInt, startYInt + 5, endXInt, endYInt + 5);
        g.drawLine(startXInt, startYInt + 6, endXInt, endYInt + 6);
        g.drawLine(startXInt, startYInt + 7, endXInt, endYInt + 7);
        g.drawLine(startXInt, startYInt + 8, endXInt, endYInt + 8);

        g.setColor(palettes[GameScene.level][3]);
        g.drawLine(startXInt, startYInt + 9, endXInt, endYInt + 9);
        g.drawLine(startXInt, startYInt + 10, endXInt, endYInt + 10);
        g.drawLine(startXInt, startYInt + 11, endXInt, endYInt + 11);

        g.setColor(palettes[GameScene.level][4]);
        g.drawLine(startXInt, startYInt + 12, endXInt, endYInt + 12);
        g.drawLine(startXInt, startYInt + 13, endXInt, endYInt + 13);
        g.drawLine(startXInt, startYInt + 14, endXInt, endYInt + 14);

        g.setColor(palettes[GameScene.level][5]);
        g.drawLine(startXInt, startYInt + 15, endXInt, endYInt + 15);
        g.drawLine(startXInt, startYInt + 16, endXInt, endYInt + 16);
        g.drawLine(startXInt, startYInt + 17, endXInt, endYInt + 17);

        g.setColor(palettes[GameScene.level][6]);
        // As in FlatEdgeRenderer, the fill starts 18 px below the lower end and ends at 378 +
        // adjust.
        int adjust = offsetY < 0 ? -offsetY : 0;
        int topY = Math.max(startYInt, endYInt) + 18;
        g.fillRect(startXInt, topY, endXInt - startXInt, 360 - Math.max(startYInt, endYInt) + adjust);
        // The triangle fills the wedge between the slanted row at offset 18 and the top of the
        // rectangle. Example: startYInt 260 and endYInt 240 put the rectangle top at 278 and the
        // triangle at (startX, 278), (endX, 258), (endX, 278).
        if (startYInt > endYInt) {
            g.fillTriangle(startXInt, startYInt + 18, endXInt, endYInt + 18, endXInt, startYInt + 18);
        } else {
            g.fillTriangle(startXInt, startYInt + 18, endXInt, endYInt + 18, startXInt, endYInt + 18);
        }
        g.setColor(palettes[GameScene.level][6]);
        // Redraws the slanted boundary row at offset 18 in the fill colour, over the triangle's
        // sloped side.
        g.drawLine(startXInt, startYInt + 18, endXInt, endYInt + 18);
    }
}
