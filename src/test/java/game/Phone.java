package game;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import z.playw.freekick.Mid;

/** Starts the packaged MIDlet in MicroEmulator's headless runner and drives it through GameCanvas's keys. */
public final class Phone
{
	/** MicroEmulator's record stores: "memory", or "file" under user.home to outlive the MIDlet. */
	public static String rms = "memory";
	public static String jad = "target/freekick.jad";

	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2;

	public interface Condition
	{
		boolean holds();
	}

	/** Starts the next MIDlet from a copy of the JAD with one line changed. */
	public static void changeJad(String name, String line, String changed) throws Exception
	{
		String text = new String(Files.readAllBytes(Paths.get(jad)), "UTF-8");
		jad = "target/" + name + ".jad";
		Files.write(Paths.get(jad), text.replace(line, changed).getBytes("UTF-8"));
	}

	public static GameCanvas start() throws Exception
	{
		new Thread()
		{
			public void run()
			{
				Headless.main(new String[] { "--rms", rms, "--appclassloader", "system", "z.playw.freekick.Mid", "--propertiesjad", jad });
			}
		}.start();
		waitFor("the game loop", () -> Mid.instance != null && GameCanvas.running);
		waitFor("the canvas", () -> Display.getDisplay(Mid.instance).getCurrent() instanceof GameCanvas);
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
	public static void choose(final GameCanvas canvas, int action) throws Exception
	{
		waitFor("the page's items", () -> canvas.menuItemIds == GameCanvas.menuPages[GameCanvas.subState]);
		while (canvas.menuItemIds[canvas.rangeCursor] != action)
		{
			final int cursor = canvas.rangeCursor;
			if (cursor == canvas.menuItemIds.length - 1) throw new AssertionError("no item " + action + " on page " + GameCanvas.subState);
			press(canvas, DOWN);
			waitFor("the selection to move", () -> canvas.rangeCursor != cursor);
		}
		press(canvas, FIRE);
	}

	/** Starts a career (Play with no save) or practice and waits for the first shot. */
	public static GameCanvas play(boolean practice) throws Exception
	{
		GameCanvas canvas = toMainMenu(false);
		choose(canvas, practice ? 9 : 8);
		popup(canvas);
		press(canvas, LEFT_SOFT);
		waitFor("the first shot", () -> GameCanvas.state == 3 && GameCanvas.phase == 0);
		return canvas;
	}

	/**
	 * Stops the meters at the given times (ms into each meter's animation) and waits for the kick:
	 * aim and spin frames last 50 and 80 ms, distance and power 80 ms.
	 */
	public static void shoot(final GameCanvas canvas, int aim, int distance, int power, int spin) throws Exception
	{
		waitFor("the shot", () -> GameCanvas.phase == 0);
		press(canvas, FIRE);
		waitFor("the aim meter", () -> GameCanvas.phase == 1);
		GameCanvas.aimTime = aim;
		press(canvas, FIRE);
		waitFor("the distance meter", () -> GameCanvas.phase == 2);
		GameCanvas.distanceTime = distance;
		press(canvas, FIRE);
		waitFor("the power meter", () -> GameCanvas.phase == 3);
		GameCanvas.powerTime = power;
		press(canvas, FIRE);
		waitFor("the spin meter", () -> GameCanvas.phase == 4);
		GameCanvas.spinTime = spin;
		press(canvas, FIRE);
		waitFor("the kick", () -> GameCanvas.kickedFlag);
	}

	/** A shot too weak to reach the wall: a miss. */
	public static void miss(GameCanvas canvas) throws Exception
	{
		shoot(canvas, 451, 1, 1, 241);
	}

	/** Waits for the ball to stop and fires to go on. */
	public static void next(final GameCanvas canvas) throws Exception
	{
		waitFor("the ball to stop", () -> GameCanvas.phaseStartTime != 0 && canvas.inputReady);
		press(canvas, FIRE);
	}

	/** Types the cheat code, then 0 for a goal, and kicks. */
	public static void cheatGoal(GameCanvas canvas) throws Exception
	{
		if (!canvas.cheatActive)
		{
			for (char key : "7623786".toCharArray()) press(canvas, key);
		}
		press(canvas, '0');
		shoot(canvas, 451, 1, 1, 241);
	}

	/** Types text on the keypad's letters, waiting between two letters of one key. */
	public static void type(GameCanvas canvas, String text) throws Exception
	{
		char last = 0;
		for (char letter : text.toCharArray())
		{
			for (int key = 0; key < 12; key++)
			{
				int index = GameCanvas.keyInput.keys[key].indexOf(letter);
				if (index < 0) continue;
				char code = "0123456789*#".charAt(key);
				if (code == last) Thread.sleep(1100);
				for (int i = 0; i <= index; i++) press(canvas, code);
				last = code;
				break;
			}
		}
	}

	/** The highscores page of the main menu. */
	public static GameCanvas toHighscores() throws Exception
	{
		GameCanvas canvas = toMainMenu(false);
		choose(canvas, 11);
		waitFor("the highscores page", () -> GameCanvas.subState == 6);
		return canvas;
	}

	/** Answers the highscore question and registers the alias. */
	public static void register(GameCanvas canvas, String alias) throws Exception
	{
		assertQuestion(canvas, GameCanvas.highscoreLines[2]);
		press(canvas, LEFT_SOFT);
		waitFor("the alias entry", () -> canvas.popup != null && canvas.popup.text.equals(GameCanvas.highscoreLines[5]));
		type(canvas, alias);
		press(canvas, LEFT_SOFT);
	}

	public static void assertQuestion(final GameCanvas canvas, final String text) throws Exception
	{
		waitFor("the question " + text, () ->
		{
			Popup popup = canvas.popup;
			return popup != null && popup.kind == 1 && popup.text.equals(text);
		});
	}

	/** Waits for the ranking and returns its names and scores, "NAME 123" each. */
	public static String ranking(final GameCanvas canvas, String table) throws Exception
	{
		waitFor("the ranking", () ->
		{
			Popup popup = canvas.popup;
			if (popup != null && popup.kind == 1) throw new AssertionError("asked " + popup.text);
			return popup != null && popup.kind == 4;
		});
		if (!canvas.popup.title.equals(table)) throw new AssertionError("table " + canvas.popup.title);
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < GameCanvas.records.length; i++)
		{
			names.append(names.length() > 0 ? ", " : "").append(GameCanvas.records[i].name + " " + GameCanvas.records[i].score);
		}
		return names.toString();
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
