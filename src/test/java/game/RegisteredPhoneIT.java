/*
 * With the server already holding alias KEEPER for serial 1001, the test opens table 23 and
 * accepts the question. It checks that the phone is told its alias, stores it in Mid.alias and
 * then shows a ranking with no records.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;

import z.playw.freekick.Mid;

public class RegisteredPhoneIT
{
	@Rule
	public Server server = new Server();

	@Test
	public void aPhoneRegisteredBeforeIsToldItsAliasThenRanked() throws Exception
	{
		// 1001 is the serial the phone sends, as the session reports in SessionReportIT show.
		server.register("1001", "KEEPER");
		final GameCanvas canvas = Phone.toHighscores();
		Phone.choose(canvas, 23);
		Phone.assertQuestion(canvas, GameCanvas.highscoreLines[2]);
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.waitFor("the message", () -> canvas.popup != null && canvas.popup.text.equals(GameCanvas.highscoreLines[13] + " KEEPER"));
		assertEquals("KEEPER", Mid.alias);
		Phone.press(canvas, Phone.LEFT_SOFT);
		// The empty string means the ranking popup lists no records.
		assertEquals("", Phone.ranking(canvas, GameCanvas.strings[23]));
	}
}
