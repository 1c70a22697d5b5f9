/*
 * Opens the more-games item (action 12) twice. Declining the confirm popup returns to the menu
 * with no emulator message. Accepting it ends the MIDlet and requests a link. The link's dat value
 * must equal a fixed payload run through Mid.encrypt and Mid.encodeUrl.
 */
package game;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import z.playw.freekick.Mid;

public class MoreGamesIT
{
	@Test
	public void noGoesBackYesRequestsTheLinkAndEndsTheMidlet() throws Exception
	{
		final Vector<String> messages = new Vector<String>();
		// The request shows up as a message reported through MicroEmulator's Message listeners, so
		// every reported text is collected.
		Message.addListener((level, title, text, error) -> messages.add(text));
		GameCanvas canvas = Phone.toMainMenu(false);
		Phone.choose(canvas, 12);
		assertEquals(GameCanvas.strings[37], Phone.popup(canvas).text);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the menu", () -> canvas.popup == null);
		assertEquals(0, GameCanvas.subState);
		// An empty list shows that declining requested nothing.
		assertTrue(messages.isEmpty());

		Phone.choose(canvas, 12);
		Phone.popup(canvas);
		Phone.press(canvas, Phone.LEFT_SOFT);
		Phone.waitFor("the end of the MIDlet", () -> !GameCanvas.running);
		Phone.waitFor("the request", () -> !messages.isEmpty());
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(payload);
		// The expected payload is a short 1, six fixed bytes, the bytes 118 and 1, then the int
		// 1001.
		data.writeShort(1);
		data.write(new byte[] { 0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F });
		data.write(118);
		data.write(1);
		data.writeInt(1001);
		String dat = Mid.encodeUrl(Mid.encrypt(payload.toByteArray()), false);
		// Only the end of the message, after ": ", is compared, with the message itself as the
		// failure text.
		assertTrue(messages.get(0), messages.get(0).endsWith(": http://localhost/games?dat=" + dat));
		assertTrue(dat.matches("[A-Za-z0-9._~%-]+"));
		// Encrypting twice must give the payload back, so encrypt is its own inverse.
		assertArrayEquals(payload.toByteArray(), Mid.encrypt(Mid.encrypt(payload.toByteArray())));
		Phone.waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getMIDletContext(Mid.instance) == null);
	}
}
