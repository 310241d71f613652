package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The selection: a rectangle or oval on the picture that limits the next effect to its inside.
 */
public class SelectionEffect extends Effect
{
	/** Where the tools view last drew the selection, in view pixels. */
	public RectF bounds = new RectF();
	/** The selection's centre and size on the picture, in picture pixels. */
	private PointF center = new PointF();
	private float width = 0, height = 0;

	public SelectionEffect()
	{
		type = EffectType.Selection;
		boolParams[0] = new BoolParam("Oval", false);
	}

	/** A new selection is centred on the picture, half its width and height; an old one stays. */
	public void apply(Bitmap picture, boolean isNew)
	{
		if (isNew)
		{
			width = picture.getWidth() / 2f;
			height = picture.getHeight() / 2f;
			center.set(picture.getWidth() / 2f, picture.getHeight() / 2f);
		}
	}

	public boolean isActive()
	{
		return width > 0 && height > 0;
	}

	/** Sets bounds to the selection centred on x, y in the view, scale being view pixels per picture pixel. */
	public void applyTransform(float x, float y, float scale)
	{
		bounds.set(x - width * scale / 2, y - height * scale / 2, x + width * scale / 2, y + height * scale / 2);
	}

	/** The selection's centre on the picture, in picture pixels. */
	public void setCenter(PointF center)
	{
		this.center.set(center.x, center.y);
	}

	/** Stretches the selection by sx across and sy down; it stays at least a pixel wide and high. */
	public void resize(double sx, double sy)
	{
		width = (float) Math.max(1, width * sx);
		height = (float) Math.max(1, height * sy);
	}

	/** The part of src inside the selection, transparent outside an oval. */
	@Override
	public Bitmap apply(Bitmap src)
	{
		RectF r = rect();
		Rect part = new Rect(Math.max(0, (int) r.left), Math.max(0, (int) r.top),
			Math.min(src.getWidth(), (int) Math.ceil(r.right)), Math.min(src.getHeight(), (int) Math.ceil(r.bottom)));
		Bitmap result = BitmapUtils.createBitmap(part.width(), part.height());
		Canvas canvas = new Canvas(result);
		canvas.translate(-part.left, -part.top);
		canvas.drawPath(path(), paint(src));
		return result;
	}

	/**
	 * A copy of src whose inside of the selection is rendered, or effect's result on src when
	 * rendered is null; null when the effect fails.
	 */
	public Bitmap apply(Bitmap src, Bitmap rendered, Effect effect)
	{
		if (rendered == null)
			rendered = effect.apply(src);
		if (rendered == null)
			return null;
		Bitmap result = BitmapUtils.copy(src);
		Paint paint = paint(rendered);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		new Canvas(result).drawPath(path(), paint);
		return result;
	}

	/** The selection's rectangle in picture pixels. */
	private RectF rect()
	{
		return new RectF(center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2);
	}

	/** The selection's outline in picture pixels. */
	private Path path()
	{
		Path path = new Path();
		if (boolParams[0].value)
			path.addOval(rect(), Path.Direction.CW);
		else
			path.addRect(rect(), Path.Direction.CW);
		return path;
	}

	private static Paint paint(Bitmap bitmap)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		return paint;
	}
}
