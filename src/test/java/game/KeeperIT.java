/*
 * Forces match 12 with no wall, stops the aim meter on frame 9 and waits until the keeper's dive
 * has started. It then checks that the aim angle is still the one the meter stopped on.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class KeeperIT
{
	@Test
	public void fromMatchFiveTheKeeperDivesWithoutTouchingTheAim() throws Exception
	{
		final GameCanvas canvas = Phone.play(false);
		GameCanvas.matchNumber = 12;
		canvas.wallSize = 0;
		// 9 * 50 + 1 ms falls in frame 9 of the 50 ms aim frames, hence shotAngles[9].
		Phone.shoot(canvas, 9 * 50 + 1, 7 * 80 + 1, 1, 3 * 80 + 1);
		Phone.waitFor("the keeper's dive", () -> GameCanvas.keeperAnimTime != 0);
		assertEquals(canvas.shotAngles[9], canvas.aimAngle);
	}
}
