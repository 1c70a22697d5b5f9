package game;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import z.playw.freekick.Mid;

/** Starts the packaged MIDlet in MicroEmulator's headless runner and drives it through GameCanvas's keys. */
public final class Phone
{
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2;

	public interface Condition
	{
		boolean holds();
	}

	public static GameCanvas start() throws Exception
	{
		return start("target/freekick.jad");
	}

	public static GameCanvas start(final String jad) throws Exception
	{
		new Thread()
		{
			public void run()
			{
				Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "z.playw.freekick.Mid", "--propertiesjad", jad });
			}
		}.start();
		waitFor("the game loop", () -> Mid.instance != null && GameCanvas.running);
		return (GameCanvas) Display.getDisplay(Mid.instance).getCurrent();
	}

	public static void waitFor(String what, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** Starts the MIDlet, skips the splash with 5 and answers the sound question. */
	public static GameCanvas toMainMenu(boolean sound) throws Exception
	{
		final GameCanvas canvas = start();
		waitFor("the splash", () -> GameCanvas.state == 1);
		press(canvas, '5');
		waitFor("the sound question", () -> GameCanvas.state == 2 && GameCanvas.subState == 4);
		choose(canvas, sound ? 21 : 22);
		waitFor("the main menu", () -> GameCanvas.subState == 0);
		return canvas;
	}

	/** Moves the selection down to the item with that action and fires it. */
	public static void choose(GameCanvas canvas, int action) throws Exception
	{
		while (canvas.menuItemIds[canvas.rangeCursor] != action)
		{
			int cursor = canvas.rangeCursor;
			press(canvas, DOWN);
			if (canvas.rangeCursor == cursor) throw new AssertionError("no item " + action + " on page " + GameCanvas.subState);
		}
		press(canvas, FIRE);
	}

	public static Popup popup(final GameCanvas canvas) throws Exception
	{
		waitFor("a popup", () -> canvas.popup != null);
		return canvas.popup;
	}

	public static void press(GameCanvas canvas, int key) throws Exception
	{
		canvas.keyPressed(key);
		Thread.sleep(60);
		canvas.keyReleased(key);
		Thread.sleep(120);
	}
}
