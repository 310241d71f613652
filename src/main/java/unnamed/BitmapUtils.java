package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Bitmap helpers. Every bitmap made here is a mutable ARGB_8888 one.
 */
public class BitmapUtils
{
	/** The longest side a loaded or computed picture may have. */
	public static int getMaxSize()
	{
		return 2048;
	}

	public static Bitmap copy(Bitmap src)
	{
		return src.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Recycles a bitmap that may be null; returns null for the caller to store. */
	public static Bitmap recycle(Bitmap bitmap)
	{
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		return null;
	}

	/** A transparent bitmap. */
	public static Bitmap createBitmap(int width, int height)
	{
		return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
	}

	/** The pixels of the bitmap, row after row. */
	public static int[] getPixels(Bitmap src)
	{
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		return pixels;
	}

	/** A new w x h bitmap holding the pixels. */
	public static Bitmap fromPixels(int[] pixels, int w, int h)
	{
		Bitmap bitmap = createBitmap(w, h);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** A bitmap filled with color, or transparent when transparent is set. */
	public static Bitmap createBitmap(int width, int height, int color, boolean transparent)
	{
		Bitmap bitmap = createBitmap(width, height);
		bitmap.eraseColor(transparent ? Color.TRANSPARENT : color);
		return bitmap;
	}

	/** A bitmap of the size of src, filled as createBitmap does. */
	public static Bitmap createFilled(Bitmap src, int color, boolean transparent)
	{
		return createBitmap(src.getWidth(), src.getHeight(), color, transparent);
	}

	/** The part of src at x, y of size w x h, clipped to src. */
	public static Bitmap crop(Bitmap src, int x, int y, int w, int h)
	{
		x = Math.max(0, x);
		y = Math.max(0, y);
		w = Math.min(w, src.getWidth() - x);
		h = Math.min(h, src.getHeight() - y);
		return copy(Bitmap.createBitmap(src, x, y, w, h));
	}

	/** A copy cut to the centred square when crop is set, otherwise a plain copy. */
	public static Bitmap square(Bitmap src, boolean crop)
	{
		if (!crop)
			return copy(src);
		int side = Math.min(src.getWidth(), src.getHeight());
		return crop(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
	}

	/** A copy whose longest side is at most half the maximum size. */
	public static Bitmap scaleDown(Bitmap src)
	{
		int limit = getMaxSize() / 2;
		int longest = Math.max(src.getWidth(), src.getHeight());
		if (longest <= limit)
			return copy(src);
		return Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() * limit / longest),
			Math.max(1, src.getHeight() * limit / longest), true);
	}

	/** Clears the rectangle at x, y of size w x h to transparent, leaving a hole. */
	public static Bitmap copyRegion(Bitmap bitmap, int x, int y, int w, int h)
	{
		for (int row = Math.max(0, y); row < Math.min(bitmap.getHeight(), y + h); row++)
			for (int col = Math.max(0, x); col < Math.min(bitmap.getWidth(), x + w); col++)
				bitmap.setPixel(col, row, Color.TRANSPARENT);
		return bitmap;
	}

	/** The size w x h scaled down, keeping its ratio, until it fits the maximum size. */
	public static Point getScaledSize(int w, int h)
	{
		int max = getMaxSize();
		if (w <= max && h <= max)
			return new Point(w, h);
		float f = Math.min((float) max / w, (float) max / h);
		return new Point(Math.max(1, (int) (w * f)), Math.max(1, (int) (h * f)));
	}

	/**
	 * The rectangle the bitmap takes when fitted, keeping its ratio, into the area at left, top
	 * of size w x h and centred there; smaller bitmaps are enlarged only when enlarge is set.
	 */
	public static Rect fitRect(Bitmap bitmap, int left, int top, int w, int h, boolean enlarge)
	{
		float f = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		if (!enlarge)
			f = Math.min(1f, f);
		return centerRect(Math.round(bitmap.getWidth() * f), Math.round(bitmap.getHeight() * f), left, top, w, h, false);
	}

	/** A w x h rectangle centred in the area; with clip set it is cut to the area. */
	public static Rect centerRect(int w, int h, int left, int top, int areaWidth, int areaHeight, boolean clip)
	{
		if (clip)
		{
			w = Math.min(w, areaWidth);
			h = Math.min(h, areaHeight);
		}
		int x = left + (areaWidth - w) / 2, y = top + (areaHeight - h) / 2;
		return new Rect(x, y, x + w, y + h);
	}
}
