package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParallaxLayer
{

	private ScrollStrip[] strips;

	/**
	 * Every strip moves by the same speed each call, so the spacing between them stays constant.
	 */
	public final void draw(Graphics g, Image image, int y, float speed)
	{
		for (int i = 0; i < strips.length; i++)
		{
			strips[i].draw(g, image, y, speed);
		}
	}

	public ParallaxLayer(int spacing)
	{
		this(spacing, 0);
	}

	private ParallaxLayer(int spacing, int direction)
	{
		// One strip per spacing step plus one, so the strips span the full width; spacing 120
		// gives 4 strips at 0, 120, 240, 360.
		strips = new ScrollStrip[360 / spacing + 1];
		for (int i = 0; i < strips.length; i++)
		{
			strips[i] = new ScrollStrip(i * spacing);
		}
	}
}
