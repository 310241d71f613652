package unnamed;

import android.graphics.Bitmap;

/**
 * Shifts the picture in waves: each row sideways and each column up and down by up to Amplitude
 * pixels (a negative amplitude waves the other way).
 */
public class RippleFilter extends Effect
{
	public RippleFilter()
	{
		type = EffectType.Ripple;
		intParams[0] = new IntParam("Amplitude", "px", 10, -100, 100);
		intParams[1] = new IntParam("Wavelength", "px", 40, 4, 400);
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] in = BitmapUtils.getPixels(src), out = new int[w * h];
			float amplitude = intParams[0].getValue();
			double k = 2 * Math.PI / intParams[1].getValue();
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					int sx = Math.round(x + amplitude * (float) Math.sin(y * k));
					int sy = Math.round(y + amplitude * (float) Math.sin(x * k));
					sx = Math.max(0, Math.min(w - 1, sx));
					sy = Math.max(0, Math.min(h - 1, sy));
					out[y * w + x] = in[sy * w + sx];
				}
			return BitmapUtils.fromPixels(out, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
