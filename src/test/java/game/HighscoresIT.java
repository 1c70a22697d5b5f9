package game;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;

import z.playw.freekick.Mid;

/**
 * Checks that the first visit registers the alias and shows the ranking, and that the next visit
 * goes straight to the ranking.
 */
public class HighscoresIT
{
	@Rule
	public Server server = new Server();

	@Test
	public void firstTableRegistersThenRanksAndNextTimeGoesStraightToTheRanking() throws Exception
	{
		server.register("2002", "ZED");
		// The server already holds ZED with 900, which must head the ranking.
		server.score("2002", "ZED", 900, 3);
		GameCanvas canvas = Phone.toHighscores();
		Phone.choose(canvas, 23);
		Phone.register(canvas, "GOAL");
		assertEquals("ZED 900", Phone.ranking(canvas, GameCanvas.strings[23]));
		assertEquals("GOAL", Mid.alias);
		// The server log must show GOAL registered for serial 1001.
		Phone.waitFor("the server's registration", () -> server.log.contains("registered GOAL for 1001"));
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.waitFor("the highscores page", () -> canvas.popup == null);
		Phone.choose(canvas, 23);
		assertEquals("ZED 900", Phone.ranking(canvas, GameCanvas.strings[23]));
	}
}
