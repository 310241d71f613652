/*
 * Frames a photo as an instant print: the picture sits on white with a taller bottom strip shaded
 * from white down to a grey set by Whiteness. A square copy is made first unless Square is off,
 * the photo is already square, or frameless is set. Vintage blurs and vignettes the photo, then
 * vignettes the whole frame again. Any failure returns null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public class PolaroidPhotoEffect extends Effect
{
	private BlurEffect blurEffect = new BlurEffect();
	private VignetteEffect vignette = new VignetteEffect();
	
	/**
	 * When set, the square crop, the vintage pass and the drawing of the photo are all skipped.
	 * This leaves only the frame, with BitmapUtils.copyRegion applied over the photo area.
	 */
	public boolean frameless = false;
	
	public PolaroidPhotoEffect()
	{
		this.type = EffectType.PolaroidPhoto;
		this.intParams[0] = new IntParam("Border width", "", 8, 1, 20);
		this.intParams[1] = new IntParam("Whiteness", "%", 75, 0, 100);
		this.boolParams[0] = new BoolParam("Square", true);
		this.boolParams[1] = new BoolParam("Vintage", false);
	}
	
	@Override
	public Bitmap apply(Bitmap source)
	{
		try
		{
			int width = source.getWidth();
			int height = source.getHeight();
			Bitmap bitmap = null;
			if (!this.boolParams[0].value || width == height || this.frameless)
			{
				width = source.getWidth();
				height = source.getHeight();
			}
			else
			{
				bitmap = BitmapUtils.square(source, true);
				width = height = bitmap.getWidth();
			}
			boolean vintage = false;
			if (this.boolParams[1].value && !this.frameless)
				vintage = true;
			if (vintage)
			{
				// The shared vignette takes 50 for the photo here and 25 for the frame below,
				// so it is set before each call.
				this.vignette.intParams[0].setValue(50);
				Bitmap intermediateBitmap = blurEffect.apply(bitmap != null ? bitmap : source);
				Bitmap vintageBitmap = this.vignette.apply(intermediateBitmap);
				BitmapUtils.recycle(intermediateBitmap);
				BitmapUtils.recycle(bitmap);
				bitmap = vintageBitmap;
			}
			// Border is (width+height)/40 and at least 1. A 400x400 photo at Border width 8 and
			// Whiteness 75 gets border 20, a 440x500 canvas and a bottom grey of 191.
			int border = Math.max(1, 2 * (width + height) / 80);
			int whiteness = this.intParams[1].getValue() * 255 / 100;
			int photoFrameHeightMultiplier = (this.intParams[0].getValue() + 1) / 2;
			Bitmap polaroidBitmap = BitmapUtils.createBitmap(width + 2 * border, height + border + photoFrameHeightMultiplier * border, Color.WHITE, false);
			{
				if (this.frameless)
					BitmapUtils.copyRegion(polaroidBitmap, border, border, width, height);
				int w = polaroidBitmap.getWidth(), h = polaroidBitmap.getHeight();
				Canvas polaroidCanvas = new Canvas(polaroidBitmap);
				Paint paint = new Paint();
				// The gradient runs vertically over the strip below the photo, from white at its
				// top edge to the grey at the bottom. CLAMP holds the end colours outside that
				// span.
				paint.setShader(new LinearGradient(w / 2, height + border, w / 2, h, Color.WHITE, Color.rgb(whiteness, whiteness, whiteness), Shader.TileMode.CLAMP));
				polaroidCanvas.drawRect(new Rect(0, height + border, w, h), paint);
				if (!this.frameless)
					polaroidCanvas.drawBitmap(bitmap == null ? source : bitmap, border, border, null);
				// Only a square or vintage copy made here is recycled; source is left to
				// the caller.
				BitmapUtils.recycle(bitmap);
			}
			if (!vintage)
				return polaroidBitmap;
			this.vignette.intParams[0].setValue(25);
			Bitmap result = this.vignette.apply(polaroidBitmap);
			BitmapUtils.recycle(polaroidBitmap);
			return result;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	@Override
	public void randomize(boolean fullRandom)
	{
		// randomize always keeps Square on and varies only border width, whiteness and vintage.
		this.randomizeParam(0, 6, 10);
		this.randomizeParam(1, 60, 100);
		this.boolParams[0].value = true;
		this.boolParams[1].value = random.nextBoolean();
	}
}
