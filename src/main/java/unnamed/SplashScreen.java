/*
 * Steps through three stages kept in a static state field: a logo with a loading bar, a sound
 * on/off prompt, and an intro image that plays music once and waits for a key to open the main
 * menu. update advances the timed stages, render lazily loads each stage's image into the shared
 * logo field, and key presses move between stages.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameState;
import main.Painter;

public final class SplashScreen extends Screen
{

	private int progress = 0;
	private static int state;
	private Image logo;
	
	public final void onEnter()
	{
		logo = ImageUtil.loadImage("/logo.png");
		progress = 0;
		state = 0;
	}

	public final void onExit()
	{
		logo = null;
		progress = 0;
		state = 0;
	}

	public final void update()
	{
		switch (state)
		{
			case 0://splash
			{
				// At 3 px per frame the bar reaches its 180 px cap after 60 frames; logo is
				// cleared so render loads the sound prompt image into it.
				progress+=3;
				if (progress > 180)
				{
					progress = 180;
					logo = null;
					state = 1;
				}
				break;
			}
			case 2://intro music
			{
				// progress works as a once-only flag here: it is reset to 0 on entering the intro
				// and raised to 1 after the first attempt, so the track starts at most once even
				// if play throws.
				if (progress == 0)
				{
					if (GameState.soundOn)
					{
						if (GameState.audio != null)
						{
							GameState.audio.setTrack(GameState.audioTrack);
							try
							{
								GameState.audio.play();
							}
							catch (Exception e)
							{
							}
						}
					}
					progress++;
				}
				break;
			}
		}
	}

	public final void render(Graphics g)
	{
		Painter.fillBackground(g, 0xFFFFFF);
		switch (state)
		{
			case 0://logo + boot
			{
				ImageUtil.drawImage(g, logo, 180, 180, Graphics.HCENTER | Graphics.VCENTER);
				// loading bar
				g.setColor(0x000000);
				g.drawRect(90, 288, 180, 12);
				g.setColor(0xFF0000);
				g.fillRect(91, 289, progress, 11);
				break;
			}
			case 1://ask sound
			{
				if (logo == null)
				{
					logo = ImageUtil.loadImage("/sound.png");
				}
				ImageUtil.drawImage(g, logo, 180, 180, Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0x000000);
				GameState.smallFont.drawText(g, "No(*)", 0, 340, Graphics.TOP | Graphics.LEFT);
				GameState.smallFont.drawText(g, "YES(#)", 320, 340, Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 2://intro
			{
				if (logo == null)
				{
					logo = ImageUtil.loadImage("/intro.png");
				}
				ImageUtil.drawImage(g, logo, 0, 0, Graphics.LEFT | Graphics.TOP);
				break;
			}
		}
	}

	public final void onKeyPressed(int keyCode)
	{
		switch (state)
		{
			case 0://logo + boot
				// Keys are ignored until the loading bar finishes.
				return;
			case 1://ask sound
			{
				if (KeyCodes.isLeftSoft(keyCode) || KeyCodes.isStar(keyCode))
				{
					GameState.soundOn = false;
					logo = null;
					state = 2;
					progress = 0;
					return;
				}
				if (KeyCodes.isRightSoft(keyCode) || KeyCodes.isHash(keyCode))
				{
					GameState.soundOn = true;
					logo = null;
					state = 2;
					progress = 0;
					return;
				}
				break;
			}
			case 2://intro
			{
				if (KeyCodes.isFire(keyCode)
						|| KeyCodes.isLeftSoft(keyCode)
						|| KeyCodes.isStar(keyCode)
						|| KeyCodes.isRightSoft(keyCode)
						|| KeyCodes.isHash(keyCode))
				{
					if (GameState.mainMenu == null)
					{
						GameState.mainMenu = new MainMenuScreen();
					}
					GameCanvas.setScreen(GameState.mainMenu);
				}
				break;
			}
		}
	}

	public final void onKeyReleased(int keyCode)
	{
	}
}
