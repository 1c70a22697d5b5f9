/*
 * Lazily creates one shared loader for resources addressed from the classpath root. Images go
 * through Image.createImage, and raw bytes are read in 1 KB chunks into a growing buffer. Both
 * methods print the stack trace and return null on failure, so callers must check for null.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader
{
	private static ResourceLoader instance;

	public static ResourceLoader getInstance()
	{
		if (instance == null)
		{
			instance = new ResourceLoader();
		}
		return instance;
	}

	public Image loadImage(String name)
	{
		try
		{
			return Image.createImage("/" + name);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	public byte[] loadBytes(String name)
	{
		try
		{
			InputStream in = getClass().getResourceAsStream("/" + name);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			int read;
			// getResourceAsStream gives null for a missing resource; the exception that follows
			// lands in the catch, and the method returns null.
			while ((read = in.read(buffer)) != -1)
			{
				bytes.write(buffer, 0, read);
			}
			in.close();
			return bytes.toByteArray();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
}
