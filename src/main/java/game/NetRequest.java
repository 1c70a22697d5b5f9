package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import z.playw.freekick.Mid;

/**
 * One request to the highscore server at the JAD's Highscores-Url: an HTTP POST of the type byte,
 * the phone's serial and the body. The answer's first byte is the status, the rest the response.
 */
public final class NetRequest implements Runnable
{
	public ByteArrayOutputStream request;
	public int status = -1;
	public ByteArrayInputStream response;
	public HttpConnection connection;
	private int type;
	private static byte header[];

	public NetRequest(int type, ByteArrayOutputStream request)
	{
		this.type = type;
		this.request = request;
	}

	public void run()
	{
		try
		{
			connection = (HttpConnection) Connector.open(Mid.instance.getAppProperty("Highscores-Url"));
			connection.setRequestMethod(HttpConnection.POST);
			OutputStream out = connection.openOutputStream();
			out.write(type);
			out.write(Mid.stringBytes(Mid.serial));
			out.write(request.toByteArray());
			out.close();
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			int read;
			while ((read = in.read()) != -1)
			{
				answer.write(read);
			}
			in.close();
			byte bytes[] = answer.toByteArray();
			response = new ByteArrayInputStream(bytes, 1, bytes.length - 1);
			status = bytes[0];
		}
		catch(Exception ex)
		{
			status = -1;
		}
	}

	/** The header of a score: the alias it is sent for. */
	public static void init()
	{
		header = Mid.stringBytes(Mid.alias);
	}

	public static void writeHeader(DataOutputStream out) throws IOException
	{
		out.write(header);
	}

	/** Sends the play time in a thread of its own; a failure is not reported. */
	public static void reportSession(long sessionTime, int a, int b, int c)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeLong(sessionTime);
			data.writeInt(a);
			data.writeInt(b);
			data.writeInt(c);
			new Thread(new NetRequest(1, bytes)).start();
		}
		catch(IOException ex)
		{
		}
	}
}
