package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParallaxLayer
{

	private ScrollStrip[] strips;

	/**
	 * Every strip moves by the same x each call, so the spacing between them stays constant.
	 */
	public final void draw(Graphics g, Image image, int y, float x)
	{
		for (int i = 0; i < strips.length; i++)
		{
			strips[i].draw(g, image, y, x);
		}
	}

	public ParallaxLayer(int horizontal_spacing)
	{
		this(horizontal_spacing, 0);
	}

	private ParallaxLayer(int horizontal_spacing, int p_direction)
	{
		// One strip per spacing step plus one, so the strips span the full width; spacing 120
		// gives 4 strips at 0, 120, 240, 360.
		strips = new ScrollStrip[360 / horizontal_spacing + 1];
		for (int i = 0; i < strips.length; i++)
		{
			strips[i] = new ScrollStrip(0 + i * horizontal_spacing);
		}
	}
}
