/*
 * Parses a font blob into a string of characters and a flat table of glyph rows, then draws text
 * one line at a time. drawString splits the text on newlines, and drawStringInBox also word-wraps
 * it to the box width. Both shift the starting y by top() for the vertical anchor. drawLines draws
 * each line twice: first in black one pixel down and right, then in the colour last chosen by
 * setStyle. drawLine turns the set bits of each glyph row into horizontal runs.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Monospaced bitmap font. File layout: byte charSize (line height and glyph advance), short count,
 * then per glyph: char (2 bytes) and charSize rows of one byte each, leftmost pixel in the high bit.
 */
public final class BitmapFont
{
	/**
	 * Style 0 is white and style 1 is yellow; setStyle indexes this table directly, so only 0 and
	 * 1 are valid.
	 */
	private static final int colors[] = { 0xFFFFFF, 0xFFE060 };

	public int charSize;
	private String chars;
	private byte rows[];
	private int color = colors[0];

	public static BitmapFont create(byte data[])
	{
		BitmapFont font = new BitmapFont();
		font.charSize = data[0];
		// The glyph count is an unsigned big-endian short.
		int count = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
		StringBuffer chars = new StringBuffer();
		// Glyph i's rows start at i * charSize; for example, with charSize 8, glyph 3 starts at
		// offset 24.
		font.rows = new byte[count * font.charSize];
		int pos = 3;
		for (int i = 0; i < count; i++)
		{
			chars.append((char)(((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF)));
			System.arraycopy(data, pos + 2, font.rows, i * font.charSize, font.charSize);
			// Each glyph record takes 2 + charSize bytes: the char, then its rows.
			pos += 2 + font.charSize;
		}
		font.chars = chars.toString();
		return font;
	}

	public void setStyle(int style)
	{
		color = colors[style];
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		String lines[] = GameCanvas.split(s, '\n');
		drawLines(g, lines, x, y - top(lines.length, anchor), anchor);
	}

	public void drawStringInBox(Graphics g, String s, int x, int y, int w, int h, int anchor)
	{
		Vector wrapped = new Vector();
		String lines[] = GameCanvas.split(s, '\n');
		// Every glyph advances charSize pixels, so this is the number of characters per line; for
		// example, w 160 and charSize 8 give 20.
		int perLine = w / charSize;
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i] == null ? "" : lines[i];
			while (line.length() > perLine)
			{
				// Breaks at the last space at or before perLine; with no such space, or one only
				// at index 0, the line is cut hard at perLine so it always gets shorter.
				int cut = line.lastIndexOf(' ', perLine);
				if (cut <= 0) cut = perLine;
				wrapped.addElement(line.substring(0, cut));
				// trim drops the space at the cut so the next wrapped line does not start with it.
				line = line.substring(cut).trim();
			}
			wrapped.addElement(line);
		}
		String boxLines[] = new String[wrapped.size()];
		wrapped.copyInto(boxLines);
		// Turns the box plus anchor into the single anchor point that drawLines expects,
		// horizontally here and vertically on the next line.
		int lx = (anchor & Graphics.HCENTER) != 0 ? x + w / 2 : (anchor & Graphics.RIGHT) != 0 ? x + w : x;
		int ly = (anchor & Graphics.VCENTER) != 0 ? y + h / 2 : (anchor & Graphics.BOTTOM) != 0 ? y + h : y;
		drawLines(g, boxLines, lx, ly - top(boxLines.length, anchor), anchor);
	}

	private int top(int lineCount, int anchor)
	{
		int height = lineCount * charSize;
		// For example, 3 lines at charSize 8 move the top up 12 for VCENTER and 24 for BOTTOM or
		// BASELINE.
		if ((anchor & Graphics.VCENTER) != 0) return height / 2;
		if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) return height;
		return 0;
	}

	private void drawLines(Graphics g, String lines[], int x, int y, int anchor)
	{
		// The caller's colour is restored after both passes.
		int oldColor = g.getColor();
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i] == null ? "" : lines[i];
			int width = line.length() * charSize;
			int lx = (anchor & Graphics.HCENTER) != 0 ? x - width / 2 : (anchor & Graphics.RIGHT) != 0 ? x - width : x;
			g.setColor(0);
			drawLine(g, line, lx + 1, y + 1);
			g.setColor(color);
			drawLine(g, line, lx, y);
			y += charSize;
		}
		g.setColor(oldColor);
	}

	private void drawLine(Graphics g, String line, int x, int y)
	{
		for (int c = 0; c < line.length(); c++, x += charSize)
		{
			int glyph = chars.indexOf(line.charAt(c));
			// A character missing from the font is retried in upper case; if that fails too, its
			// cell stays blank but x still advances.
			if (glyph < 0) glyph = chars.indexOf(Character.toUpperCase(line.charAt(c)));
			if (glyph < 0) continue;
			for (int r = 0; r < charSize; r++)
			{
				int bits = rows[glyph * charSize + r] & 0xFF;
				for (int b = 0; b < 8; b++)
				{
					if ((bits & (0x80 >> b)) == 0) continue;
					// Consecutive set bits are merged into one fillRect; for example, bits 0x3C
					// give one rect at b=2 with width 4.
					int run = 1;
					while (b + run < 8 && (bits & (0x80 >> (b + run))) != 0) run++;
					g.fillRect(x + b, y + r, run, 1);
					// Skips past the run; the loop's b++ then moves to the first bit after it.
					b += run - 1;
				}
			}
		}
	}
}
