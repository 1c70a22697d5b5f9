package game;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.microemu.MIDletBridge;

import z.playw.freekick.Mid;

/**
 * Saves a match and quits, then restarts the MIDlet with a file-backed record store and continues.
 * It checks that the match number and score come back from the store.
 */
public class ContinueIT
{
	@Test
	public void saveAndQuitThenContinueAfterARestart() throws Exception
	{
		// A fresh temporary home directory with file RMS keeps the saved record across the restart
		// and away from other tests.
		File home = Files.createTempDirectory("rms").toFile();
		System.setProperty("user.home", home.getPath());
		Phone.rms = "file";
		GameCanvas canvas = Phone.play(false);
		GameCanvas.matchNumber = 7;
		GameCanvas.scoreTotal = 1234;
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the pause menu", () -> GameCanvas.phase == 6 && GameCanvas.subState == 7);
		// Action 32 from the pause menu saves and returns to the main menu.
		Phone.choose(canvas, 32);
		Phone.waitFor("the main menu", () -> GameCanvas.state == 2 && GameCanvas.subState == 0);
		Phone.choose(canvas, 15);
		Phone.popup(canvas);
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.waitFor("the end of the MIDlet", () -> !GameCanvas.running);
		Phone.waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getMIDletContext(Mid.instance) == null);
		// a phone starts the MIDlet again with fresh statics: give back what the first intro released
		GameCanvas.ringPixels = new int[2][];
		// These are zeroed so the later asserts can only pass if the values are read from the
		// store.
		GameCanvas.matchNumber = 0;
		GameCanvas.scoreTotal = 0;

		canvas = Phone.toMainMenu(false);
		Phone.choose(canvas, 8);
		Phone.waitFor("continue or new game", () -> GameCanvas.subState == 1);
		// Action 17 picks continue rather than a new game.
		Phone.choose(canvas, 17);
		Phone.waitFor("the saved match", () -> GameCanvas.state == 3 && GameCanvas.phase == 0);
		assertEquals(7, GameCanvas.matchNumber);
		assertEquals(1234, GameCanvas.scoreTotal);
		assertFalse(GameCanvas.practiceMode);
	}
}
