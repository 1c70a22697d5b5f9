/*
 * MIDlet entry point. startApp reads the JAD properties and the saved alias once, shows a
 * GameCanvas and runs its gameLoop on a new thread, which calls notifyDestroyed when the loop
 * returns; destroyApp clears GameCanvas.running. The static helpers keep each named store as a
 * single RMS record and write strings in DataOutputStream's UTF form with a two-byte length. They
 * also XOR data with the download URL's bytes and percent-encode bytes for URLs.
 */
package z.playw.freekick;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import game.GameCanvas;

public class Mid extends MIDlet implements Runnable
{
	public static Mid instance;
	public static boolean soundOn = false;
	public static String alias = "";
	public static String pendingAlias = "";

	public static String version;
	public static String serial;
	public static boolean highscoresEnabled;
	public static boolean moreGamesEnabled;
	public static boolean loadLogo;
	public static String downloadKey;
	public static String downloadUrl;

	public static short languageItems[] = { 0 };
	public static String languageTitles[] = { "LANGUAGE" };
	public static String languageNames[] = { "ENGLISH" };
	public static int languageIndex = 0;

	private GameCanvas canvas;

	public Mid()
	{
		instance = this;
	}

	protected void startApp()
	{
		// startApp can run again after a pause; this guard keeps a second canvas and game thread
		// from starting.
		if (canvas != null) return;

		version = getAppProperty("MIDlet-Version");
		serial = getAppProperty("Serial");
		// Each flag is true only for the exact text "true"; a missing property gives false.
		highscoresEnabled = "true".equals(getAppProperty("Highscores-Enabled"));
		moreGamesEnabled = "true".equals(getAppProperty("More-Games-Enabled"));
		loadLogo = "true".equals(getAppProperty("Load-Logo"));
		downloadKey = getAppProperty("Download-Key");
		downloadUrl = getAppProperty("Download-Url");
		loadSettings();

		canvas = new GameCanvas();
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(this).start();
	}

	public void run()
	{
		canvas.gameLoop();
		notifyDestroyed();
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		GameCanvas.running = false;
	}

	private static void loadSettings()
	{
		DataInputStream data = loadRecord("settings");
		// With no saved record, alias keeps its initial value.
		if (data == null) return;
		try
		{
			alias = readString(data);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public static void saveSettings()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bytes.write(stringBytes(alias));
			saveRecord("settings", bytes);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public static void saveRecord(String store, ByteArrayOutputStream bytes)
	{
		try
		{
			// Each store holds one record: the first one found is overwritten, otherwise a new one
			// is added. Opening with create set makes the store on the first save.
			RecordStore rs = RecordStore.openRecordStore(store, true);
			byte data[] = bytes.toByteArray();
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement())
			{
				rs.setRecord(re.nextRecordId(), data, 0, data.length);
			}
			else
			{
				rs.addRecord(data, 0, data.length);
			}
			// Any failure is printed and the save is dropped without telling the caller.
			re.destroy();
			rs.closeRecordStore();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static DataInputStream loadRecord(String store)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(store, true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			// Only the first record is read, matching saveRecord's single-record rule; an empty
			// store returns null.
			byte data[] = re.hasNextElement() ? re.nextRecord() : null;
			re.destroy();
			rs.closeRecordStore();
			if (data != null)
			{
				return new DataInputStream(new ByteArrayInputStream(data));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	public static byte[] stringBytes(String s)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeUTF(s);
			return bytes.toByteArray();
		}
		catch(IOException ex)
		{
			// On failure this returns a zero length prefix, which readUTF reads back as an empty
			// string.
			return new byte[2];
		}
	}

	public static String readString(InputStream in) throws IOException
	{
		return new DataInputStream(in).readUTF();
	}

	public static byte[] encrypt(byte data[])
	{
		// The key repeats: byte i is XORed with key[i % key.length], so applying encrypt twice
		// gives back the input.
		byte key[] = downloadUrl.getBytes();
		byte out[] = new byte[data.length];
		for (int i = 0; i < data.length; i++)
		{
			out[i] = (byte)(data[i] ^ key[i % key.length]);
		}
		return out;
	}

	public static String encodeUrl(byte data[], boolean escapeAll)
	{
		String safe = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~";
		String hex = "0123456789ABCDEF";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++)
		{
			int b = data[i] & 0xFF;
			// Unreserved ASCII passes through unless escapeAll is set; every other byte becomes
			// %XX in upper-case hex. For example, byte 0x20 gives %20, and with escapeAll 'A'
			// gives %41.
			if (!escapeAll && b < 128 && safe.indexOf(b) >= 0)
			{
				sb.append((char) b);
			}
			else
			{
				sb.append('%').append(hex.charAt(b >> 4)).append(hex.charAt(b & 15));
			}
		}
		return sb.toString();
	}
}
