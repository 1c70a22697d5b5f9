package game;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Opens main menu action 14 and checks that the popup text carries " V.1.0.0" followed by a
 * newline, then that the right soft key closes it and leaves subState 0.
 */
public class AboutIT
{
	@Test
	public void showsTheVersionFromTheJad() throws Exception
	{
		GameCanvas canvas = Phone.toMainMenu(false);
		Phone.choose(canvas, 14);
		Popup popup = Phone.popup(canvas);
		assertTrue(popup.text, popup.text.indexOf(" V.1.0.0\n") > 0);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the popup to close", () -> canvas.popup == null);
		assertEquals(0, GameCanvas.subState);
	}
}
