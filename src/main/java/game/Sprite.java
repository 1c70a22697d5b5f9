package game;

import javax.microedition.lcdui.Graphics;

/**
 * Animated sprite read from a .ajo or .aej file. Both hold big-endian shorts:
 * piece count, then per piece: width, height, colour (two shorts, 0xAARRGGBB; alpha 0 draws the
 * piece's outline, any other alpha fills it); animation count, then per animation: frame count and
 * per frame five shorts: piece, duration in ms, mirrored (1), x and y of the piece's top left corner
 * from the anchor point. The pieces are flat colour; a mirrored draw turns x round the anchor.
 * The palette and cache arguments of the constructors choose nothing here: there is one palette.
 */
public final class Sprite
{
	public short frameData[];
	private short pieces[];
	private int animStart[];
	private int animLength[];

	public Sprite(byte data[], int palette, boolean cacheMirrored)
	{
		this(data, palette);
	}

	public Sprite(byte data[], int palette)
	{
		int pos = 0;
		int count = readShort(data, pos);
		pieces = new short[count * 4];
		for (pos = 2; pos < 2 + count * 8; pos += 2)
		{
			pieces[(pos - 2) / 2] = (short) readShort(data, pos);
		}
		int anims = readShort(data, pos);
		pos += 2;
		animStart = new int[anims];
		animLength = new int[anims];
		frameData = new short[(data.length - pos - 2 * anims) / 2];
		int offset = 0;
		for (int a = 0; a < anims; a++)
		{
			int frames = readShort(data, pos);
			pos += 2;
			animStart[a] = offset;
			animLength[a] = frames;
			for (int i = 0; i < frames * 5; i++, pos += 2)
			{
				frameData[offset++] = (short) readShort(data, pos);
			}
		}
	}

	private static int readShort(byte data[], int pos)
	{
		return (short)(((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF));
	}

	public int getFrameWidth(int piece)
	{
		return pieces[piece * 4];
	}

	public int getFrameHeight(int piece)
	{
		return pieces[piece * 4 + 1];
	}

	/** Offset into frameData of the frame showing time ms after the start, or -1 past the end without loop. */
	private int frameOrEnd(int anim, long time, boolean loop)
	{
		int total = 0;
		for (int i = 0; i < animLength[anim]; i++)
		{
			total += frameData[animStart[anim] + i * 5 + 1];
		}
		if (time < 0) time = 0;
		if (loop && total > 0) time = time % total;
		for (int i = 0; i < animLength[anim]; i++)
		{
			int offset = animStart[anim] + i * 5;
			time -= frameData[offset + 1];
			if (time < 0) return offset;
		}
		return loop || total == 0 ? animStart[anim] + (animLength[anim] - 1) * 5 : -1;
	}

	public int frameAt(int anim, long time, boolean loop)
	{
		int offset = frameOrEnd(anim, time, loop);
		return offset >= 0 ? offset : animStart[anim] + (animLength[anim] - 1) * 5;
	}

	/** Draws the frame showing at that time; returns its offset, or -1 once a non-looping animation has run out. */
	public int draw(Graphics g, int anim, long time, int x, int y, byte mirror, boolean loop)
	{
		int result = frameOrEnd(anim, time, loop);
		int offset = result >= 0 ? result : frameAt(anim, time, loop);
		int piece = frameData[offset];
		int w = getFrameWidth(piece);
		int h = getFrameHeight(piece);
		int left = mirror == 1 ? x - frameData[offset + 3] - w : x + frameData[offset + 3];
		int color = ((pieces[piece * 4 + 2] & 0xFFFF) << 16) | (pieces[piece * 4 + 3] & 0xFFFF);
		g.setColor(color & 0xFFFFFF);
		if ((color >>> 24) == 0)
		{
			g.drawRect(left, y + frameData[offset + 4], w - 1, h - 1);
		}
		else
		{
			g.fillRect(left, y + frameData[offset + 4], w, h);
		}
		return result;
	}
}
