package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class MetersIT
{
	@Test
	public void eachMeterStopsAtTheValueUnderTheNeedleMirroredOrNot() throws Exception
	{
		GameCanvas canvas = Phone.play(true);
		// aim: 20th frame of the sweep, back on the mirrored side (16); distance: 9th (5);
		// power: 3rd (3); spin: 5th, mirrored (5)
		Phone.shoot(canvas, 20 * 50 + 1, 9 * 80 + 1, 3 * 80 + 1, 5 * 80 + 1);
		assertEquals(canvas.shotAngles[16], canvas.aimAngle);
		assertEquals(canvas.distanceLevels[5], canvas.kickStrength);
		assertEquals(canvas.powerTable[3], canvas.kickPower);
		assertEquals(canvas.spinValues[5], canvas.spin);
	}
}
