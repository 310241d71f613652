/*
 * Stacks several rotated, framed copies of a photo on a square canvas, then optionally adds a drop
 * shadow. layout derives the frame and canvas sizes into shared fields that apply reads. It runs
 * once at full size and again on the bitmap that is actually framed, which is a scaled-down copy
 * when the canvas would be too large. An inner PolaroidPhotoEffect frames every copy using this
 * effect's border width, and the DropShadowEffect's other settings are fixed in the constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PolaroidStackEffect extends Effect
{
	private PolaroidPhotoEffect polaroidEffect = new PolaroidPhotoEffect();
	private DropShadowEffect shadowEffect = new DropShadowEffect();
	private int size, side, diameter;
	private int photoWidth, photoHeight;
	private int border;
	
	public PolaroidStackEffect(Bitmap sourceBitmap)
	{
		this.type = EffectType.PolaroidStack;
		this.intParams[0] = new IntParam("Count", "", 3, 1, 10);
		this.intParams[1] = new IntParam("Border width", "", 6, 1, 12);
		this.boolParams[0] = new BoolParam("Shadow", true);
		this.boolParams[1] = new BackgroundParam(false);
		// The default background colour is the photo's top-left pixel, or mid grey when no photo
		// is given.
		this.colorParams[0] = new BackgroundColorParam(sourceBitmap == null ? Color.rgb(128, 128, 128) : sourceBitmap.getPixel(0, 0));
		this.shadowEffect.intParams[2].setValue(50);
		this.shadowEffect.intParams[3].setValue(20);
		this.shadowEffect.boolParams[1].value = true;
	}
	
	private void layout(int width, int height)
	{
		this.size = Math.min(width, height);
		// Sizes follow a framed square of the shorter side. An 800x600 photo at Border width 6
		// gives size 600, border 30, a 660x720 frame and a canvas side of 1074, which is 1.1 times
		// the frame diagonal.
		this.border = Math.max(1, 2 * (this.size + this.size) / 80);
		int photoFrameHeightMultiplier = (this.intParams[1].getValue() + 1) / 2;
		this.photoWidth = this.size + 2 * border;
		this.photoHeight = this.size + border + photoFrameHeightMultiplier * border;
		// room for the framed photo rotated in any direction
		this.diameter = (int)(11 * Math.sqrt(this.photoWidth * this.photoWidth + this.photoHeight * this.photoHeight) / 10);
		this.side = diameter;
	}
	
	@Override
	public Bitmap apply(Bitmap photoBitmap)
	{
		Bitmap bitmap = photoBitmap;
		Bitmap result;
		try
		{
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			this.polaroidEffect.intParams[0].setValue(this.intParams[1].getValue());
			int count = this.intParams[0].getValue();
			boolean shadow = this.boolParams[0].value;
			boolean background = this.boolParams[1].value;
			layout(width, height);
			int maxSize = BitmapUtils.getMaxSize();
			// Only a canvas that would exceed the max size is laid out again from a smaller copy.
			Bitmap scaledBitmap = bitmap;
			if (this.diameter > maxSize || this.side > maxSize)
				scaledBitmap = BitmapUtils.scaleDown(bitmap);
			layout(scaledBitmap.getWidth(), scaledBitmap.getHeight());
			int w = this.diameter, h = this.side;
			int color = this.colorParams[0].getColor();
			// Transparent when the shadow pass lays the background, or when it stays transparent.
			Bitmap stackBitmap = BitmapUtils.createBitmap(w, h, color, shadow || background);
			Canvas canvas = new Canvas(stackBitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			// One framed copy per count, the top one drawn last.
			for (; count > 0; count--)
			{
				// Each copy is framed afresh from the same bitmap and centred on the canvas.
				Bitmap framedBitmap = this.polaroidEffect.apply(scaledBitmap);
				int x = (this.diameter - framedBitmap.getWidth()) / 2;
				int y = (this.side - framedBitmap.getHeight()) / 2;
				canvas.save();
				// Angles run from 16 - 8*Count up to 8 degrees about the canvas centre, so Count 3
				// draws copies at -8, 0 and 8.
				canvas.rotate(count * -8 + 16, this.diameter / 2, this.side / 2);
				canvas.drawBitmap(framedBitmap, x, y, paint);
				canvas.restore();
				framedBitmap.recycle();
			}
			// Only a scaled copy made here is recycled; the caller's photo is left alone.
			if (scaledBitmap != bitmap)
				BitmapUtils.recycle(scaledBitmap);
			if (!shadow)
				return stackBitmap;
			// The shadow settings get half the border, so a border of 1 passes 0.
			this.shadowEffect.intParams[0].setValue(border / 2);
			this.shadowEffect.intParams[1].setValue(border / 2);
			this.shadowEffect.boolParams[0].value = background;
			this.shadowEffect.colorParams[0].setColor(this.colorParams[0].getColor());
			result = this.shadowEffect.apply(stackBitmap);
			stackBitmap.recycle();
		}
		catch (Exception e)
		{
			// Any failure above returns null instead of a partial stack.
			result = null;
		}
		return result;
	}
	
	@Override
	public void randomize(boolean fullRandom)
	{
		super.randomize(fullRandom);
		// The grey level runs from 64 to 255, since nextInt(192) yields 0 to 191.
		int grayLevel = 64 + random.nextInt(192);
		this.colorParams[0].setColor(Color.rgb(grayLevel, grayLevel, grayLevel));
	}
}
