/*
 * Answers the sound question with on and checks that music was the last sound played. It then
 * turns sound off from the sound page and checks the return to the main menu with the cursor on
 * item 2.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

import z.playw.freekick.Mid;

public class SoundIT
{
	@Test
	public void onPlaysTheMusicOffStopsAndBothGoBack() throws Exception
	{
		GameCanvas canvas = Phone.toMainMenu(true);
		assertTrue(Mid.soundOn);
		assertEquals(GameCanvas.musicSound, canvas.lastSound);
		Phone.choose(canvas, 19);
		Phone.waitFor("the sound page", () -> GameCanvas.subState == 4);
		Phone.choose(canvas, 22);
		Phone.waitFor("the main menu", () -> GameCanvas.subState == 0);
		assertFalse(Mid.soundOn);
		assertEquals(2, canvas.rangeCursor);
	}
}
