package unnamed;

import android.graphics.Bitmap;

/**
 * Keeps the circle centred in the picture, as wide as its shorter side, and clears the rest; for
 * RoundCorner keeps the picture with its corners rounded, the radius in percent of its shorter side.
 */
public class CircleMask extends Effect
{
	public CircleMask(EffectType type)
	{
		this.type = type;
		if (type == EffectType.RoundCorner)
			intParams[0] = new IntParam("Radius", "%", 20, 1, 50);
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] pixels = BitmapUtils.getPixels(src);
			boolean corners = type == EffectType.RoundCorner;
			float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) * (corners ? intParams[0].getValue() / 100f : 0.5f);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					// A corner's circle is centred r in from both of its sides
					float px = x + 0.5f, py = y + 0.5f;
					float dx = px - (corners ? Math.max(r, Math.min(w - r, px)) : cx);
					float dy = py - (corners ? Math.max(r, Math.min(h - r, py)) : cy);
					if (dx * dx + dy * dy > r * r)
						pixels[y * w + x] = 0;
				}
			return BitmapUtils.fromPixels(pixels, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
