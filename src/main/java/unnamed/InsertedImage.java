package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A picture laid over the current one (an inserted file or camera shot, a pasted copy or a
 * sticker): the tools view moves, sizes and turns it, the opacity fades it, apply draws it in.
 */
public class InsertedImage extends Effect
{
	/** The sticker the picture came from; -1 for any other picture. */
	public int stickerId = -1;
	/** The picture's centre on the canvas, in canvas pixels. */
	public PointF offset = new PointF();
	/** True while an effect's result (the preview) waits to be made part of the picture. */
	public boolean canCommit = false;
	/** True after a commit, until the caller has shown its message. */
	public boolean hasPending = false;
	/** Where the tools view last placed the picture, in view pixels, before turning. */
	public RectF bounds = new RectF();
	private Bitmap image = null;
	private Bitmap preview = null;
	private int angle = 0;
	/** Canvas pixels per picture pixel across and down, and the value as inserted; 0 until placed. */
	private float scaleX = 0, scaleY = 0, fit = 0;

	public InsertedImage(EffectType type)
	{
		this.type = type;
		intParams[0] = new OpacityParam();
	}

	/** The picture to lay over the canvas; it drops any effect preview. */
	public void setImage(Bitmap image)
	{
		this.image = image;
		preview = null;
		canCommit = false;
	}

	/** The canvas the picture lies on; the first one places the picture, see setCanvasSize. */
	public void setBaseImage(Bitmap base)
	{
		setCanvasSize(base.getWidth(), base.getHeight());
	}

	/**
	 * Places a picture not yet placed in the middle of a canvas of this size, as large as fits
	 * into half its width and half its height. A placed picture keeps its place and size.
	 */
	public void setCanvasSize(int width, int height)
	{
		if (fit == 0 && image != null)
		{
			fit = Math.min(width / 2f / image.getWidth(), height / 2f / image.getHeight());
			scaleX = scaleY = fit;
			offset.set(width / 2f, height / 2f);
		}
	}

	/** The picture as shown: the effect preview when there is one, else the picture. */
	public Bitmap getCurrentImage()
	{
		return preview != null ? preview : image;
	}

	public Bitmap getOriginalImage()
	{
		return image;
	}

	public Bitmap getPreview()
	{
		return preview;
	}

	public void setPreview(Bitmap preview)
	{
		this.preview = preview;
	}

	/** Makes the preview the picture, and marks the commit for the caller's message. */
	public void commit()
	{
		image = preview;
		preview = null;
		canCommit = false;
		hasPending = true;
	}

	public void release()
	{
		image = BitmapUtils.recycle(image);
		preview = BitmapUtils.recycle(preview);
	}

	/** The turn in degrees clockwise, 0 to 359. */
	public int getAngle()
	{
		return angle;
	}

	public void setAngle(int angle)
	{
		this.angle = (angle % 360 + 360) % 360;
	}

	/** The size in percent of the size as inserted. */
	public int getZoom()
	{
		return Math.round(100 * scaleX / fit);
	}

	/** Sizes the picture to zoom percent of its size as inserted, at least 10. */
	public void setZoom(int zoom)
	{
		float f = Math.max(10, zoom) * fit / 100 / scaleX;
		scaleX *= f;
		scaleY *= f;
	}

	/** Stretches the picture by sx across and sy down; it stays at least a pixel wide and high. */
	public void resize(double sx, double sy)
	{
		Bitmap picture = getCurrentImage();
		scaleX = (float) Math.max(1.0 / picture.getWidth(), scaleX * sx);
		scaleY = (float) Math.max(1.0 / picture.getHeight(), scaleY * sy);
	}

	/** The picture's centre on the canvas, in canvas pixels. */
	public void setCenter(PointF center)
	{
		offset.set(center.x, center.y);
	}

	/** Sets bounds to the picture centred on x, y in the view, scale being view pixels per canvas pixel. */
	public void applyTransform(float x, float y, float scale)
	{
		bounds.set(rect(x, y, scale));
	}

	/** Draws the picture, or its original when original is set, into bounds, turned and faded. */
	public void draw(Canvas canvas, boolean original)
	{
		draw(canvas, original ? image : getCurrentImage(), bounds);
	}

	/** A copy of base with the picture drawn on it at its place, size, angle and opacity. */
	@Override
	public Bitmap apply(Bitmap base)
	{
		Bitmap result = BitmapUtils.copy(base);
		draw(new Canvas(result), getCurrentImage(), rect(offset.x, offset.y, 1));
		return result;
	}

	private RectF rect(float x, float y, float scale)
	{
		Bitmap picture = getCurrentImage();
		float w = picture.getWidth() * scaleX * scale / 2, h = picture.getHeight() * scaleY * scale / 2;
		return new RectF(x - w, y - h, x + w, y + h);
	}

	private void draw(Canvas canvas, Bitmap picture, RectF rect)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(intParams[0].getValue() * 255 / 100);
		canvas.save();
		canvas.rotate(angle, rect.centerX(), rect.centerY());
		canvas.drawBitmap(picture, null, rect, paint);
		canvas.restore();
	}
}
