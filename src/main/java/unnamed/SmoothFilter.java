package unnamed;

import android.graphics.Bitmap;

/**
 * Softens the picture with a box blur of its own width and height.
 */
public class SmoothFilter extends Effect
{
	public SmoothFilter()
	{
		intParams[0] = new IntParam("Width", "px", 2, 0, 100);
		intParams[1] = new IntParam("Height", "px", 2, 0, 100);
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] pixels = BitmapUtils.getPixels(src);
			BlurEffect.blur(pixels, w, h, intParams[0].getValue(), intParams[1].getValue());
			return BitmapUtils.fromPixels(pixels, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
