package unnamed;

import android.graphics.Bitmap;

/**
 * The grey picture the colour-accent brush paints the original colours back over.
 */
public class ColorAccentFilter extends Effect
{
	public ColorAccentFilter()
	{
		type = EffectType.Grayscale;
	}

	/** Each pixel becomes its luminance (0.299 R + 0.587 G + 0.114 B), keeping its alpha. */
	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] pixels = BitmapUtils.getPixels(src);
			for (int i = 0; i < pixels.length; i++)
			{
				int p = pixels[i];
				int grey = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
				pixels[i] = (p & 0xff000000) | (grey << 16) | (grey << 8) | grey;
			}
			return BitmapUtils.fromPixels(pixels, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
