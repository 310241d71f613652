package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Canvas helpers.
 */
public class CanvasUtil
{
	/** Fills a rectangle with the colour at the given alpha (0 to 255). */
	public static void fillRect(Canvas canvas, int x, int y, int w, int h, int color, int alpha)
	{
		Paint paint = new Paint();
		paint.setColor(ColorUtil.withAlpha(alpha, color));
		canvas.drawRect(x, y, x + w, y + h, paint);
	}
}
