package main;

import javax.microedition.lcdui.Graphics;

import unnamed.TextRenderer;

public final class Painter {

    /**
     * Draws a footer bar with 3 buttons: left-aligned, right-aligned,
     * and center-aligned.
     * Colors with a light background (gray-ish white).
     *
     * @param g    Graphics object
     * @param font TextRenderer to use (nothing is drawn when null)
     * @param left Text for left button
     * @param center Text for center button
     * @param right Text for right button
     */
    public static void drawFooter(Graphics g, TextRenderer font,
                                  String left, String center, String right) {
        if (font == null) return;

        // The screen is assumed to be a fixed 360x360; all positions below derive from these
        // constants.
        final int screenW = 360;
        final int screenH = 360;
        final int fontH = font.getHeight();
        // The bar sits flush with the bottom edge, one font line tall; a 20px font gives footerY
        // 340.
        final int footerY = screenH - fontH;

        // Background bar (light gray)
        g.setColor(0xEEEEEE);
        g.fillRect(0, footerY, screenW, fontH);

        // Left text
        font.drawText(g, left, 0, footerY, Graphics.LEFT | Graphics.TOP);
        // Right text
        font.drawText(g, right, screenW - font.getWidth(right), footerY,
                Graphics.LEFT | Graphics.TOP);
        // Center text
        font.drawText(g, center, screenW / 2 - font.getWidth(center) / 2, footerY,
                Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Fills the entire screen with a given color.
     * @param g Graphics object
     * @param rgb Color as 0xRRGGBB
     */
    public static void fillBackground(Graphics g, int rgb) {
        g.setColor(rgb);
        // Covers the whole fixed 360x360 screen.
        g.fillRect(0, 0, 360, 360);
    }

    // No instantiation
    private Painter() {}
}
