package game;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class MoreGamesOffIT
{
	@Test
	public void withTheSettingOffTheMessageShowsThenTheMenu() throws Exception
	{
		String jad = new String(Files.readAllBytes(Paths.get("target/freekick.jad")), "UTF-8");
		Files.write(Paths.get("target/moregames-off.jad"), jad.replace("More-Games-Enabled: true", "More-Games-Enabled: false").getBytes("UTF-8"));
		Phone.jad = "target/moregames-off.jad";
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
