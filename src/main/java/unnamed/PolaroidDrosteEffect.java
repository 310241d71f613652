/*
 * Draws shrinking framed copies of a photo onto a possibly squared copy of it, each one smaller
 * and turned further than the last. apply hands its border width to an inner PolaroidPhotoEffect
 * before framing, so that setting is overwritten on every call, while randomize only picks new
 * parameter values.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PolaroidDrosteEffect extends Effect
{
	private PolaroidPhotoEffect polaroidEffect = new PolaroidPhotoEffect();
	
	public PolaroidDrosteEffect()
	{
		this.type = EffectType.PolaroidDrosteEffect;
		this.intParams[0] = new IntParam("Count", "", 2, 1, 10);
		this.intParams[1] = new IntParam("Shrink", "%", 60, 10, 100);
		this.intParams[2] = new IntParam("Border width", "", 6, 1, 12);
		this.boolParams[0] = new BoolParam("Square", false);
	}
	
	@Override
	public Bitmap apply(Bitmap source)
	{
		try
		{
			Bitmap bitmap = source;
			// Dimensions come from the untouched source, and each pass multiplies them again:
			// 1000x800 at 60% gives 600x480 and then 360x288. The loop stops early once a side
			// reaches 1 pixel or less.
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			this.polaroidEffect.intParams[0].setValue(this.intParams[2].getValue());
			int count = this.intParams[0].getValue();
			int shrinkPercentage = this.intParams[1].getValue();
			bitmap = BitmapUtils.square(source, this.boolParams[0].value);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			for (int i = 0; i < count; i++)
			{
				width = width * shrinkPercentage / 100;
				height = height * shrinkPercentage / 100;
				if (width <= 1 || height <= 1)
					break;
				Bitmap smallBitmap = Bitmap.createScaledBitmap(source, width, height, true);
				Bitmap polaroidBitmap = this.polaroidEffect.apply(smallBitmap);
				smallBitmap.recycle();
				int x = (bitmap.getWidth() - polaroidBitmap.getWidth()) / 2;
				int y = (bitmap.getHeight() - polaroidBitmap.getHeight()) / 2;
				canvas.save();
				// Copies turn 8, 16, 24... degrees about the canvas centre, so later, smaller
				// copies sit on top at steeper angles.
				canvas.rotate(8 + i * 8, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				canvas.drawBitmap(polaroidBitmap, x, y, paint);
				canvas.restore();
				polaroidBitmap.recycle();
			}
			return bitmap;
		}
		catch (Exception e)
		{
			// Any failure in the steps above yields null rather than a partly drawn image.
			return null;
		}
	}
	
	@Override
	public void randomize(boolean fullRandom)
	{
		this.randomizeParam(0, 2, 5);
		this.randomizeParam(1, 50, 80);
		this.randomizeParam(2, 1, 8);
		this.boolParams[0].value = random.nextBoolean();
	}
}
