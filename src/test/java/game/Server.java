/*
 * Runs stubs/HighscoreServer.java as its own java process on port 8077 around one test, as a JUnit
 * rule. A reader thread copies every line the process prints into log. before returns only after
 * the process has printed its listening line, and after ends the process. register and score send
 * requests to it through post, in the same byte layout the game uses, to set up other phones'
 * data.
 */
package game;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import org.junit.rules.ExternalResource;

/** The highscore stand-in of stubs/, run on the JAD's port around one test (a rule), with what it logs. */
public final class Server extends ExternalResource
{
	public final Vector<String> log = new Vector<String>();
	private Process process;

	protected void before() throws Exception
	{
		// redirectErrorStream merges stderr into the same pipe, so errors also reach log and both
		// outputs are drained.
		process = new ProcessBuilder("java", "stubs/HighscoreServer.java", "8077").redirectErrorStream(true).start();
		new Thread(() ->
		{
			try
			{
				BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream()));
				// The loop ends at end of stream when the process exits; a read error just stops
				// the logging.
				for (String line; (line = lines.readLine()) != null; ) log.add(line);
			}
			catch(Exception ex)
			{
			}
		}).start();
		// Until this line appears, requests would find no listener.
		Phone.waitFor("the highscore server", () -> !log.isEmpty() && log.get(0).startsWith("listening"));
	}

	protected void after()
	{
		// Waiting for the exit lets the next test's server bind port 8077 again.
		process.destroy();
		try
		{
			process.waitFor();
		}
		catch(InterruptedException ex)
		{
		}
	}

	/** Registers an alias for another phone. */
	public byte[] register(String serial, String alias) throws Exception
	{
		// Type 2 with the alias bytes as the body; the answer is 0, or 5 when another serial holds
		// the alias.
		return post(2, serial, alias.getBytes("UTF-8"));
	}

	/** Sends another phone's score. */
	public byte[] score(String serial, String alias, int score, int goals) throws Exception
	{
		// Type 0's body is table kind 1, alias, the byte 5, serial, version, score, match 10, then
		// goals.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.write(1);
		data.writeUTF(alias);
		data.write(5);
		data.writeUTF(serial);
		data.writeUTF("1.0.0");
		data.writeInt(score);
		data.writeInt(10);
		data.writeInt(goals);
		return post(0, serial, bytes.toByteArray());
	}

	/**
	 * The request is the type byte, the serial in writeUTF form, then the body. It returns every
	 * byte of the answer, read until end of stream.
	 */
	private byte[] post(int type, String serial, byte[] body) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8077/").openConnection();
		connection.setDoOutput(true);
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		out.write(type);
		out.writeUTF(serial);
		out.write(body);
		// Closing the output completes the request body before the answer is read.
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		for (int read; (read = in.read()) != -1; ) answer.write(read);
		return answer.toByteArray();
	}
}
