package unnamed;

import android.graphics.Bitmap;

/**
 * Blurs the whole picture with three box-blur passes, close to a Gaussian blur.
 */
public class BlurEffect extends Effect
{
	public BlurEffect()
	{
		type = EffectType.GaussianBlur;
		intParams[0] = new IntParam("Radius", "px", 3, 1, 100);
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] pixels = BitmapUtils.getPixels(src);
			for (int pass = 0; pass < 3; pass++)
				blur(pixels, w, h, intParams[0].getValue(), intParams[0].getValue());
			return BitmapUtils.fromPixels(pixels, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * One box-blur pass over ARGB pixels, in place: each channel becomes the mean of the
	 * (2rx+1) x (2ry+1) box around it, clipped at the edges.
	 */
	public static void blur(int[] pixels, int w, int h, int rx, int ry)
	{
		int[] tmp = new int[pixels.length];
		pass(pixels, tmp, w, h, rx, 1, w);
		pass(tmp, pixels, h, w, ry, w, 1);
	}

	/** Blurs n lines of length len; step is the distance between neighbours, lineStep between lines. */
	private static void pass(int[] in, int[] out, int len, int n, int r, int step, int lineStep)
	{
		for (int line = 0; line < n; line++)
		{
			int base = line * lineStep;
			long a = 0, red = 0, g = 0, b = 0;
			int count = 0;
			for (int i = 0; i <= Math.min(r, len - 1); i++)
			{
				int c = in[base + i * step];
				a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
				count++;
			}
			for (int i = 0; i < len; i++)
			{
				out[base + i * step] = (int) (a / count) << 24 | (int) (red / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
				int add = i + r + 1, sub = i - r;
				if (add < len)
				{
					int c = in[base + add * step];
					a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
					count++;
				}
				if (sub >= 0)
				{
					int c = in[base + sub * step];
					a -= c >>> 24; red -= (c >> 16) & 255; g -= (c >> 8) & 255; b -= c & 255;
					count--;
				}
			}
		}
	}
}
