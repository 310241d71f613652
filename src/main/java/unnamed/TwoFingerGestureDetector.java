/*
 * Follows the centroid, the mean position of all touching pointers, between each event and a
 * stored earlier event. It reports the step as delta and keeps the running sum in totalDelta.
 * GestureDetectorBase holds the stored event, the pressures and the tracking flag.
 * handleDownAction starts a gesture and handleEventAction continues or ends it, while the listener
 * decides whether tracking is on and whether an event becomes the new reference.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class TwoFingerGestureDetector extends GestureDetectorBase {
    private PointF currentCentroid;
    private PointF previousCentroid;

    private static final PointF ZERO = new PointF();
    private PointF totalDelta = new PointF();
    private PointF delta = new PointF();

    /**
     * The mean of all pointer positions: fingers at (0,0) and (100,50) give (50,25). A null event
     * gives the origin.
     */
    private PointF computeCentroid(MotionEvent event) {
        if (event == null) {
            return new PointF(0, 0);
        }

        int numPointers = event.getPointerCount();
        float sumX = 0;
        float sumY = 0;

        for (int i = 0; i < numPointers; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }

        return new PointF(sumX / numPointers, sumY / numPointers);
    }

    /**
     * Returns the live object, which can be the shared ZERO constant, so callers should read it
     * and not modify it.
     */
    public PointF getDelta() {
        return delta;
    }

    @Override
    protected void trackMove(MotionEvent event) {
        if ((event == null) || (previousEvent == null)) return;
        super.trackMove(event);

        MotionEvent prev = previousEvent;

        currentCentroid = computeCentroid(event);
        previousCentroid = computeCentroid(prev);

        // A finger landing or lifting changes the pointer count and makes the centroid jump, for
        // example from (100,100) to (150,100). That step is reported as zero instead of 50 px.
        if (prev.getPointerCount() != event.getPointerCount()) {
            delta = ZERO;
        } else {
            delta = new PointF(currentCentroid.x - previousCentroid.x, currentCentroid.y - previousCentroid.y);
        }

        totalDelta.x += delta.x;
        totalDelta.y += delta.y;
    }

    @Override
    protected void handleEventAction(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onGestureEnd(this);
                resetGesture();
                // falls through to track the final event

            case MotionEvent.ACTION_MOVE:
                trackMove(event);
                // previousEvent is replaced only when the pressure ratio is above 0.67 and the
                // listener accepts. Otherwise the next delta is measured from the older event.
                if (currentPressure / previousPressure > 0.67f) {
                    if(listener.acceptMove(this)) {
                        if (previousEvent != null) {
                            previousEvent.recycle();
                        }
                        previousEvent = MotionEvent.obtain(event);
                    }
                }
                break;
        }
    }

    @Override
    protected void handleDownAction(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                resetGesture();
                // On a fresh press the event is its own reference, so the trackMove that follows
                // sees equal centroids and a zero delta.
                previousEvent = MotionEvent.obtain(event);
                timeDelta = 0;
                trackMove(event);

            // ACTION_DOWN has no break and falls into this case, so shouldTrack is asked as soon
            // as the gesture starts.
            case MotionEvent.ACTION_MOVE:
                tracking = listener.shouldTrack(this);
                break;
        }
    }

    public interface GestureListener {
        boolean shouldTrack(TwoFingerGestureDetector detector);
        boolean acceptMove(TwoFingerGestureDetector detector);
        void onGestureEnd(TwoFingerGestureDetector detector);
    }

    /**
     * Tracks everything but accepts no move, so previousEvent stays at the press unless acceptMove
     * is overridden, as SpriteTransformView does.
     */
    public static class NoOpGestureListener implements GestureListener {
        @Override
        public boolean shouldTrack(TwoFingerGestureDetector detector) {
            return true;
        }

        @Override
        public boolean acceptMove(TwoFingerGestureDetector detector) {
            return false;
        }

        @Override
        public void onGestureEnd(TwoFingerGestureDetector detector) {
        }
    }

    private final GestureListener listener;

    public TwoFingerGestureDetector(Context context, GestureListener listener) {
        super(context);
        this.listener = listener;
    }
}
