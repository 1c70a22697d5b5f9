/*
 * Pauses the game with the right soft key and by losing focus, and resumes with action 31. From
 * the pause menu it opens the sound page (19) and comes back, checking that repeated round trips
 * keep the page stack depth unchanged.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

import z.playw.freekick.Mid;

public class PauseIT
{
	@Test
	public void rightKeyOrLosingFocusPausesAndResumeGoesOnAndTheSoundPageGoesBack() throws Exception
	{
		GameCanvas canvas = Phone.play(false);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the pause menu", () -> GameCanvas.phase == 6 && GameCanvas.subState == 7);
		Phone.choose(canvas, 31);
		Phone.waitFor("the game", () -> GameCanvas.phase == 0);
		// hideNotify is called directly and pauses at once, so phase 6 is checked without waiting.
		canvas.hideNotify();
		assertEquals(6, GameCanvas.phase);
		Phone.choose(canvas, 19);
		Phone.waitFor("the sound page", () -> GameCanvas.subState == 4);
		Phone.choose(canvas, 21);
		Phone.waitFor("the pause menu", () -> GameCanvas.subState == 7);
		assertTrue(Mid.soundOn);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		// On the pause menu the right soft key does nothing.
		assertEquals(7, GameCanvas.subState);
		// This is the depth after one round trip; the next five must not change it.
		int depth = canvas.stackTop;
		for (int i = 0; i < 5; i++)
		{
			Phone.choose(canvas, 19);
			Phone.waitFor("the sound page", () -> GameCanvas.subState == 4);
			Phone.press(canvas, Phone.RIGHT_SOFT);
			Phone.waitFor("the pause menu", () -> GameCanvas.subState == 7);
		}
		assertEquals(depth, canvas.stackTop);
		// choose only moves the selection down, so the cursor goes back to the top before resume
		// is looked for.
		Phone.press(canvas, Phone.UP);
		Phone.waitFor("the first item", () -> canvas.rangeCursor == 0);
		Phone.choose(canvas, 31);
		Phone.waitFor("the game", () -> GameCanvas.phase == 0);
	}
}
