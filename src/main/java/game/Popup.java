package game;

import javax.microedition.lcdui.Graphics;

/**
 * Dialogs over the menu or the game: a message, a question, progress, text entry and the ranking.
 * show blocks the game thread, reading GameCanvas.keyInput itself, until a soft key answers it.
 */
public final class Popup
{
	public static class Record
	{
		public int id;
		public String name;
		public String code;
		public long score;
	}

	/** While set, a popup over the menu leaves what the screen shows behind its box. */
	public static boolean keepScreen = false;

	int kind;
	private int overMenu;
	String text;
	String title;
	private BitmapFont font;
	private int buttons;
	private StringBuffer entry;
	private int minLength;
	private int maxLength;
	private char lastKey = '\uffff';
	private long lastTime = 0;

	private Popup(int kind, int overMenu, char text[], char title[], BitmapFont font, int buttons)
	{
		this.kind = kind;
		this.overMenu = overMenu;
		this.text = new String(text);
		this.title = title == null ? null : new String(title);
		this.font = font;
		this.buttons = buttons;
	}

	public static int show(int kind, int overMenu, char text[], char title[], BitmapFont font, GameCanvas canvas, int buttons)
	{
		return new Popup(kind, overMenu, text, title, font, buttons).run(canvas, null);
	}

	public static void showProgress(char text[], char title[], BitmapFont font, Thread thread, GameCanvas canvas)
	{
		new Popup(0, 1, text, title, font, 0).run(canvas, thread);
	}

	public static String prompt(char text[], char title[], BitmapFont font, GameCanvas canvas, int minLength, int maxLength)
	{
		Popup popup = new Popup(0, 1, text, title, font, 3);
		popup.entry = new StringBuffer();
		popup.minLength = minLength;
		popup.maxLength = maxLength;
		return popup.run(canvas, null) == 1 ? popup.entry.toString() : "";
	}

	/** Returns 1 for the left soft key, 2 for the right one, 1 when the thread has ended. */
	private int run(GameCanvas canvas, Thread thread)
	{
		int answer = 0;
		canvas.popup = this;
		while (answer == 0)
		{
			canvas.elapsedTime();
			canvas.repaint();
			canvas.serviceRepaints();
			try
			{
				Thread.sleep(40L);
			}
			catch(InterruptedException ex)
			{
			}
			while (answer == 0 && GameCanvas.keyInput.hasEvents)
			{
				char key = GameCanvas.keyInput.nextKey();
				if (GameCanvas.keyInput.eventType != 0) continue;
				if (key == '\0' && (buttons & 1) != 0 && (entry == null || entry.length() >= minLength))
				{
					answer = 1;
				}
				else if (key == '\u0001' && (buttons & 6) != 0)
				{
					answer = 2;
				}
				else if (entry != null)
				{
					type(key);
				}
			}
			if (thread != null && !thread.isAlive())
			{
				answer = 1;
			}
		}
		canvas.popup = null;
		return answer;
	}

	/** Text entry: a key's letters in turn while it is pressed again within a second, left arrow deletes. */
	private void type(char key)
	{
		long now = System.currentTimeMillis();
		int index = key == '*' ? 10 : key == '#' ? 11 : key - '0';
		if (key == '\u0003' && entry.length() > 0)
		{
			entry.setLength(entry.length() - 1);
		}
		else if (index >= 0 && index < 12)
		{
			String letters = GameCanvas.keyInput.keys[index];
			if (key == lastKey && now - lastTime < 1000 && entry.length() > 0)
			{
				int next = (letters.indexOf(entry.charAt(entry.length() - 1)) + 1) % letters.length();
				entry.setCharAt(entry.length() - 1, letters.charAt(next));
			}
			else if (entry.length() < maxLength)
			{
				entry.append(letters.charAt(0));
			}
		}
		lastKey = key;
		lastTime = now;
	}

	public void paint(Graphics g)
	{
		g.setClip(0, 0, 176, 208);
		if (overMenu == 0)
		{
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);
		}
		else if (!keepScreen)
		{
			GameCanvas.drawBackground(g);
		}
		g.setColor(0x102050);
		g.fillRect(4, 14, 168, 170);
		g.setColor(0xFFFFFF);
		g.drawRect(4, 14, 167, 169);
		font.setStyle(1);
		if (title != null)
		{
			font.drawStringInBox(g, title, 6, 16, 164, 16, Graphics.VCENTER | Graphics.HCENTER);
		}
		font.setStyle(0);
		if (kind == 4)
		{
			int y = 40;
			for (int i = 0; i < GameCanvas.records.length; i++, y += font.charSize + 4)
			{
				Record record = GameCanvas.records[i];
				String name = record.id + " " + record.name;
				int room = 15 - ("" + record.score).length();
				font.drawString(g, name.length() > room ? name.substring(0, room) : name, 8, y, Graphics.TOP | Graphics.LEFT);
				font.drawString(g, "" + record.score, 168, y, Graphics.TOP | Graphics.RIGHT);
			}
			font.drawString(g, GameCanvas.records.length + "/" + GameCanvas.recordCount, 168, 180, Graphics.BOTTOM | Graphics.RIGHT);
		}
		else if (entry != null)
		{
			font.drawStringInBox(g, text, 8, 36, 160, 80, Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(0xFFFFFF);
			g.drawRect(8, 130, 159, font.charSize + 6);
			font.drawString(g, entry.toString() + "_", 12, 134, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			font.drawStringInBox(g, text, 8, 36, 160, 144, Graphics.VCENTER | Graphics.HCENTER);
		}
		GameCanvas.drawButtons(g, buttons);
	}
}
