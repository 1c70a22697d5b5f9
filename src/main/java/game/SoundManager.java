/*
 * Lazily creates one shared manager holding one prefetched Player per loaded sound, indexed by the
 * id load returns, in load order. play rewinds and starts a sound, stop halts it, and stopAll
 * stops each id in turn. An id that is out of range, or that belongs to a sound that failed to
 * load, is ignored.
 */
package game;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager
{
	private static SoundManager instance;
	private Vector players = new Vector();

	public static SoundManager getInstance()
	{
		if (instance == null)
		{
			instance = new SoundManager();
		}
		return instance;
	}

	/** Returns the sound's id; a sound the host cannot play keeps its id and stays silent. */
	public int load(String name)
	{
		Player player = null;
		try
		{
			InputStream in = getClass().getResourceAsStream("/" + name);
			// The content type comes only from the extension: .mid is MIDI, and anything else is
			// treated as AMR.
			player = Manager.createPlayer(in, name.endsWith(".mid") ? "audio/midi" : "audio/amr");
			if (player != null) player.prefetch();
		}
		catch(Throwable ex)
		{
			player = null;
		}
		// A null entry is still stored so ids stay equal to the load order.
		players.addElement(player);
		return players.size() - 1;
	}

	private Player player(byte id)
	{
		// Ids are bytes, so only the first 128 sounds are reachable.
		return (id >= 0 && id < players.size()) ? (Player) players.elementAt(id) : null;
	}

	public void play(byte id)
	{
		Player player = player(id);
		if (player == null) return;
		try
		{
			player.setMediaTime(0);
			player.start();
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
		}
	}

	public void stop(byte id)
	{
		Player player = player(id);
		if (player == null) return;
		try
		{
			player.stop();
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
		}
	}

	public void stopAll()
	{
		for (int i = 0; i < players.size(); i++)
		{
			// The cast matches stop's byte parameter.
			stop((byte) i);
		}
	}
}
