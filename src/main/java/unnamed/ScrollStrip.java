/*
 * Scrolls one copy of an image horizontally and wraps it to the far side once it has fully left
 * the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScrollStrip
{

	private float offset;
	private static int screenWidth = 360;

	public final void draw(Graphics g, Image image, int y, float speed)
	{
		int imageWidth = image.getWidth();
		offset += speed;
		// wrap around once the strip has left the screen
		if (speed > 0 && offset > screenWidth)
		{
			// Example: with a 100 px image moving right, offset 361 jumps to -99, just off the
			// left edge.
			offset -= screenWidth + imageWidth;
		}
		if (speed < 0 && offset < -imageWidth)
		{
			offset += screenWidth + imageWidth;
		}
		ImageUtil.drawImage(g, image, (int) offset, y, Graphics.LEFT | Graphics.TOP);
	}

	public ScrollStrip(int startOffset)
	{
		offset = startOffset;
	}
}
