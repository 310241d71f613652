package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base of gesture detectors that compare each touch event with the previous one: it tracks the
 * finger pressure and the time between events and hands the actions to the subclass.
 */
public abstract class GestureDetectorBase
{
	protected final Context context;
	protected MotionEvent previousEvent;
	protected float currentPressure, previousPressure;
	protected long timeDelta;
	protected boolean tracking;

	public GestureDetectorBase(Context context)
	{
		this.context = context;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		if (!tracking)
			handleDownAction(action, event);
		else
			handleEventAction(action, event);
		return true;
	}

	protected abstract void handleDownAction(int action, MotionEvent event);

	protected abstract void handleEventAction(int action, MotionEvent event);

	/** Measures the total finger pressure of this event and the previous one, and the time between them. */
	protected void trackMove(MotionEvent event)
	{
		currentPressure = pressure(event);
		previousPressure = pressure(previousEvent);
		timeDelta = event.getEventTime() - previousEvent.getEventTime();
	}

	private static float pressure(MotionEvent event)
	{
		float sum = 0;
		for (int i = 0; i < event.getPointerCount(); i++)
			sum += event.getPressure(i);
		return sum == 0 ? 1 : sum;
	}

	protected void resetGesture()
	{
		if (previousEvent != null)
		{
			previousEvent.recycle();
			previousEvent = null;
		}
		tracking = false;
	}
}
