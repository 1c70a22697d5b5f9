package game;

import java.util.Vector;

public final class KeyInput
{
	/** letters of keys 0..9, * and #, in that order */
	public String keys[];
	public boolean hasEvents = false;
	public int eventType = -100;
	private Vector events = new Vector();

	public KeyInput(String table)
	{
		keys = GameCanvas.split(table, '^');
	}

	private static char toChar(int keyCode)
	{
		switch(keyCode)
		{
			case -6: return '\0';
			case -7: return '\u0001';
			case -5: return '\u0002';
			case -3: return '\u0003';
			case -4: return '\u0004';
			case -1: return '\u0005';
			case -2: return '\u0006';
			case 42: return '*';
			case 35: return '#';
		}
		if (keyCode >= 48 && keyCode <= 57) return (char) keyCode;
		return '\uffff';
	}

	private synchronized void add(int keyCode, int type)
	{
		char key = toChar(keyCode);
		if (key == '\uffff') return;
		events.addElement(new int[] { key, type });
		hasEvents = true;
	}

	public void keyPressed(int keyCode)
	{
		add(keyCode, 0);
	}

	public void keyReleased(int keyCode)
	{
		add(keyCode, 1);
	}

	public synchronized char nextKey()
	{
		int event[] = (int[]) events.elementAt(0);
		events.removeElementAt(0);
		hasEvents = events.size() > 0;
		eventType = event[1];
		return (char) event[0];
	}

	public synchronized void reset()
	{
		events.removeAllElements();
		hasEvents = false;
	}
}
