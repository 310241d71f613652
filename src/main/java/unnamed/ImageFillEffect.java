/*
 * Fills the image with one colour. At full opacity, or with the background option set, the result
 * comes from BitmapUtils.createFilled; otherwise the colour is laid over a copy of the source with
 * alpha opacity * 255 / 100.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class ImageFillEffect extends Effect
{
	public ImageFillEffect()
	{
		type = EffectType.ImageFill;	
		intParams[0] = new OpacityParam();
		boolParams[0] = new BackgroundParam(false);
		colorParams[0] = new ColorParam("Color", Color.WHITE);
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		Bitmap bmp = null;
		int opacity = intParams[0].getValue();
		if (boolParams[0].value || opacity == 100) // Remove background
			bmp = BitmapUtils.createFilled(src, colorParams[0].getColor(), boolParams[0].value);
		else
		{
			bmp = BitmapUtils.copy(src);
			// Apply magic pen
			if (opacity > 0)
				CanvasUtil.fillRect(new Canvas(bmp), 0, 0, bmp.getWidth(), bmp.getHeight(), 
						colorParams[0].getColor(), opacity * 255 / 100);
		}
		return bmp;
	}
	
	@Override
	public void randomize(boolean fullRandom)
	{
		boolParams[0].value = false;
		colorParams[0].setColor(RandomColors.randomColor(random));
	}
}
