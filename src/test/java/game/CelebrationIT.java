package game;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Checks that winning the last match loads the celebration image in phase 8 and that fire leads to
 * the main menu.
 */
public class CelebrationIT
{
	@Test
	public void winningTheLastMatchShowsTheCelebrationThenTheMenu() throws Exception
	{
		GameCanvas canvas = Phone.play(false);
		GameCanvas.matchNumber = GameCanvas.matchesTotal - 1;
		Phone.cheatGoal(canvas);
		Phone.waitFor("the celebration", () -> GameCanvas.phase == 8);
		assertNotNull(GameCanvas.celebrationImage);
		Phone.press(canvas, Phone.FIRE);
		Phone.waitFor("the main menu", () -> GameCanvas.state == 2 && GameCanvas.subState == 0);
	}
}
