package unnamed;

import android.view.MotionEvent;

/**
 * Measures how far the line between the first two fingers has turned since the last event.
 */
public class RotationDetector
{
	private float lastAngle = Float.NaN;
	public float rotation = 0;

	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getPointerCount() < 2 || event.getActionMasked() == MotionEvent.ACTION_UP)
		{
			lastAngle = Float.NaN;
			return false;
		}
		float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
		rotation = Float.isNaN(lastAngle) ? 0 : angle - lastAngle;
		lastAngle = angle;
		return true;
	}
}
