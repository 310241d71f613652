/*
 * Scales each pixel's red, green and blue by 1 minus Strength times its squared distance from the
 * centre, normalised so the corners reach 1, and keeps alpha as it is. Any exception makes apply
 * return null.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Darkens the picture toward its corners by up to Strength percent, as old lenses do.
 */
public class VignetteEffect extends Effect
{
	public VignetteEffect()
	{
		type = EffectType.Vignette;
		intParams[0] = new IntParam("Strength", "%", 50, 0, 100);
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] pixels = BitmapUtils.getPixels(src);
			float strength = intParams[0].getValue() / 100f;
			float cx = w / 2f, cy = h / 2f, maxDist2 = cx * cx + cy * cy;
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					// At a corner d2 is exactly 1, so with Strength 50 the corner pixels keep half
					// their brightness while the centre pixel keeps all of it.
					float d2 = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxDist2;
					float f = 1 - strength * d2;
					int c = pixels[y * w + x];
					pixels[y * w + x] = (c & 0xFF000000) | (int) (((c >> 16) & 255) * f) << 16
						| (int) (((c >> 8) & 255) * f) << 8 | (int) ((c & 255) * f);
				}
			return BitmapUtils.fromPixels(pixels, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
