package nortetec.drosteffect.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button drawn as a filled circle (a pill when wider than tall) in its button colour, with its text on top.
 */
public class CircularButton extends Button
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int buttonColor = 0xff404040;

	public CircularButton(Context context)
	{
		this(context, null);
	}

	public CircularButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// a colour background from the layout becomes the button colour
		if (getBackground() instanceof ColorDrawable)
			buttonColor = ((ColorDrawable) getBackground()).getColor();
		setBackground(null);
		setButtonColor(buttonColor);
	}

	public int getButtonColor()
	{
		return buttonColor;
	}

	/** Sets the fill colour; the text turns black or white, whichever reads better on it. */
	public void setButtonColor(int color)
	{
		buttonColor = color;
		int luma = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
		setTextColor(luma > 140 ? Color.BLACK : Color.WHITE);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		paint.setColor(buttonColor);
		canvas.drawRoundRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(), radius, radius, paint);
		super.onDraw(canvas);
	}
}
