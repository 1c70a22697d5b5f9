package game;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;

import z.playw.freekick.Mid;

/**
 * Registers GOAL on the server for 2002, then tries GOAL from the phone. It expects
 * highscoreLines[12] and an alias that stays empty. A second attempt with an empty entry shows
 * highscoreLines[5], and the right soft key returns to subState 6, still with no alias.
 */
public class AliasTakenIT
{
	@Rule
	public Server server = new Server();

	@Test
	public void aTakenAliasIsRefusedAndAnEmptyEntryGivesUp() throws Exception
	{
		server.register("2002", "GOAL");
		GameCanvas canvas = Phone.toHighscores();
		Phone.choose(canvas, 23);
		Phone.register(canvas, "GOAL");
		// The popup text equal to highscoreLines[12] is how the refusal is recognised.
		Phone.waitFor("the taken message", () -> canvas.popup != null && canvas.popup.text.equals(GameCanvas.highscoreLines[12]));
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.waitFor("the highscores page", () -> canvas.popup == null);
		assertEquals("", Mid.alias);

		Phone.press(canvas, Phone.FIRE);
		Phone.register(canvas, "");
		// An empty entry leads to the highscoreLines[5] popup, which the right soft key then
		// abandons.
		assertEquals(GameCanvas.highscoreLines[5], canvas.popup.text);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the highscores page", () -> canvas.popup == null);
		assertEquals(6, GameCanvas.subState);
		assertEquals("", Mid.alias);
	}
}
