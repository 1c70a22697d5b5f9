package game;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Checks that only the full key code turns the cheat on, and that '0' then scores a goal.
 */
public class CheatIT
{
	@Test
	public void theCodeShowsCheatAndZeroScoresAGoal() throws Exception
	{
		GameCanvas canvas = Phone.play(false);
		// A partial code followed by '0' must neither enable the cheat nor score.
		for (char key : "76231".toCharArray()) Phone.press(canvas, key);
		Phone.press(canvas, '0');
		assertFalse(canvas.cheatActive);
		assertFalse(GameCanvas.goalFlag);
		for (char key : "7623786".toCharArray()) Phone.press(canvas, key);
		Phone.waitFor("the cheat", () -> canvas.cheatActive);
		Phone.press(canvas, '0');
		Phone.waitFor("the goal's score", () -> GameCanvas.scoreTotal == GameCanvas.scoreByShot[0] + GameCanvas.streakBonus[1]);
		assertTrue(GameCanvas.goalFlag);
		assertEquals(1, GameCanvas.goalsScored);
	}
}
