/*
 * After a missed practice shot, the left soft key starts a replay (phase 12) that kicks again
 * without counting a shot. Fire ends the replay and moves on to the next shot, with one shot
 * counted.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReplayIT
{
	@Test
	public void leftKeyReplaysTheShotAndFireEndsIt() throws Exception
	{
		final GameCanvas canvas = Phone.play(true);
		Phone.miss(canvas);
		Phone.waitFor("the end of the shot", () -> canvas.inputReady);
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.waitFor("the replay", () -> GameCanvas.phase == 12);
		Phone.waitFor("the replayed kick", () -> GameCanvas.kickedFlag && GameCanvas.slideOffset == 38);
		// The replayed kick leaves the count at 0; it rises to 1 only after fire ends the replay.
		assertEquals(0, GameCanvas.shotsTaken);
		Phone.press(canvas, Phone.FIRE);
		Phone.waitFor("the next shot", () -> GameCanvas.phase == 0 && GameCanvas.shotsTaken == 1);
	}
}
