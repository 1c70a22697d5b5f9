package game;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Opens the help page, subState 5, and for actions 25 and 26 checks the popup text strings[action
 * + 2] and the title strings[25]. The left soft key leaves each popup open and the right one
 * closes it.
 */
public class HelpIT
{
	@Test
	public void eachPageOpensAndTheRightKeyClosesIt() throws Exception
	{
		GameCanvas canvas = Phone.toMainMenu(false);
		Phone.choose(canvas, 13);
		Phone.waitFor("the help page", () -> GameCanvas.subState == 5);
		for (int action = 25; action <= 26; action++)
		{
			Phone.choose(canvas, action);
			Popup popup = Phone.popup(canvas);
			assertEquals(GameCanvas.strings[action + 2], popup.text);
			assertEquals(GameCanvas.strings[25], popup.title);
			Phone.press(canvas, Phone.LEFT_SOFT);
			assertNotNull(canvas.popup);
			Phone.press(canvas, Phone.RIGHT_SOFT);
			Phone.waitFor("the popup to close", () -> canvas.popup == null);
		}
		assertEquals(5, GameCanvas.subState);
	}
}
