package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * One class serves the pop-art menu. The photo's light values are cut into a few levels (slot 0,
 * the threshold, is the middle cut) and each level takes one flat colour of a colour set. The
 * palette holds the sets one after the other, levels colours each; a picture split into tiles,
 * blocks or bands gives each part the next set, and a palette shorter than that repeats itself.
 */
public class PopArtEffect extends Effect
{
	/** Tiles are small copies of the whole photo; without it each part shows its own piece. */
	private static final int REPEAT = 1;
	/** The borders between levels are drawn in the ink, the first colour of the set. */
	private static final int OUTLINE = 2;
	/** The next to lightest level is printed as dots on the lightest colour. */
	private static final int DOTS = 4;
	/** The colour levels are printed out of register with the ink. */
	private static final int OFFSET = 8;
	/** Only the borders between levels glow, in the colour of their level, on the first colour. */
	private static final int NEON = 16;
	/** Two smaller prints of the photo, the second over the first. */
	private static final int DOUBLE = 32;

	private int cols = 1, rows = 1, levels = 2, flags = 0, bands = 0;

	public PopArtEffect(EffectType type)
	{
		this.type = type;
		intParams[0] = new IntParam("Threshold", "", 128, 1, 255);
		thresholdIndex = 0;
		switch (type)
		{
			case Che: setup(1, 1, 2, 0, Color.BLACK, Color.rgb(226, 0, 26)); break;
			case TenMarilyns: setup(5, 2, 3, REPEAT); break;
			case Marilyn: setup(1, 1, 4, 0, Color.BLACK, Color.rgb(236, 64, 140), Color.rgb(64, 200, 210), Color.rgb(255, 226, 60)); break;
			case Mao: setup(1, 1, 4, OFFSET, Color.BLACK, Color.rgb(40, 80, 200), Color.rgb(230, 40, 60), Color.rgb(255, 220, 90)); break;
			case Mercedes: setup(1, 1, 4, OUTLINE); break;
			case SelfPortrait2: setup(2, 2, 2, REPEAT); break;
			case ColorizeMe: setup(1, 1, 5, 0, Color.rgb(60, 0, 120), Color.rgb(230, 0, 120), Color.rgb(255, 120, 0), Color.rgb(255, 230, 0), Color.rgb(150, 255, 210)); break;
			case NeonGlow2: setup(1, 1, 4, NEON, Color.BLACK, Color.rgb(255, 20, 147), Color.rgb(57, 255, 20), Color.rgb(0, 255, 255)); break;
			case PopArtGirls: setup(1, 1, 4, OUTLINE | DOTS, Color.BLACK, Color.rgb(255, 220, 0), Color.rgb(230, 30, 40), Color.WHITE); break;
			case CocaCola2: setup(4, 3, 2, REPEAT, Color.BLACK, Color.rgb(80, 170, 90)); break;
			case Martini: setup(1, 1, 2, DOTS, Color.rgb(30, 40, 100), Color.rgb(250, 236, 200)); break;
			case SpeedSkater1: bands = 6; setup(1, 1, 2, OUTLINE); break;
			case BrooklynBridge1: setup(3, 1, 3, 0); break;
			case BrooklynBridge2: setup(1, 3, 3, 0); break;
			case BrooklynBridge3: setup(2, 2, 3, OUTLINE); break;
			case YesWeCan: setup(1, 1, 4, 0, Color.rgb(0, 48, 80), Color.rgb(215, 26, 33), Color.rgb(112, 150, 158), Color.rgb(252, 228, 168)); break;
			case Sachiko1: bands = 3; setup(1, 1, 2, 0); break;
			case Sachiko2: setup(2, 2, 3, REPEAT | OFFSET); break;
			case Guns: setup(1, 1, 2, DOUBLE, Color.BLACK, Color.rgb(245, 240, 230)); break;
			default: break;
		}
	}

	/**
	 * Without colours, every set gets black ink and colours of hues far apart.
	 */
	private void setup(int cols, int rows, int levels, int flags, int... colors)
	{
		this.cols = cols;
		this.rows = rows;
		this.levels = levels;
		this.flags = flags;
		if (colors.length == 0)
		{
			colors = new int[Math.max(1, bands) * cols * rows * levels];
			for (int i = 0; i < colors.length; i++)
				colors[i] = i % levels == 0 ? Color.BLACK : Color.HSVToColor(new float[] {(i * 137) % 360, .8f, 1});
		}
		palette = new ColorParam[colors.length];
		for (int i = 0; i < colors.length; i++)
			palette[i] = new ColorParam(colors[i]);
	}

	private int level(int value)
	{
		return Math.min(levels - 1, value * levels / 256);
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		if (src == null)
			return null;
		try
		{
			int w = src.getWidth(), h = src.getHeight(), n = palette.length;
			int[] pixels = BitmapUtils.getPixels(src);
			int[] lum = pixels.clone();
			BlurEffect.blur(lum, w, h, 1, 1);
			int[] count = new int[256];
			for (int i = 0; i < lum.length; i++)
			{
				int c = lum[i];
				lum[i] = (((c >> 16) & 255) * 77 + ((c >> 8) & 255) * 150 + (c & 255) * 29) >> 8;
				count[lum[i]]++;
			}
			// Light values are spread evenly over 0-255 by their rank in the photo, and the
			// threshold becomes the middle: below it the lower half of the levels, above it the upper.
			int[] value = new int[256];
			int t = intParams[0].getValue();
			long below = 0;
			for (int l = 0; l < 256; l++)
			{
				int e = (int) (255 * (2 * below + count[l]) / (2L * lum.length));
				value[l] = e < t ? e * 128 / t : 128 + (e - t) * 128 / (256 - t);
				below += count[l];
			}
			int shift = Math.max(1, Math.min(w, h) / 40), cell = Math.max(4, Math.min(w, h) / 60);
			int[] out = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					int col = x * cols / w, row = y * rows / h;
					int set = bands > 0 ? ((x + y) * 2 * bands / (w + h)) % bands : row * cols + col;
					int sx = x, sy = y;
					if ((flags & REPEAT) != 0)
					{
						// The tile shows the middle of the photo at the tile's shape
						int ox = col * w / cols, oy = row * h / rows;
						int tw = (col + 1) * w / cols - ox, th = (row + 1) * h / rows - oy;
						float s = Math.max(tw / (float) w, th / (float) h);
						sx = Math.min(w - 1, (int) ((w - tw / s) / 2 + (x - ox) / s));
						sy = Math.min(h - 1, (int) ((h - th / s) / 2 + (y - oy) / s));
					}
					int i = sy * w + sx, v = value[lum[i]], level = level(v);
					if ((flags & OFFSET) != 0 && level > 0)
						level = Math.max(1, level(value[lum[Math.max(0, sy - shift) * w + Math.max(0, sx - shift)]]));
					if ((flags & DOUBLE) != 0)
					{
						level = levels - 1;
						for (int k = 0; k < 2; k++)
						{
							int dx = (x - k * w * 3 / 10) * 10 / 7, dy = (y - k * h * 3 / 10) * 10 / 7;
							if (dx >= 0 && dy >= 0 && dx < w && dy < h)
								level = Math.min(level, level(value[lum[dy * w + dx]]));
						}
					}
					// Edges are the borders between the photo's levels
					int own = level(v);
					boolean edge = sx > 0 && sy > 0 && sx < w - 1 && sy < h - 1 && (own != level(value[lum[i + 1]])
						|| own != level(value[lum[i - 1]]) || own != level(value[lum[i + w]]) || own != level(value[lum[i - w]]));
					if ((flags & NEON) != 0)
						level = edge ? Math.max(1, level) : 0;
					else if ((flags & OUTLINE) != 0 && edge)
						level = 0;
					else if ((flags & DOTS) != 0 && level == levels - 2)
					{
						// The darker the value in its level, the larger the dot of its cell
						float part = 256f / levels, r = cell * (.25f + .45f * ((level + 1) * part - v) / part);
						float cx = x % cell - cell / 2f, cy = y % cell - cell / 2f;
						if (cx * cx + cy * cy > r * r)
							level = levels - 1;
					}
					out[y * w + x] = (pixels[y * w + x] & 0xFF000000) | (palette[(set * levels + level) % n].getColor() & 0xFFFFFF);
				}
			return BitmapUtils.fromPixels(out, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * A new colour set: dark ink for the first level of each set, bright colours for the others.
	 */
	@Override
	public void randomize(boolean fullRandom)
	{
		if (!locked)
			for (int i = 0; i < palette.length; i++)
				palette[i].setColor(i % levels == 0 ? RandomColors.randomDark(random) : RandomColors.randomBright(random));
	}

	@Override
	public boolean canOpenColors()
	{
		return true;
	}
}
