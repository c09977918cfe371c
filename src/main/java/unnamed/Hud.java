/*
 * Draws the in-game overlay each frame: lives that blink after a lost life, a sliding trick
 * banner, a centred panel, the score, and a progress bar whose style follows GameScene.mode. draw
 * also turns the player's velocity into distance and score points, so those totals advance only
 * while the HUD is drawn. loseLife, advance, showPanel and showTrickText set the state that draw
 * then animates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameState;

public final class Hud
{

	/**
	 * Static, so the count carries across Hud instances instead of being reset by the constructor.
	 */
	static int lives = 5;
	public static int score = 0;
	private int scoreTick = 0;
	int stage = 0;
	private int meters = 0;
	int total;
	private byte panelType;
	private long panelTimer;
	private int panelSpeed;
	private Image lifeIcon;
	private Image panelText;
	private Image panelImage;
	private DigitFont digits;
	private Image nosIcon;
	private Image barBack;
	private Image barFill;
	private Image arrowIcon;
	private Image metersIcon;

	private int barOffset;
	private long frames;
	byte levelUpType = 1;
	private byte gameOverType = 2;
	private int flashTimer = 0;

	public final void draw(Graphics g)
	{
		// After loseLife sets flashTimer to 1, the icons show when flashTimer/2 is even: drawn at
		// 1, hidden at 2 and 3, drawn at 4 and 5, and so on, until 20 resets it for steady
		// drawing.
		if (flashTimer > 0 && flashTimer < 20)
		{
			if ((flashTimer / 2) % 2 == 0)
			{
				g.drawImage(lifeIcon, 4, 6, Graphics.LEFT | Graphics.TOP);
				g.drawImage(nosIcon, 42, 13, Graphics.LEFT | Graphics.TOP);
				digits.draw(g, lives, 58, 11, Graphics.LEFT | Graphics.TOP);
			}
			flashTimer++;
		}
		else if (flashTimer >= 20 || flashTimer == 0)
		{
			flashTimer = 0;
			g.drawImage(lifeIcon, 4, 6, Graphics.LEFT | Graphics.TOP);
			g.drawImage(nosIcon, 42, 13, Graphics.LEFT | Graphics.TOP);
			digits.draw(g, lives, 58, 11, Graphics.LEFT | Graphics.TOP);
		}

		if (panelType != -1)
		{
			if (GameScene.state != 0)
			{
				panelType = -1;
				panelTimer = 0;
				panelSpeed = 0;
			}
			else
			{
				// The banner slides in with growing speed, panelTimer stepping 0, 4, 12, 24, 40
				// and on up to the 315 cap (x = 45). It then holds at x = 50 for twelve frames
				// while panelTimer climbs by 4 past 360, and is cleared after that.
				if (panelTimer < 360 - 45)
				{
					panelTimer = Math.min(panelTimer + panelSpeed, 360 - 45);
					panelSpeed += 4;
					g.drawImage(panelText, (int) (360 - panelTimer), 180, Graphics.LEFT | Graphics.BOTTOM);
				}
				else
				{
					if (panelTimer < 360)
					{
						panelTimer += 4;
						g.drawImage(panelText, 50, 180, Graphics.LEFT | Graphics.BOTTOM);
					}
					else
					{
						panelType = -1;
						panelSpeed = 0;
						panelTimer = 0;
					}
				}
			}
		}

		if (panelImage != null)
		{
			g.drawImage(panelImage, 180, 180, Graphics.HCENTER | Graphics.VCENTER);
		}

		digits.draw(g, score, 300, 11, Graphics.LEFT | Graphics.TOP);
		if (GameScene.mode == 0)
		{
			g.drawImage(barBack, (360 - barBack.getWidth()) / 2, 348, Graphics.LEFT | Graphics.TOP);
			int stageLength = GameState.gameScene.getTrackEnd();
			int progress = (int) GameState.gameScene.player.vehicle.progress;
			// Example: progress 500 on a track ending at 2000 gives 25 percent; a 200 px fill
			// image makes x 50, so the clip reveals the left 50 px and the arrow sits just past
			// it.
			int completed = progress * 100 / stageLength;


			int x = completed * barFill.getWidth() / 100;
			g.drawImage(arrowIcon, (360 - barFill.getWidth()) / 2 + x + 1, 343, Graphics.HCENTER | Graphics.TOP);

			g.setClip((360 - barFill.getWidth()) / 2, 0, (x), 360);

			g.drawImage(barFill, (360 - barFill.getWidth()) / 2, 350, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 360, 360);
		}
		else
		{
			g.setClip((360 - barFill.getWidth()) / 2 + 3, 0, barOffset, 360);
			// Odd offsets skip the fill while it grows, so the bar flickers until it reaches its
			// target; total must be non-zero here.
			if (barOffset >= barFill.getWidth() * stage / total || (barOffset % 2 != 1))
			{
				g.drawImage(barFill, ((360 - barFill.getWidth()) / 2) + 3, 354, Graphics.LEFT | Graphics.BOTTOM);
			}
			g.setClip(0, 0, 360, 360);
			g.drawImage(barBack, (360 - barBack.getWidth()) / 2, 360, Graphics.LEFT | Graphics.BOTTOM);

			barOffset += 3;
			// The fill grows 3 px per frame up to width*stage/total, for example 50 for width 200,
			// stage 1 and total 4.
			if (barOffset > barFill.getWidth() * stage / total)
			{
				barOffset = barFill.getWidth() * stage / total;
			}
		}

		if (GameState.gameScene.player.velocity.value > 0)
		{
			meters += (int) GameState.gameScene.player.velocity.value;
			scoreTick+=(int) GameState.gameScene.player.velocity.value;
			// Each 25 units of summed speed earn a point and the rest carries over: at speed 10
			// the tick goes 10, 20, 30, then a point is added and 5 is kept. At most one point is
			// added per frame.
			if (scoreTick>25)
			{
				scoreTick-=25;
				addScore(1);
			}
		}

		if (GameScene.mode == 0)
		{
			g.drawImage(metersIcon, 10, 340, Graphics.LEFT | Graphics.BOTTOM);
			digits.draw(g, meters / 30, metersIcon.getWidth() + 15, 322, Graphics.LEFT | Graphics.TOP);
		}

		frames++;
	}

	public final void advance()
	{
		// Starting from the old stage's fill means draw animates only the segment gained by the
		// increment below.
		barOffset = barFill.getWidth() * stage / total;
		stage++;
		addScore(100);
	}

	public static void addScore(int amount)
	{
		score += amount;
	}

	public final void showPanel(byte type)
	{
		// Determine which panel to show based on the type
		if (gameOverType == type)
		{
			panelImage = ImageUtil.loadImage("/panel/gameover.png");
		}
		else if (levelUpType == type)
		{
			panelImage = ImageUtil.loadImage("/panel/levelup.png");
		}
		else
		{
			panelImage = null;
		}
	}

	public final void loseLife()
	{
		lives--;
		flashTimer = 1;

		if (lives == 0)
		{
			showPanel(gameOverType);
		}
	}

	/**
	 * Type -1 clears the banner. Otherwise a new trick is ignored while one is still showing, and
	 * types other than 0, 1 and 2 keep the previously loaded text image.
	 */
	public final void showTrickText(byte type)
	{
		System.out.println("type=" + type);
		if (type == -1)
		{
			this.panelType = type;
			this.panelTimer = 0L;
			this.panelSpeed = 0;
		}
		else if (this.panelType != -1)
		{
			// a panel is already showing
		}
		else
		{
			if (this.panelType == -1)
			{
				this.panelType = type;
				this.panelTimer = 0L;
				this.panelSpeed = 0;
			}

			if (type == 0)
			{
				this.panelText = ImageUtil.loadImage("/panel/txt_GoodLanding.png");
			}
			else if (type == 2)
			{
				this.panelText = ImageUtil.loadImage("/panel/txt_Frontside360.png");
			}
			else if (type == 1)
			{
				this.panelText = ImageUtil.loadImage("/panel/txt_Backside360.png");
			}

		}
	}

	public Hud()
	{
		metersIcon = ImageUtil.loadImage("/panel/mtrs.png");
		lifeIcon = ImageUtil.loadImage("/panel/life.png");
		nosIcon = ImageUtil.loadImage("/panel/nos/x.png");
		digits = new DigitFont("/panel/nos/");
		digits.setSpacing(-2);
		if (GameScene.mode == 0)
		{
			barBack = ImageUtil.loadImage("/panel/bg.png");
			barFill = ImageUtil.loadImage("/panel/bar.png");
			arrowIcon = ImageUtil.loadImage("/panel/arr.png");
		}
		else
		{
			barBack = ImageUtil.loadImage("/panel/bg1.png");
			barFill = ImageUtil.loadImage("/panel/bar1.png");
		}
		meters = 0;
		// Without this call, panelType would start at 0 and draw would slide in a banner with no
		// text image loaded.
		showTrickText((byte) -1);
	}
}
