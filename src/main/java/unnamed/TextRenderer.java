/*
 * Wraps one lcdui Font and one RGB colour, drawing strings with them and measuring text in that
 * font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one lcdui font and a colour of its own.
 */
public final class TextRenderer {

    private final Font font;
    private final int color;

    public TextRenderer(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        // Font and colour are set on every call because the Graphics keeps whatever was set last;
        // they stay set after this call.
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    public int getWidth(String text) {
        return font.stringWidth(text);
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int charWidth(char ch) {
        return font.charWidth(ch);
    }
}
