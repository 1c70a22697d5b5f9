/*
 * Starts the MIDlet and follows it from the intro (state 0, past its first stage) to the splash
 * (state 1), where strings[62] must read PRESS 5. It then waits for the sound question, state 2
 * with subState 4.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartIT
{
	@Test
	public void introSplashThenSoundQuestion() throws Exception
	{
		Phone.start();
		Phone.waitFor("the intro", () -> GameCanvas.state == 0 && GameCanvas.introStage > 1);
		Phone.waitFor("the splash", () -> GameCanvas.state == 1);
		// The strings are loaded after the splash starts, so they are awaited separately.
		Phone.waitFor("the strings", () -> GameCanvas.strings != null);
		assertEquals("PRESS 5", GameCanvas.strings[62]);
		Phone.waitFor("the sound question", () -> GameCanvas.state == 2);
		assertEquals(4, GameCanvas.subState);
	}
}
