package game;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;

/**
 * Checks that accepting the end-of-career question registers an alias, sends the score and shows
 * it ranked. Closing the ranking returns to the main menu, state 2.
 */
public class CareerScoreIT
{
	@Rule
	public Server server = new Server();

	@Test
	public void yesAtTheEndOfACareerSendsTheScoreAndRanksIt() throws Exception
	{
		final GameCanvas canvas = Phone.play(false);
		// Starting one match before the last makes the cheat goal finish the career.
		GameCanvas.matchNumber = GameCanvas.matchesTotal - 1;
		Phone.cheatGoal(canvas);
		Phone.waitFor("the celebration", () -> GameCanvas.phase == 8);
		Phone.press(canvas, Phone.FIRE);
		Phone.assertQuestion(canvas, GameCanvas.highscoreLines[0]);
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.register(canvas, "GOAL");
		assertEquals("GOAL " + GameCanvas.scoreTotal, Phone.ranking(canvas, GameCanvas.strings[23]));
		// keepScreen is still set while the ranking shows and must clear once it closes.
		assertTrue(Popup.keepScreen);
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.waitFor("the main menu to show again", () -> canvas.popup == null && !Popup.keepScreen);
		assertEquals(2, GameCanvas.state);
	}
}
