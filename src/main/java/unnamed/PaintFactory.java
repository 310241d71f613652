package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Paints for fills and for painting with a picture.
 */
public class PaintFactory
{
	public static Paint createPaint(int color, boolean antiAlias)
	{
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(antiAlias);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	/** A paint that fills with the bitmap, pixel for pixel. */
	public static Paint createBitmapPaint(Bitmap bitmap)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		applyPattern(paint, bitmap);
		return paint;
	}

	public static void applyPattern(Paint paint, Bitmap bitmap)
	{
		applyPattern(paint, bitmap, 0, 0);
	}

	/** Makes the paint draw the bitmap placed at translateX, translateY. */
	public static void applyPattern(Paint paint, Bitmap bitmap, float translateX, float translateY)
	{
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		matrix.setTranslate(translateX, translateY);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
	}
}
