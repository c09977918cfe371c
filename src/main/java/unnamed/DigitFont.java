package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Numbers drawn from ten digit images, prefix + "0.png" to prefix + "9.png".
 */
public final class DigitFont {

    private final Image[] digits = new Image[10];
    private int spacing;

    public DigitFont(String prefix) {
        for (int i = 0; i < 10; i++) {
            // A missing image stays null: draw skips it and step counts its width as 0.
            digits[i] = ImageUtil.loadImage(prefix + i + ".png");
        }
    }

    /** Pixels added to each step from one digit to the next; negative packs them closer. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /** Draws the number with its left edge, or with HCENTER its middle, at x; top at y. */
    public void draw(Graphics g, int number, int x, int y, int anchor) {
        String text = String.valueOf(number);
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += step(text.charAt(i));
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            // width carries one spacing too many after the last digit; removing it centres the
            // digits alone. Three 8-pixel digits with spacing -1: width 21, x moves left by 11.
            x -= (width - spacing) / 2;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch >= '0' && ch <= '9') {
                ImageUtil.drawImage(g, digits[ch - '0'], x, y, Graphics.LEFT | Graphics.TOP);
            }
            x += step(ch);
        }
    }

    private int step(char ch) {
        // Anything but a digit, like the minus of a negative number, draws nothing but still
        // advances by spacing.
        Image digit = ch >= '0' && ch <= '9' ? digits[ch - '0'] : null;
        return (digit == null ? 0 : digit.getWidth()) + spacing;
    }
}
