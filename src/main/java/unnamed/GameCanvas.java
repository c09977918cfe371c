/*
 * Holds one shared current screen. setScreen pre-renders the outgoing and incoming screens into
 * two 360x360 images, and paint plays the wipe between them until it reports completion, then
 * updates and renders the live screen each frame. The constructor starts a thread that requests a
 * repaint about every 60 ms, or idles while paused. Keys reach the screen only after its wipe is
 * done.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends Canvas implements Runnable
{

	private static Screen current;
	private static Thread thread;
	public static Image currentFrame;
	public static Image previousFrame;
	public static boolean paused = false;
	private static boolean transitioning = false;
	private static boolean initialized = false;
	private byte instanceCount = 0;

	public abstract void onStart();

	public final void start()
	{
		onStart();
	}

	public final void clearScreen()
	{
		current = null;
	}

	protected void paint(Graphics g)
	{
		// Before the first screen, or after clearScreen, there is nothing to paint.
		if (current == null)
		{
			return;
		}
		if (!current.ready && currentFrame != null)
		{
			// The wipe's return value becomes the ready flag, so update and render resume on the
			// first frame after the wipe reports completion.
			current.ready = WipeTransition.drawTransition(g, currentFrame, previousFrame);
			return;
		}
		current.update();
		current.render(g);
	}

	public void keyPressed(int keyCode)
	{
		if (current != null && (current.ready || currentFrame == null))
		{
			current.onKeyPressed(keyCode);
		}
	}

	public void keyReleased(int keyCode)
	{
		if (current != null && (current.ready || currentFrame == null))
		{
			current.onKeyReleased(keyCode);
		}
	}

	public static void setScreen(Screen screen)
	{
		if (screen == null)
		{
			return;
		}
		if (screen == current)
		{
			return;
		}
		if (current != null)
		{
			// The outgoing screen is rendered once more so the wipe starts from its last picture,
			// and only then does onExit let it release resources.
			previousFrame = Image.createImage(360, 360);
			Graphics g = previousFrame.getGraphics();
			current.render(g);
			current.onExit();
			System.gc();
		}
		screen.onEnter();
		// Only a first screen starts ready; any other waits for the wipe from the previous frame.
		screen.ready = current == null;
		currentFrame = Image.createImage(360, 360);
		screen.render(currentFrame.getGraphics());
		current = screen;
	}

	protected GameCanvas()
	{
		instanceCount++;
		if (instanceCount > 1)
		{
			throw new IllegalStateException("can not create more than one RepaintCanvas object!");
		}
		thread = new Thread(this);
		thread.start();
	}

	public void run()
	{
		long before;
		long sleep;

		this.serviceRepaints();
		this.repaint();

		while (true)
		{
			if (!paused)
			{
				before = System.currentTimeMillis();
				this.repaint();
				// Example: a 20 ms repaint call leaves 40 ms of sleep, while a 55 ms call would
				// leave 5 ms, which is raised to the 10 ms floor.
				sleep = 60 - (System.currentTimeMillis() - before);
				if (sleep < 10)
				{
					sleep = 10;
				}
				if (sleep > 0)
				{
					try
					{
						Thread.sleep(sleep);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
			else
			{
				try
				{
					Thread.sleep(60);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}
}
