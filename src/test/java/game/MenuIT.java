/*
 * Moves down past the seven visible rows, checking that the list scrolls, then moves back up. It
 * opens the help page and checks that leaving it restores the main menu's cursor and scroll.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenuIT
{
	@Test
	public void selectionMovesScrollsChoosesAndGoesBack() throws Exception
	{
		GameCanvas canvas = Phone.toMainMenu(false);
		Phone.waitFor("seven rows", () -> GameCanvas.visibleRows == 7);
		for (int i = 0; i < 7; i++) Phone.press(canvas, Phone.DOWN);
		// Rows 0 to 6 fit, so reaching item 7 moves the first shown row to 1.
		Phone.waitFor("the eighth item, one row scrolled", () -> canvas.rangeCursor == 7 && canvas.rangeStart == 1);
		Phone.press(canvas, '2');
		// Together, the '2' key and UP bring the cursor from 7 to 5.
		Phone.press(canvas, Phone.UP);
		Phone.waitFor("two items up", () -> canvas.rangeCursor == 5);
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.waitFor("the help page", () -> GameCanvas.subState == 5);
		// The help page starts with its own cursor at 0.
		assertEquals(0, canvas.rangeCursor);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the main menu", () -> GameCanvas.subState == 0);
		assertEquals(5, canvas.rangeCursor);
		assertEquals(1, canvas.rangeStart);
		// The right soft key does nothing on the main menu itself, so subState stays 0 without
		// waiting.
		Phone.press(canvas, Phone.RIGHT_SOFT);
		assertEquals(0, GameCanvas.subState);
	}
}
