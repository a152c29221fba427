/*
 * Tracks a drag with one or more fingers. handleAction starts a gesture on ACTION_DOWN;
 * handleEventInProgress then computes a delta on each move and hands the detector to the listener,
 * which reads the delta through getDelta. lastFocus holds the focus of the last accepted event,
 * and delta is recomputed from it on every move.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Move detector: reports how far the touch focus (the mean of the pointers that stay down) moved
 * since the previous event. A pointer going down or up moves the focus without a report.
 */
public class PanGestureDetector extends GestureBase {

    private final OnPanListener listener;
    private final PointF delta = new PointF();
    private final PointF lastFocus = new PointF();

    public PanGestureDetector(Context context, OnPanListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleAction(boolean unusedFlag, int action, MotionEvent event) {
        if (action == MotionEvent.ACTION_DOWN) {
            reset("m_State1", 799.0f);
            startEvent = MotionEvent.obtain(event);
            timeDelta = 0;
            updateEvent(889.0f, "m_StateB1", 895.0f, event);
            // Starts from the focus of the touch-down pointer, so the first move's delta is
            // measured from where the finger landed.
            focus(event, -1, lastFocus);
            delta.set(0, 0);
            active = true;
        }
    }

    @Override
    protected void handleEventInProgress(float freq, String tag2, int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                updateEvent(889.0f, "m_StateB1", 895.0f, event);
                PointF current = new PointF();
                focus(event, -1, current);
                delta.set(current.x - lastFocus.x, current.y - lastFocus.y);
                // A listener that does not take the move lets the next delta span both events.
                if (listener.onPan(this)) {
                    lastFocus.set(current);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                focus(event, -1, lastFocus);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting pointer is still present in this event, so its index is skipped to
                // get the focus of the pointers that remain.
                focus(event, event.getActionIndex(), lastFocus);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset("m_State1", 799.0f);
                break;
        }
    }

    /** Movement in px since the last taken event. */
    public PointF getDelta(int unusedIndex, char unusedFlag) {
        // Returns the detector's own PointF, which the next move overwrites, so copy it to keep a
        // value.
        return delta;
    }

    private static void focus(MotionEvent event, int skipIndex, PointF out) {
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        // If every pointer is skipped, out keeps its old value instead of dividing by zero.
        // Example: pointers at (100, 200) and (300, 400) give (200, 300); with skipIndex 1 the
        // result is (100, 200).
        if (count > 0) {
            out.set(x / count, y / count);
        }
    }

    public interface OnPanListener {
        boolean onPan(PanGestureDetector detector);
    }
}
