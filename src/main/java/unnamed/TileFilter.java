package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

/**
 * The effects that cut the picture into cells: Pixelate, Extrude, Galatea (spheres), Woven photo,
 * Shatter, Sliding puzzle and Mondriaan mosaic; the type given to the constructor picks one.
 */
public class TileFilter extends Effect
{
	public TileFilter(EffectType type)
	{
		this.type = type;
		if (type == EffectType.Pixelate)
			intParams[0] = new IntParam("Block Size", "px", 16, 2, 200);
		else if (type == EffectType.Extrude)
		{
			intParams[0] = new IntParam("Block Size", "px", 32, 4, 200);
			intParams[1] = new IntParam("Depth", "px", 12, 1, 100);
		}
		else if (type == EffectType.Galatea)
		{
			intParams[0] = new IntParam("Sphere Size", "px", 24, 4, 200);
			colorParams[0] = new ColorParam("Background", Color.BLACK);
		}
		else if (type == EffectType.WovenPhoto)
		{
			intParams[0] = new IntParam("Strip Width", "px", 32, 6, 200);
			intParams[1] = new IntParam("Gap", "px", 2, 0, 20);
			colorParams[0] = new ColorParam("Gap Color", Color.BLACK);
		}
		else if (type == EffectType.Shatter)
		{
			intParams[0] = new IntParam("Pieces", "", 40, 4, 400);
			intParams[1] = new IntParam("Displacement", "px", 8, 0, 50);
			intParams[2] = new IntParam("Crack Width", "px", 2, 0, 10);
			colorParams[0] = new ColorParam("Crack Color", Color.WHITE);
		}
		else if (type == EffectType.SlidingPuzzle)
		{
			intParams[0] = new IntParam("Tiles", "", 4, 2, 10);
			intParams[1] = new IntParam("Border", "px", 2, 0, 20);
			colorParams[0] = new ColorParam("Frame Color", Color.DKGRAY);
		}
		else
		{
			intParams[0] = new IntParam("Rectangles", "", 16, 2, 100);
			intParams[1] = new IntParam("Line Width", "px", 6, 1, 40);
			// Mondriaan's red, yellow, blue, white and black
			palette = new ColorParam[] { new ColorParam(221, 1, 0), new ColorParam(250, 201, 1),
				new ColorParam(34, 80, 149), new ColorParam(242, 242, 242), new ColorParam(20, 20, 20) };
		}
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] in = BitmapUtils.getPixels(src), out = new int[w * h];
			int size = intParams[0].getValue();
			if (type == EffectType.Pixelate)
			{
				for (int y = 0; y < h; y += size)
					for (int x = 0; x < w; x += size)
						fill(out, w, x, y, Math.min(x + size, w), Math.min(y + size, h),
							average(in, w, x, y, Math.min(x + size, w), Math.min(y + size, h)));
			}
			else if (type == EffectType.Extrude)
				extrude(in, out, w, h, size, intParams[1].getValue());
			else if (type == EffectType.Galatea)
				spheres(in, out, w, h, size);
			else if (type == EffectType.WovenPhoto)
				weave(in, out, w, h, size, intParams[1].getValue());
			else if (type == EffectType.Shatter)
				shatter(in, out, w, h);
			else if (type == EffectType.SlidingPuzzle)
				puzzle(in, out, w, h, size, intParams[1].getValue());
			else
				mosaic(in, out, w, h);
			return BitmapUtils.fromPixels(out, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The mean colour of the rectangle x0..x1, y0..y1 (ends excluded). */
	private static int average(int[] in, int w, int x0, int y0, int x1, int y1)
	{
		long a = 0, r = 0, g = 0, b = 0, n = Math.max(1, (long) (x1 - x0) * (y1 - y0));
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
			{
				int c = in[y * w + x];
				a += c >>> 24; r += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
			}
		return (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
	}

	private static void fill(int[] out, int w, int x0, int y0, int x1, int y1, int color)
	{
		for (int y = Math.max(0, y0); y < y1; y++)
			for (int x = Math.max(0, x0); x < x1; x++)
				out[y * w + x] = color;
	}

	/** The colour with its red, green and blue times f, clamped. */
	private static int shade(int c, float f)
	{
		return (c & 0xFF000000) | clamp(((c >> 16) & 255) * f) << 16 | clamp(((c >> 8) & 255) * f) << 8 | clamp((c & 255) * f);
	}

	private static int clamp(float v)
	{
		return v < 0 ? 0 : v > 255 ? 255 : (int) v;
	}

	/**
	 * Blocks raised toward the top left by a random height up to depth, their right and bottom sides
	 * shaded; higher blocks are drawn last, over lower ones.
	 */
	private void extrude(int[] in, int[] out, int w, int h, int size, int depth)
	{
		int cols = (w + size - 1) / size, rows = (h + size - 1) / size;
		int[] heights = new int[cols * rows];
		for (int i = 0; i < heights.length; i++)
			heights[i] = 1 + random.nextInt(depth);
		for (int level = 1; level <= depth; level++)
			for (int i = 0; i < heights.length; i++)
			{
				if (heights[i] != level)
					continue;
				int x0 = (i % cols) * size, y0 = (i / cols) * size;
				int x1 = Math.min(x0 + size, w), y1 = Math.min(y0 + size, h);
				int c = average(in, w, x0, y0, x1, y1), right = shade(c, 0.7f), bottom = shade(c, 0.45f);
				// the side left uncovered by the next step up is its right column and bottom row
				for (int t = 0; t < level; t++)
				{
					fill(out, w, x1 - 1 - t, y0 - t, x1 - t, y1 - t, right);
					fill(out, w, x0 - t, y1 - 1 - t, x1 - t, y1 - t, bottom);
				}
				for (int y = Math.max(y0, level); y < y1; y++)
					for (int x = Math.max(x0, level); x < x1; x++)
						out[(y - level) * w + x - level] = in[y * w + x];
			}
	}

	/** Each cell becomes a lit sphere of its mean colour on the background colour. */
	private void spheres(int[] in, int[] out, int w, int h, int size)
	{
		fill(out, w, 0, 0, w, h, colorParams[0].getColor());
		float r = size / 2f;
		for (int y0 = 0; y0 < h; y0 += size)
			for (int x0 = 0; x0 < w; x0 += size)
			{
				int c = average(in, w, x0, y0, Math.min(x0 + size, w), Math.min(y0 + size, h));
				for (int y = y0; y < Math.min(y0 + size, h); y++)
					for (int x = x0; x < Math.min(x0 + size, w); x++)
					{
						float dx = (x + 0.5f - x0 - r) / r, dy = (y + 0.5f - y0 - r) / r, d2 = dx * dx + dy * dy;
						if (d2 > 1)
							continue;
						// light from the top left, in front
						float light = Math.max(0, -0.5f * dx - 0.5f * dy + 0.707f * (float) Math.sqrt(1 - d2));
						int s = (int) (180 * Math.pow(light, 20));
						int lit = shade(c, 0.2f + 0.9f * light);
						out[y * w + x] = 0xFF000000 | Math.min(255, ((lit >> 16) & 255) + s) << 16
							| Math.min(255, ((lit >> 8) & 255) + s) << 8 | Math.min(255, (lit & 255) + s);
					}
			}
	}

	/**
	 * Strips of the photo woven over and under each other: in alternate cells the vertical or the
	 * horizontal strip lies on top, rounded by shading across it and dipping at its ends.
	 */
	private void weave(int[] in, int[] out, int w, int h, int size, int gap)
	{
		int gapColor = colorParams[0].getColor();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				boolean vertical = ((x / size + y / size) & 1) == 0;
				int across = vertical ? x % size : y % size, along = vertical ? y % size : x % size;
				if (across < gap / 2 || across >= size - (gap - gap / 2))
				{
					out[y * w + x] = gapColor;
					continue;
				}
				float f = (0.55f + 0.45f * (float) Math.sin(Math.PI * (across + 0.5f) / size))
					* (0.75f + 0.25f * (float) Math.sin(Math.PI * (along + 0.5f) / size));
				out[y * w + x] = shade(in[y * w + x], f);
			}
	}

	/**
	 * Broken glass: pieces around random points, each moved and lit a little differently, with
	 * cracks of the crack colour where two pieces meet.
	 */
	private void shatter(int[] in, int[] out, int w, int h)
	{
		int cell = Math.max(2, (int) Math.sqrt((double) w * h / intParams[0].getValue()));
		int cols = w / cell + 1, rows = h / cell + 1, disp = intParams[1].getValue();
		float crack = intParams[2].getValue();
		int crackColor = colorParams[0].getColor();
		float[] px = new float[cols * rows], py = new float[cols * rows], light = new float[cols * rows];
		int[] ox = new int[cols * rows], oy = new int[cols * rows];
		for (int i = 0; i < px.length; i++)
		{
			px[i] = (i % cols + random.nextFloat()) * cell;
			py[i] = (i / cols + random.nextFloat()) * cell;
			ox[i] = random.nextInt(2 * disp + 1) - disp;
			oy[i] = random.nextInt(2 * disp + 1) - disp;
			light[i] = 0.85f + 0.3f * random.nextFloat();
		}
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				int gx = x / cell, gy = y / cell, nearest = 0;
				float d1 = Float.MAX_VALUE, d2 = Float.MAX_VALUE;
				for (int j = Math.max(0, gy - 1); j <= Math.min(rows - 1, gy + 1); j++)
					for (int i = Math.max(0, gx - 1); i <= Math.min(cols - 1, gx + 1); i++)
					{
						int k = j * cols + i;
						float d = (px[k] - x) * (px[k] - x) + (py[k] - y) * (py[k] - y);
						if (d < d1)
						{
							d2 = d1;
							d1 = d;
							nearest = k;
						}
						else if (d < d2)
							d2 = d;
					}
				if ((float) Math.sqrt(d2) - (float) Math.sqrt(d1) < crack)
					out[y * w + x] = crackColor;
				else
				{
					int sx = Math.max(0, Math.min(w - 1, x + ox[nearest])), sy = Math.max(0, Math.min(h - 1, y + oy[nearest]));
					out[y * w + x] = shade(in[sy * w + sx], light[nearest]);
				}
			}
	}

	/**
	 * The photo cut into tiles x tiles pieces; the last piece is taken out and the others slid at
	 * random into the gap, as in the game, in a frame of the frame colour.
	 */
	private void puzzle(int[] in, int[] out, int w, int h, int tiles, int border)
	{
		int n = tiles * tiles, empty = n - 1, previous = -1;
		int[] board = new int[n];
		for (int i = 0; i < n; i++)
			board[i] = i;
		for (int move = 0; move < n * 20 || solved(board); move++)
		{
			int[] next = { empty - tiles, empty + tiles, empty % tiles > 0 ? empty - 1 : -1, empty % tiles < tiles - 1 ? empty + 1 : -1 };
			int to = next[random.nextInt(4)];
			if (to < 0 || to >= n || to == previous)
				continue;
			board[empty] = board[to];
			board[to] = n - 1;
			previous = empty;
			empty = to;
		}
		int tw = w / tiles, th = h / tiles, half = border / 2;
		fill(out, w, 0, 0, w, h, colorParams[0].getColor());
		for (int p = 0; p < n; p++)
		{
			if (board[p] == n - 1)
				continue;
			int dx = (p % tiles) * tw, dy = (p / tiles) * th, sx = (board[p] % tiles) * tw, sy = (board[p] / tiles) * th;
			for (int y = half; y < th - (border - half); y++)
				System.arraycopy(in, (sy + y) * w + sx + half, out, (dy + y) * w + dx + half, tw - border);
		}
	}

	/**
	 * Splits the largest rectangle in two until there are as many as asked, fills each with the
	 * palette colour nearest to its mean colour and draws black lines between them.
	 */
	private void mosaic(int[] in, int[] out, int w, int h)
	{
		ArrayList<int[]> rects = new ArrayList<>();
		rects.add(new int[] { 0, 0, w, h });
		while (rects.size() < intParams[0].getValue())
		{
			int largest = 0;
			for (int i = 1; i < rects.size(); i++)
				if (area(rects.get(i)) > area(rects.get(largest)))
					largest = i;
			int[] r = rects.get(largest);
			if (Math.max(r[2] - r[0], r[3] - r[1]) < 4)
				break;
			int[] second = r.clone();
			if (r[2] - r[0] >= r[3] - r[1])
				r[2] = second[0] = r[0] + (r[2] - r[0]) * (30 + random.nextInt(41)) / 100;
			else
				r[3] = second[1] = r[1] + (r[3] - r[1]) * (30 + random.nextInt(41)) / 100;
			rects.add(second);
		}
		int[] colors = createPalette(-1);
		int line = intParams[1].getValue(), half = line / 2;
		fill(out, w, 0, 0, w, h, Color.BLACK);
		for (int[] r : rects)
		{
			int c = average(in, w, r[0], r[1], r[2], r[3]), best = 0;
			for (int i = 1; i < colors.length; i++)
				if (distance(c, colors[i]) < distance(c, colors[best]))
					best = i;
			fill(out, w, r[0] + (r[0] == 0 ? line : line - half), r[1] + (r[1] == 0 ? line : line - half),
				r[2] - (r[2] == w ? line : half), r[3] - (r[3] == h ? line : half), colors[best]);
		}
	}

	private static boolean solved(int[] board)
	{
		for (int i = 0; i < board.length; i++)
			if (board[i] != i)
				return false;
		return true;
	}

	private static int area(int[] r)
	{
		return (r[2] - r[0]) * (r[3] - r[1]);
	}

	private static int distance(int c1, int c2)
	{
		int r = ((c1 >> 16) & 255) - ((c2 >> 16) & 255), g = ((c1 >> 8) & 255) - ((c2 >> 8) & 255), b = (c1 & 255) - (c2 & 255);
		return r * r + g * g + b * b;
	}
}
