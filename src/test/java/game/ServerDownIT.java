/*
 * With no Server rule nothing listens, so the request after the highscore question fails. The
 * error popup joins highscoreLines[7] and [14] with ". ". The left soft key retries and gets the
 * same error, and the right soft key returns to the highscores page (6).
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class ServerDownIT
{
	@Test
	public void withNoServerTheErrorAsksToTryAgainAndNoGoesBack() throws Exception
	{
		GameCanvas canvas = Phone.toHighscores();
		Phone.choose(canvas, 23);
		Phone.assertQuestion(canvas, GameCanvas.highscoreLines[2]);
		Phone.press(canvas, Phone.LEFT_SOFT);
		String tryAgain = GameCanvas.highscoreLines[7] + ". " + GameCanvas.highscoreLines[14];
		Phone.waitFor("the error", () -> canvas.popup != null && canvas.popup.text.equals(tryAgain));
		Phone.press(canvas, Phone.LEFT_SOFT);
		// The left soft key retries, which fails the same way.
		Phone.waitFor("the error again", () -> canvas.popup != null && canvas.popup.text.equals(tryAgain));
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the highscores page", () -> canvas.popup == null);
		assertEquals(6, GameCanvas.subState);
	}
}
