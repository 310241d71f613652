package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A speech bubble: an oval with one tail, or two with "Two Tails", and its text (subRenderer).
 * Tail tips are kept in picture coordinates, so they stay where they point when the bubble moves.
 */
public class SpeechBubbleEffect extends ShapeStyle
{
	/** The text a new bubble or text shows until the user types one. */
	public static String defaultText = "Your text";

	/** The tail handles on the screen, placed by drawTail. */
	public PointF tailPoint = new PointF(), firstTailPoint = new PointF(), secondTailPoint = new PointF();
	/** The tail tips in picture coordinates; null until resetTail places them. */
	protected PointF tail = null, firstTail = null, secondTail = null;
	/** Where the picture starts on the screen, and the bubble's centre there, from isInside. */
	protected float viewLeft = 0, viewTop = 0, bubbleX = 0, bubbleY = 0;

	public SpeechBubbleEffect(EffectType eType, Bitmap bmp)
	{
		super(eType, bmp);
		boolParams[16] = new BoolParam("Two Tails", false);
		// A bubble has no shape catalog to choose from.
		categoryParams[0].locked = true;

		subRenderer = new TextStyle(EffectType.Text, null);
		subRenderer.intParams[0].setValue(intParams[12].getValue() / 5);
		subRenderer.colorParams[0].setColor(Color.BLACK);
		subRenderer.setGradientEnabled(false);
		subRenderer.setShadowEnabled(false);
		subRenderer.setOutlineEffect(false);
	}

	public boolean hasTailPoint()
	{
		return !boolParams[16].value;
	}

	public boolean hasTailPoints()
	{
		return boolParams[16].value;
	}

	/** Moves tail tip handle (0 the single tail, 1 and 2 the two tails) to a picture point. */
	public void moveHandle(PointF point, int handle)
	{
		if (handle == 0)
			tail = new PointF(point.x, point.y);
		else if (handle == 1)
			firstTail = new PointF(point.x, point.y);
		else if (handle == 2)
			secondTail = new PointF(point.x, point.y);
	}

	/**
	 * Notes where the picture (left, top) and the bubble (x, y) are on the screen, and tells
	 * whether the tail tips lie on the picture; if not, the tools view resets the tail.
	 */
	public boolean isInside(float x, float y, float left, float top, float scale)
	{
		viewLeft = left;
		viewTop = top;
		bubbleX = x;
		bubbleY = y;
		return hasTailPoints() ? onPicture(firstTail) && onPicture(secondTail) : onPicture(tail);
	}

	private boolean onPicture(PointF p)
	{
		return p != null && (canvasWidth == 0
			|| (p.x >= 0 && p.y >= 0 && p.x <= canvasWidth && p.y <= canvasHeight));
	}

	/** Points the tails down from the bubble, a body height below its centre. */
	public void resetTail(float left, float top, float scale)
	{
		float cx = (bubbleX - left) / scale, cy = (bubbleY - top) / scale;
		float w = intParams[0].getValue(), h = intParams[12].getValue();
		tail = clampToPicture(cx - w / 4, cy + h);
		firstTail = clampToPicture(cx - w / 3, cy + h);
		secondTail = clampToPicture(cx + w / 3, cy + h);
	}

	private PointF clampToPicture(float x, float y)
	{
		if (canvasWidth > 0)
		{
			x = Math.max(0, Math.min(canvasWidth, x));
			y = Math.max(0, Math.min(canvasHeight, y));
		}
		return new PointF(x, y);
	}

	/** The tip on the screen, or as is when drawing onto the picture. */
	private PointF place(PointF tip, float scale, boolean onPicture)
	{
		return onPicture ? new PointF(tip.x, tip.y) : new PointF(viewLeft + tip.x * scale, viewTop + tip.y * scale);
	}

	/**
	 * The oval body centred on x, y joined with its tails. onPicture (the drawing onto the
	 * picture) takes the tips as they are; otherwise they are placed on the screen.
	 */
	@Override
	public Path createPath(float x, float y, float scale, boolean onPicture)
	{
		Path path = new Path();
		path.addOval(getBounds(x, y, scale), Path.Direction.CW);
		if (hasTailPoints())
		{
			addTail(path, x, y, firstTail, scale, onPicture);
			addTail(path, x, y, secondTail, scale, onPicture);
		}
		else
			addTail(path, x, y, tail, scale, onPicture);
		return path;
	}

	/** A wedge from the body's centre to the tip, a third of the smaller side wide at its base. */
	private void addTail(Path path, float x, float y, PointF tip, float scale, boolean onPicture)
	{
		if (tip == null)
			return;
		PointF t = place(tip, scale, onPicture);
		float dx = t.x - x, dy = t.y - y;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (length == 0)
			return;
		float half = Math.min(intParams[0].getValue(), intParams[12].getValue()) * scale / 6;
		float px = -dy / length * half, py = dx / length * half;
		Path wedge = new Path();
		wedge.moveTo(x + px, y + py);
		wedge.lineTo(t.x, t.y);
		wedge.lineTo(x - px, y - py);
		wedge.close();
		path.op(wedge, Path.Op.UNION);
	}

	/** The body's box on the screen, without the tails. */
	public RectF getBounds(float x, float y, float scale)
	{
		float w = intParams[0].getValue() * scale / 2, h = intParams[12].getValue() * scale / 2;
		return new RectF(x - w, y - h, x + w, y + h);
	}

	/** The bubble with its tails and text. */
	public void draw(Canvas canvas, float x, float y, float scale)
	{
		drawAt(canvas, x, y, scale);
		onDrawBase(canvas, x, y, scale);
	}

	/** Places the tail handles on the screen, for the tools view to show and grab. */
	public void drawTail(Canvas canvas, float x, float y, float scale)
	{
		if (tail != null)
			tailPoint = place(tail, scale, false);
		if (firstTail != null)
			firstTailPoint = place(firstTail, scale, false);
		if (secondTail != null)
			secondTailPoint = place(secondTail, scale, false);
	}

	/**
	 * The text centred in the body at its own size, made smaller where it would not fit in 70 %
	 * of the body's width and 60 % of its height.
	 */
	@Override
	public void onDrawBase(Canvas canvas, float x, float y, float scale)
	{
		RectF text = PathUtils.getBounds(subRenderer.createPath(x, y, 1, true));
		float fit = scale;
		if (text.width() > 0 && text.height() > 0)
			fit = Math.min(scale, Math.min(0.7f * intParams[0].getValue() * scale / text.width(),
				0.6f * intParams[12].getValue() * scale / text.height()));
		subRenderer.drawShape(canvas, subRenderer.createPath(x, y, fit, true), fit);
	}
}
