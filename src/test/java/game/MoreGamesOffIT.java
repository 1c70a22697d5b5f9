/*
 * Runs from a JAD copy with More-Games-Enabled set false. The more-games item must then show
 * strings[38] as a kind-0 popup, which the right soft key closes while the MIDlet keeps running.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class MoreGamesOffIT
{
	@Test
	public void withTheSettingOffTheMessageShowsThenTheMenu() throws Exception
	{
		// The JAD has to be changed before toMainMenu, because the MIDlet is started from
		// Phone.jad.
		Phone.changeJad("moregames-off", "More-Games-Enabled: true", "More-Games-Enabled: false");
		GameCanvas canvas = Phone.toMainMenu(false);
		Phone.choose(canvas, 12);
		Popup popup = Phone.popup(canvas);
		assertEquals(GameCanvas.strings[38], popup.text);
		assertEquals(0, popup.kind);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the menu", () -> canvas.popup == null);
		assertTrue(GameCanvas.running);
		assertEquals(0, GameCanvas.subState);
	}
}
