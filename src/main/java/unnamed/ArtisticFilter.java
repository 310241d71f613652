package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

/**
 * Painterly effects that work pixel by pixel: Urban ink, Psychedelic, Oil painting, Frosted glass
 * and Sands of time; the type given to the constructor picks one.
 */
public class ArtisticFilter extends Effect
{
	public ArtisticFilter(EffectType type)
	{
		this.type = type;
		if (type == EffectType.UrbanInk)
		{
			intParams[0] = new IntParam("Threshold", "", 90, 1, 255);
			intParams[1] = new IntParam("Edges", "%", 50, 0, 100);
			colorParams[0] = new ColorParam("Ink Color", Color.BLACK);
			colorParams[1] = new ColorParam("Paper Color", Color.WHITE);
			thresholdIndex = 0;
		}
		else if (type == EffectType.Psychedelic)
		{
			intParams[0] = new IntParam("Cycles", "", 3, 1, 10);
			intParams[1] = new IntParam("Hue Shift", "°", 0, 0, 360);
		}
		else if (type == EffectType.OilPainting)
		{
			intParams[0] = new IntParam("Brush Size", "px", 4, 1, 20);
			intParams[1] = new IntParam("Levels", "", 20, 2, 64);
		}
		else if (type == EffectType.FrostedGlass)
			intParams[0] = new IntParam("Amount", "px", 8, 1, 50);
		else
		{
			intParams[0] = new IntParam("Grain", "%", 40, 0, 100);
			intParams[1] = new IntParam("Scatter", "px", 24, 0, 200);
		}
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] in = BitmapUtils.getPixels(src), out = new int[w * h], lum = new int[w * h];
			for (int i = 0; i < in.length; i++)
				lum[i] = (((in[i] >> 16) & 255) * 77 + ((in[i] >> 8) & 255) * 150 + (in[i] & 255) * 29) >> 8;
			if (type == EffectType.UrbanInk)
				ink(in, out, lum, w, h);
			else if (type == EffectType.Psychedelic)
			{
				// a rainbow that runs cycles times from black to white
				int[] rainbow = new int[256];
				for (int i = 0; i < 256; i++)
					rainbow[i] = Color.HSVToColor(new float[] { (i * intParams[0].getValue() * 360f / 256 + intParams[1].getValue()) % 360, 1, 1 });
				for (int i = 0; i < in.length; i++)
					out[i] = (in[i] & 0xFF000000) | (rainbow[lum[i]] & 0xFFFFFF);
			}
			else if (type == EffectType.OilPainting)
				oilPaint(in, out, lum, w, h);
			else if (type == EffectType.FrostedGlass)
			{
				// every pixel is seen through the frost from a random point nearby
				int a = intParams[0].getValue();
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++)
					{
						int sx = Math.max(0, Math.min(w - 1, x + random.nextInt(2 * a + 1) - a));
						int sy = Math.max(0, Math.min(h - 1, y + random.nextInt(2 * a + 1) - a));
						out[y * w + x] = in[sy * w + sx];
					}
			}
			else
				sand(in, out, lum, w, h);
			return BitmapUtils.fromPixels(out, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Ink where the photo is darker than the threshold or has a strong edge, paper elsewhere. */
	private void ink(int[] in, int[] out, int[] lum, int w, int h)
	{
		int threshold = intParams[0].getValue(), edges = intParams[1].getValue();
		int ink = colorParams[0].getColor(), paper = colorParams[1].getColor();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				int l = Math.max(0, x - 1), r = Math.min(w - 1, x + 1), t = Math.max(0, y - 1) * w, b = Math.min(h - 1, y + 1) * w;
				int gx = lum[t + r] + 2 * lum[y * w + r] + lum[b + r] - lum[t + l] - 2 * lum[y * w + l] - lum[b + l];
				int gy = lum[b + l] + 2 * lum[b + x] + lum[b + r] - lum[t + l] - 2 * lum[t + x] - lum[t + r];
				boolean edge = edges > 0 && (Math.abs(gx) + Math.abs(gy)) * edges / 100 > 160;
				out[y * w + x] = lum[y * w + x] < threshold || edge ? ink : paper;
			}
	}

	/**
	 * Each pixel takes the mean colour of the most common brightness level in the square brush
	 * around it; the square slides along the row, so the count changes by one column a step.
	 */
	private void oilPaint(int[] in, int[] out, int[] lum, int w, int h)
	{
		int radius = intParams[0].getValue(), levels = intParams[1].getValue();
		int[] count = new int[levels], red = new int[levels], green = new int[levels], blue = new int[levels];
		for (int y = 0; y < h; y++)
		{
			int y0 = Math.max(0, y - radius), y1 = Math.min(h - 1, y + radius);
			Arrays.fill(count, 0);
			Arrays.fill(red, 0);
			Arrays.fill(green, 0);
			Arrays.fill(blue, 0);
			for (int x = -radius; x < w; x++)
			{
				int add = x + radius, remove = x - radius - 1;
				for (int yy = y0; yy <= y1; yy++)
				{
					if (add < w)
					{
						int c = in[yy * w + add], k = lum[yy * w + add] * levels / 256;
						count[k]++; red[k] += (c >> 16) & 255; green[k] += (c >> 8) & 255; blue[k] += c & 255;
					}
					if (remove >= 0)
					{
						int c = in[yy * w + remove], k = lum[yy * w + remove] * levels / 256;
						count[k]--; red[k] -= (c >> 16) & 255; green[k] -= (c >> 8) & 255; blue[k] -= c & 255;
					}
				}
				if (x < 0)
					continue;
				int best = 0;
				for (int k = 1; k < levels; k++)
					if (count[k] > count[best])
						best = k;
				out[y * w + x] = (in[y * w + x] & 0xFF000000) | red[best] / count[best] << 16
					| green[best] / count[best] << 8 | blue[best] / count[best];
			}
		}
	}

	/**
	 * The photo in sand colours with grain, its grains trickling down more the lower they lie, as
	 * in an hourglass.
	 */
	private void sand(int[] in, int[] out, int[] lum, int w, int h)
	{
		int grain = intParams[0].getValue() * 60 / 100, scatter = intParams[1].getValue();
		for (int y = 0; y < h; y++)
		{
			int fall = scatter * y / Math.max(1, h - 1);
			for (int x = 0; x < w; x++)
			{
				int sx = Math.max(0, Math.min(w - 1, x + random.nextInt(fall / 2 + 1) - fall / 4));
				int sy = Math.max(0, y - random.nextInt(fall + 1));
				int l = lum[sy * w + sx] + (grain > 0 ? random.nextInt(2 * grain + 1) - grain : 0);
				out[y * w + x] = (in[y * w + x] & 0xFF000000) | clamp(l + 40) << 16 | clamp(l + 15) << 8 | clamp(l - 30);
			}
		}
	}

	private static int clamp(int v)
	{
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}
}
