/*
 * Shows a leaderboard built from GameScreen's parallel name and score arrays, and the menu key
 * returns to the main menu. Images are loaded in onEnter and released in onExit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameState;
import main.Painter;

public final class LeaderboardScreen extends Screen
{

	private Image background;
	private Image titleImage;
	private Image buttonImage;
	private int rowHeight = 0;
	private int headerY = 0;

	public final void onEnter()
	{
		rowHeight = 25;
		headerY = 65;
		background = ImageUtil.loadImage("/mbg.png");
		titleImage = ImageUtil.loadImage("/title.png");
		buttonImage = ImageUtil.loadImage("/chooseMode/btn_choose.png");
	}

	public final void onExit()
	{
		rowHeight = 0;
		headerY = 0;
		background = null;
		titleImage = null;
		buttonImage = null;
	}

	public final void update()
	{
	}

	public final void render(Graphics g)
	{
		Painter.fillBackground(g, 0xFFFFFF);
		ImageUtil.drawImage(g, background, 0, 0, Graphics.LEFT | Graphics.TOP);
		ImageUtil.drawImage(g, titleImage, 360 / 2, 0, Graphics.HCENTER | Graphics.TOP);
		ImageUtil.drawImage(g, buttonImage, 360 / 2, 120, Graphics.HCENTER | Graphics.TOP);
		GameState.font.drawText(g, "LEADERBOARD", 360 / 2, 128, Graphics.HCENTER | Graphics.TOP);
		// Set on every render, overriding the value from onEnter; row i sits at 158 + 25*(i+1), so
		// rank 1 is at 183 and rank 2 at 208.
		headerY = 158;
		GameState.font.drawText(g, "RANK", 60, headerY, Graphics.HCENTER | Graphics.TOP);
		GameState.font.drawText(g, "NAME", 360 / 2, headerY, Graphics.HCENTER | Graphics.TOP);
		GameState.font.drawText(g, "SCORE", 360 - 60, headerY, Graphics.HCENTER | Graphics.TOP);
		for (int i = 0; i < GameScreen.getNames().length; i++)
		{
			GameState.font.drawText(g, String.valueOf(i + 1), 60, headerY + rowHeight * (i + 1), Graphics.HCENTER | Graphics.TOP);
			GameState.font.drawText(g, GameScreen.getNames()[i], 360 / 2, headerY + rowHeight * (i + 1), Graphics.HCENTER | Graphics.TOP);
			// Scores arrive as strings and are parsed per row, so the score array must hold at
			// least as many numeric entries as there are names.
			int score = Integer.parseInt(GameScreen.getScores()[i]);
			GameState.font.drawText(g, "" + score, 360 - 60, headerY + rowHeight * (i + 1), Graphics.HCENTER | Graphics.TOP);
		}
		Painter.drawFooter(g, GameState.font, "Menu(*)", "", "");
	}

	public final void onKeyPressed(int keyCode)
	{
		if (KeyCodes.isMenu(keyCode))
		{
			if (GameState.mainMenu == null)
			{
				// The main menu is created on first use and reused on later visits.
				GameState.mainMenu = new MainMenuScreen();
			}
			GameCanvas.setScreen(GameState.mainMenu);
		}
	}

	public final void onKeyReleased(int keyCode)
	{
	}
}
