/*
 * Misses one practice shot, which is counted in shotsTaken and shotsFired without costing a life.
 * It then quits through the pause menu (action 32) and checks that Play shows strings[69], as when
 * there is no saved game.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class PracticeIT
{
	@Test
	public void shotsAreCountedAndNothingIsSaved() throws Exception
	{
		GameCanvas canvas = Phone.play(true);
		assertTrue(GameCanvas.practiceMode);
		Phone.miss(canvas);
		Phone.next(canvas);
		Phone.waitFor("the next shot", () -> GameCanvas.shotsTaken == 1 && GameCanvas.phase == 0);
		assertEquals(1, GameCanvas.shotsFired);
		// Practice keeps the two lives after a miss.
		assertEquals(2, GameCanvas.livesLeft);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the pause menu", () -> GameCanvas.subState == 7);
		Phone.choose(canvas, 32);
		Phone.waitFor("the main menu", () -> GameCanvas.state == 2 && GameCanvas.subState == 0);
		Phone.choose(canvas, 8);
		assertEquals(GameCanvas.strings[69], Phone.popup(canvas).text);
	}
}
