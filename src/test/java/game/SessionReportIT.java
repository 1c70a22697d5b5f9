/*
 * Starting a career and quitting it from the pause menu each send a session report. The reports
 * appear as the server's second and third log lines.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;

public class SessionReportIT
{
	@Rule
	public Server server = new Server();

	@Test
	public void startingAndLeavingAGameReportTheSession() throws Exception
	{
		GameCanvas canvas = Phone.play(false);
		Phone.waitFor("the start's report", () -> server.log.size() == 2);
		assertTrue(server.log.get(1), server.log.get(1).matches("session 1001 time \\d+ 0 1 0"));
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the pause menu", () -> GameCanvas.subState == 7);
		Phone.choose(canvas, 32);
		Phone.waitFor("the end's report", () -> server.log.size() == 3);
		// The end's report must carry a time of at least 1, and its last three numbers are 0 0 0
		// where the start had 0 1 0.
		assertTrue(server.log.get(2), server.log.get(2).matches("session 1001 time [1-9]\\d* 0 0 0"));
	}
}
