/*
 * Loads player.aej and checks animation 2, four frames of 120 ms each. Frames change at 120 ms,
 * and a looping lookup wraps at 480 ms. Negative times give the first frame, and a non-looping
 * draw returns -1 once the animation has run out.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteIT
{
	@Test
	public void framesFollowTheirDurationsAndANonLoopingAnimationRunsOut() throws Exception
	{
		Phone.start();
		Sprite player = new Sprite(ResourceLoader.getInstance().loadBytes("player.aej"), -1, false);
		Graphics g = Image.createImage(176, 208).getGraphics();
		// the kick's run-up: four frames of 120 ms
		int first = player.frameAt(2, 0, false);
		assertEquals(first, player.frameAt(2, 119, false));
		// At 120 ms the next frame's index is first + 5, not first + 1.
		assertEquals(first + 5, player.frameAt(2, 120, false));
		// With looping on, 480 ms = 4 × 120 wraps back to the first frame.
		assertEquals(first, player.frameAt(2, 480, true));
		assertEquals(first, player.frameAt(2, -500, false));
		assertTrue(player.draw(g, 2, 479, 88, 104, (byte) 0, false) >= 0);
		// 480 ms is past the last frame, so without looping draw reports -1.
		assertEquals(-1, player.draw(g, 2, 480, 88, 104, (byte) 0, false));
		assertTrue(player.draw(g, 2, 480, 88, 104, (byte) 0, true) >= 0);
	}
}
