package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base of gesture detectors that compare each touch event with the previous one: it tracks the
 * finger span and the pressure between events and hands the actions to the subclass.
 */
public abstract class GestureDetectorBase
{
	protected final Context context;
	protected MotionEvent previousEvent;
	protected float currentSpan, previousSpan;
	protected long startTime;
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

	/** Measures the spans (total finger pressure) of this event and the previous one. */
	protected void trackMove(MotionEvent event)
	{
		currentSpan = pressure(event);
		previousSpan = pressure(previousEvent);
		startTime = event.getEventTime() - previousEvent.getEventTime();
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
