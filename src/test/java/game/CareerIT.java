package game;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Plays one real shot in the first career match and checks the goal's score and the move to match
 * 2.
 */
public class CareerIT
{
	@Test
	public void refereeWhistlesThenAGoalScoresByShotAndStreakAndLeadsToTheNextMatch() throws Exception
	{
		final GameCanvas canvas = Phone.play(false);
		assertFalse(GameCanvas.practiceMode);
		assertEquals(1, GameCanvas.matchNumber);
		assertEquals(2, GameCanvas.livesLeft);
		Phone.waitFor("the referee's whistle", () -> canvas.refereeStep >= 1);
		// Removing the wall and moving the keeper far off leaves the shot's path open.
		canvas.wallSize = 0;
		canvas.keeperPosX = 1 << 24;
		Phone.shoot(canvas, 451, 241, 1, 241);
		// Waits until the ball is more than 20000 units past the level's y position, showing it
		// has left the spot.
		Phone.waitFor("the ball in flight", () -> canvas.ballPosY < canvas.levelPositions[GameCanvas.levelIndex][1] - 20000);
		Phone.waitFor("the next match", () -> GameCanvas.matchNumber == 2);
		assertEquals(1, GameCanvas.goalsScored);
		assertEquals(1, GameCanvas.streak);
		// The score is the first shot's value plus the bonus for a streak of 1.
		assertEquals(GameCanvas.scoreByShot[0] + GameCanvas.streakBonus[1], GameCanvas.scoreTotal);
		Phone.waitFor("the next shot", () -> GameCanvas.phase == 0);
		assertEquals(0, GameCanvas.shotsTaken);
	}
}
