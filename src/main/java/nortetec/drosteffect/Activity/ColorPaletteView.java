/*
 * Draws a palette as swatches of equal width across the padded width of the view, with a fixed
 * default height. The colours live in a private array that is cloned on every set and get, so only
 * setColors and setColor change what is drawn, and both redraw.
 */
package nortetec.drosteffect.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows an effect's palette as a row of colour swatches of equal width.
 */
public class ColorPaletteView extends View
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int[] colors = new int[0];

	public ColorPaletteView(Context context)
	{
		super(context);
	}

	public ColorPaletteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public int[] getColors()
	{
		return colors.clone();
	}

	public void setColors(int[] colors)
	{
		this.colors = colors.clone();
		invalidate();
	}

	public int getColor(int index)
	{
		return colors[index];
	}

	public void setColor(int index, int color)
	{
		colors[index] = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Asks for 40 dp, which is 80 px at density 2.0, and lets resolveSize give way to an exact
		// or smaller at-most height from the parent.
		int height = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// With no colours nothing is drawn, which also keeps the width division below from
		// dividing by zero.
		if (colors.length == 0)
			return;
		float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) colors.length;
		// A gap of at most 4 px, and never more than an eighth of a swatch, is split across both
		// sides. For example, 400 px and 5 colours give 80 px swatches with 2 px trimmed from each
		// side.
		float gap = Math.min(4, width / 8);
		for (int i = 0; i < colors.length; i++)
		{
			paint.setColor(colors[i]);
			float left = getPaddingLeft() + i * width;
			canvas.drawRect(left + gap / 2, getPaddingTop(), left + width - gap / 2, getHeight() - getPaddingBottom(), paint);
		}
	}
}
