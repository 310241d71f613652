/*
 * Runs the Image menu's changes as one effect whose type, fixed at construction, chooses which
 * parameters exist and which branch apply takes; apply reads only the slots its type created, and
 * any exception inside it yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The Image menu's effects and File › New: a blank canvas, resize, canvas size, the flips, the
 * quarter turns and multiply (the picture blended with itself).
 */
public class ImageEffect extends Effect
{
	public ImageEffect(EffectType type)
	{
		this.type = type;
		if (type == EffectType.FileNew || type == EffectType.Resize || type == EffectType.CanvasSize)
		{
			intParams[0] = new IntParam("Width", "px", 800, 1, BitmapUtils.getMaxSize());
			intParams[1] = new IntParam("Height", "px", 600, 1, BitmapUtils.getMaxSize());
		}
		if (type == EffectType.FileNew || type == EffectType.CanvasSize)
		{
			boolParams[0] = new BackgroundParam(false);
			colorParams[0] = new BackgroundColorParam();
		}
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			// This runs for every type, so even FileNew needs a source; a null one ends in the
			// catch and returns null.
			int w = src.getWidth(), h = src.getHeight();
			switch (type)
			{
				case FileNew:
					return BitmapUtils.createBitmap(intParams[0].getValue(), intParams[1].getValue(),
						colorParams[0].getColor(), boolParams[0].value);
				case Resize:
				{
					Bitmap dst = BitmapUtils.createBitmap(intParams[0].getValue(), intParams[1].getValue());
					// A null source rect takes the whole picture, stretched to fill the new size
					// without keeping its ratio.
					new Canvas(dst).drawBitmap(src, null, new Rect(0, 0, dst.getWidth(), dst.getHeight()),
						new Paint(Paint.FILTER_BITMAP_FLAG));
					return dst;
				}
				case CanvasSize:
				{
					// The picture stays in the middle; a smaller canvas cuts its edges off.
					Bitmap dst = BitmapUtils.createBitmap(intParams[0].getValue(), intParams[1].getValue(),
						colorParams[0].getColor(), boolParams[0].value);
					// The offsets use integer division: an 800 px wide picture on a 600 px canvas
					// starts at -100, so 100 px are lost on each side.
					new Canvas(dst).drawBitmap(src, (dst.getWidth() - w) / 2, (dst.getHeight() - h) / 2, null);
					return dst;
				}
				case Multiply:
				{
					int[] pixels = BitmapUtils.getPixels(src);
					for (int i = 0; i < pixels.length; i++)
					{
						int p = pixels[i], r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
						// Squaring over 255 darkens mid tones and keeps black and white: 128
						// becomes 64 and 255 stays 255; alpha is kept.
						pixels[i] = (p & 0xFF000000) | (r * r / 255) << 16 | (g * g / 255) << 8 | b * b / 255;
					}
					return BitmapUtils.fromPixels(pixels, w, h);
				}
				default:
				{
					boolean turn = type == EffectType.Rotate90 || type == EffectType.Rotate270;
					// Quarter turns swap width and height; the flips and the half turn keep the
					// size and pivot on the centre.
					Bitmap dst = BitmapUtils.createBitmap(turn ? h : w, turn ? w : h);
					Canvas canvas = new Canvas(dst);
					if (type == EffectType.FlipHorizontal)
						canvas.scale(-1, 1, w / 2f, h / 2f);
					else if (type == EffectType.FlipVertical)
						canvas.scale(1, -1, w / 2f, h / 2f);
					else if (type == EffectType.Rotate180)
						canvas.rotate(180, w / 2f, h / 2f);
					else
					{
						// A quarter turn clockwise (90) or anticlockwise (270) about the corner,
						// moved back onto the new canvas.
						canvas.translate(type == EffectType.Rotate90 ? h : 0, type == EffectType.Rotate90 ? 0 : w);
						// For 90, a picture point x, y lands at h - y, x; for 270 it lands at y, w
						// - x.
						canvas.rotate(type == EffectType.Rotate90 ? 90 : 270);
					}
					canvas.drawBitmap(src, 0, 0, null);
					return dst;
				}
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
