/*
 * Stand-in for the game's highscore server (a game's server is not rebuilt here): a small HTTP server
 * that does the work the game's NetRequest asks of it, in memory. Run: java stubs/HighscoreServer.java [port]
 *
 * Request: POST of the type byte, the phone's serial (UTF) and the body. Answer: a status byte, then data.
 *   3 is this phone registered: 4 and its alias, or 0
 *   2 register the body's alias for this phone: 0, or 5 when another phone holds it
 *   0 a score (table kind, alias, 5, serial, version, score, match, goals): keeps the alias's best game
 *     and answers 0 with the ranking: kind 1 by score, kind 3 by goals; 1 when the alias is unknown
 *   1 a session report (time, three numbers): logged, 0
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighscoreServer
{
	static final Map<String, String> aliases = new HashMap<>();		// serial -> alias
	static final Map<String, long[]> best = new HashMap<>();		// alias -> score, match, goals

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange ->
		{
			byte[] answer;
			try (DataInputStream in = new DataInputStream(exchange.getRequestBody()))
			{
				answer = answer(in);
			}
			catch (IOException ex)
			{
				answer = new byte[] { 1 };
			}
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		System.out.println("listening on port " + port);
	}

	static synchronized byte[] answer(DataInputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int type = in.read();
		String serial = in.readUTF();
		switch (type)
		{
			case 3:
				if (aliases.containsKey(serial))
				{
					out.write(4);
					out.writeUTF(aliases.get(serial));
				}
				else
				{
					out.write(0);
				}
				break;

			case 2:
				String alias = new String(in.readAllBytes(), "UTF-8").trim().toUpperCase();
				if (aliases.containsValue(alias) && !alias.equals(aliases.get(serial)))
				{
					out.write(5);
					break;
				}
				aliases.put(serial, alias);
				System.out.println("registered " + alias + " for " + serial);
				out.write(0);
				break;

			case 0:
				int kind = in.read();
				String player = in.readUTF().toUpperCase();
				in.read();
				in.readUTF();
				in.readUTF();
				long[] game = { in.readInt(), in.readInt(), in.readInt() };
				if (!aliases.containsValue(player))
				{
					out.write(1);
					break;
				}
				if (game[0] > 0 && (!best.containsKey(player) || best.get(player)[0] < game[0]))
				{
					best.put(player, game);
				}
				out.write(0);
				writeRanking(out, kind == 3 ? 2 : 0);
				break;

			case 1:
				System.out.println("session " + serial + " time " + in.readLong() + " " + in.readInt() + " " + in.readInt() + " " + in.readInt());
				out.write(0);
				break;

			default:
				out.write(6);
				out.write(type);
		}
		return bytes.toByteArray();
	}

	static void writeRanking(DataOutputStream out, int column) throws IOException
	{
		List<Map.Entry<String, long[]>> ranking = new ArrayList<>(best.entrySet());
		ranking.sort((a, b) -> Long.compare(b.getValue()[column], a.getValue()[column]));
		int count = Math.min(10, ranking.size());
		out.write(count);
		if (count == 0) return;
		out.writeInt(ranking.size());
		for (int i = 0; i < count; i++)
		{
			String name = ranking.get(i).getKey();
			long[] game = ranking.get(i).getValue();
			out.writeInt(i + 1);
			out.writeUTF(name);
			out.write((name + "   ").substring(0, 3).getBytes("UTF-8"));
			out.writeLong(game[column]);
			out.writeInt((int) game[1]);
			out.writeInt((int) game[2]);
		}
	}
}
