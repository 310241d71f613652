package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The frame drawn around every result while an effect is applied: a border of some width and
 * colour, with rounded inner corners. Width and radius 0, the defaults, leave pictures unchanged.
 */
public class FrameEffect extends Effect
{
	public FrameEffect()
	{
		type = EffectType.Frame;
		intParams[0] = new IntParam("Width", "px", 0, 0, 200);
		intParams[1] = new IntParam("Corner Radius", "px", 0, 0, 200);
		colorParams[0] = new ColorParam("Frame Color", 0xffffffff);
	}

	/** The effect's result with the frame on it; null when the effect fails. */
	public Bitmap render(Bitmap src, Effect effect)
	{
		Bitmap result = effect.apply(src);
		int width = intParams[0].getValue(), radius = intParams[1].getValue();
		if (result == null || (width == 0 && radius == 0))
			return result;
		// Everything outside the rounded rectangle inset by the width takes the frame colour.
		Path frame = new Path();
		frame.setFillType(Path.FillType.EVEN_ODD);
		frame.addRect(0, 0, result.getWidth(), result.getHeight(), Path.Direction.CW);
		frame.addRoundRect(new RectF(width, width, result.getWidth() - width, result.getHeight() - width),
			radius, radius, Path.Direction.CW);
		Paint paint = PaintFactory.createPaint(colorParams[0].getColor(), true);
		new Canvas(result).drawPath(frame, paint);
		return result;
	}
}
