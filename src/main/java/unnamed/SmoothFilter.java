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
			int[] pixels = new int[w * h];
			src.getPixels(pixels, 0, w, 0, 0, w, h);
			BlurEffect.blur(pixels, w, h, intParams[0].getValue(), intParams[1].getValue());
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
