/*
 * Shows the final score and records it to the stored score list as soon as the screen is entered.
 * From here the player can go back to the menu or move on to GameScreen carrying that score.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppMIDlet;
import main.GameState;
import main.Painter;

public final class ScoreScreen extends Screen
{

	public static int finalScore = 8999;
	private Image background;
	private Image titleImage;
	private Image chooseButton;
	private DigitFont scoreFont;

	public final void onEnter()
	{
		scoreFont = new DigitFont("/sc/");
		scoreFont.setSpacing(-3);
		background = ImageUtil.loadImage("/mbg.png");
		titleImage = ImageUtil.loadImage("/title.png");
		chooseButton = ImageUtil.loadImage("/chooseMode/btn_choose.png");
		GameState.scores.submitScore(finalScore);
		// A failed save is ignored so the screen still opens.
		try
		{
			GameState.scores.save();
		}
		catch (Exception e)
		{
		}
	}

	public final void onExit()
	{
		scoreFont = null;
		background = null;
		background = null;
	}

	public final void update()
	{
	}

	public final void render(Graphics g)
	{
		ImageUtil.drawImage(g, background, 0, 0, Graphics.LEFT | Graphics.TOP);
		ImageUtil.drawImage(g, titleImage, 180, 0, Graphics.HCENTER | Graphics.TOP);
		ImageUtil.drawImage(g, chooseButton, 180, 120, Graphics.HCENTER | Graphics.TOP);
		GameState.font.drawText(g, "SCORECARD", 180, 130, Graphics.HCENTER | Graphics.TOP);
		scoreFont.draw(g, finalScore, 180, 180, Graphics.HCENTER | Graphics.TOP);
		Painter.drawFooter(g, GameState.font, "Menu(*)", "", "Submit(#)");
	}

	public final void onKeyPressed(int keyCode)
	{
		if (KeyCodes.isMenu(keyCode))
		{
			if (GameState.mainMenu == null)
			{
				GameState.mainMenu = new MainMenuScreen();
			}
			GameCanvas.setScreen(GameState.mainMenu);
			return;
		}
		if (KeyCodes.isNext(keyCode))
		{
			if (GameState.gameScreen == null)
			{
				GameState.gameScreen = new GameScreen();
			}
			// This path switches the display directly instead of going through
			// GameCanvas.setScreen, so no wipe plays and onExit is not called for this screen.
			GameScreen.setScore(finalScore);
			AppMIDlet.display.setCurrent(GameState.gameScreen);
		}
	}

	public final void onKeyReleased(int keyCode)
	{
	}
}
