package game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import z.playw.freekick.Mid;

/**
 * Checks that the exit question's right soft key keeps the game running at subState 0, and that
 * its left soft key ends and destroys the MIDlet.
 */
public class ExitIT
{
	@Test
	public void noGoesBackYesEndsTheMidlet() throws Exception
	{
		GameCanvas canvas = Phone.toMainMenu(false);
		Phone.choose(canvas, 15);
		// Kind 1 is the question popup that exit asks.
		assertEquals(1, Phone.popup(canvas).kind);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the menu", () -> canvas.popup == null);
		assertTrue(GameCanvas.running);
		assertEquals(0, GameCanvas.subState);
		Phone.choose(canvas, 15);
		Phone.popup(canvas);
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.waitFor("the end of the MIDlet", () -> !GameCanvas.running);
		Phone.waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getMIDletContext(Mid.instance) == null);
	}
}
