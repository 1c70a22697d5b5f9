package game;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Checks the two streak bonuses by forcing the streak before a cheat goal.
 */
public class BonusIT
{
	@Test
	public void fiveGoalsInARowGiveTheSuperballAndAStreakOver19TheSupercombo() throws Exception
	{
		GameCanvas canvas = Phone.play(false);
		// With a streak of 4, the next goal is the fifth in a row.
		GameCanvas.streak = 4;
		Phone.cheatGoal(canvas);
		Phone.waitFor("the superball", () -> GameCanvas.levelIndex == GameCanvas.bonusLevel && GameCanvas.phase == 0);
		assertEquals(1, GameCanvas.matchNumber);
		// The superball level starts with match 1 unchanged and shotsTaken at 7.
		assertEquals(7, GameCanvas.shotsTaken);
		// A streak of 20 makes the next goal exceed 19 and opens phase 13.
		GameCanvas.streak = 20;
		Phone.cheatGoal(canvas);
		Phone.waitFor("the supercombo", () -> GameCanvas.phase == 13);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the next match", () -> GameCanvas.matchNumber == 2 && GameCanvas.phase == 0);
	}
}
