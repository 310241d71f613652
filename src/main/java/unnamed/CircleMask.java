package unnamed;

import android.graphics.Bitmap;

/**
 * Keeps the circle centred in the picture, as wide as its shorter side, and clears the rest.
 */
public class CircleMask extends Effect
{
	public CircleMask(EffectType type)
	{
		this.type = type;
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] pixels = new int[w * h];
			src.getPixels(pixels, 0, w, 0, 0, w, h);
			float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
					if (dx * dx + dy * dy > r * r)
						pixels[y * w + x] = 0;
				}
			Bitmap dst = BitmapUtils.createBitmap(w, h);
			dst.setPixels(pixels, 0, w, 0, 0, w, h);
			return dst;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
