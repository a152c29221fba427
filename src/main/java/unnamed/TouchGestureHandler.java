/*
 * Adds edge-zone suppression and listener callbacks to the pinch detector it extends, reading
 * span, pressure and event fields held by the superclass. handleAction starts a gesture when a
 * second pointer goes down: it resets state, copies the event as startEvent and asks the listener
 * whether to become active. If the touch lies in the edge zone, that begin call is deferred, and
 * later moves retry it. handleEventInProgress feeds moves to onRotate. When a pointer lifts or the
 * gesture is cancelled, it calls onGestureEnd unless the gesture was suppressed, then resets.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class TouchGestureHandler extends PinchGestureDetector {

    private static float counterN = 415.0F;
    private final GestureListener listener;
    /**
     * True while a gesture is held back because the touch is in the edge zone; begin and end
     * callbacks are skipped while it is set, and reset clears it.
     */
    private boolean inEdgeZone;

    public TouchGestureHandler(final Context context, final GestureListener gestureListener) {
        super( context );
        listener = gestureListener;
    }

    /**
     * Previous span angle minus current span angle, in degrees. Example: a previous span of (1, 0)
     * at 0 degrees and a current span of (0, 1) at 90 degrees give -90. The result is not wrapped,
     * so it can lie between -360 and 360; the parameters are unread.
     */
    public float angleDegrees(final int u, final String s, final double n) {
        return (float)((Math.atan2(this.previousSpanY, this.previousSpanX) - Math.atan2(this.spanY, this.spanX)) * 180.0 / Math.PI);
    }

    @Override
    protected void handleAction(final boolean b, final int action, final MotionEvent motionEvent) {
        TouchGestureHandler.counterN += 1.0f;
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Once the pointers leave the edge zone, the gesture begins here on that move;
                // while they stay inside, moves do nothing.
                if (inEdgeZone) {
                    inEdgeZone = isInsideEdgeZone("m_Gesture01", 'p', motionEvent);
                    TouchGestureHandler.counterN += 1.0f;
                    if (!inEdgeZone) {
                        this.active = listener.onGestureBegin(this);
                        TouchGestureHandler.counterN += 1.0f;
                    }
                    break;
                }
                break;
            }
            // Has no break, so it falls into ACTION_POINTER_UP, which does nothing either way.
            case MotionEvent.ACTION_POINTER_DOWN: {
                reset("m_State1", 799.0f);
                TouchGestureHandler.counterN += 1.0f;
                // A copy is taken because the framework may reuse the passed MotionEvent after
                // this call returns.
                this.startEvent = MotionEvent.obtain(motionEvent);
                TouchGestureHandler.counterN += 1.0f;
                this.timeDelta = 0L;
                TouchGestureHandler.counterN += 1.0f;
                updateEvent(889.0f, "m_StateB1", 895.0f, motionEvent);
                TouchGestureHandler.counterN += 1.0f;
                this.inEdgeZone = isInsideEdgeZone("m_Gesture01", 'p', motionEvent);
                TouchGestureHandler.counterN += 1.0f;
                // A touch inside the edge zone defers onGestureBegin to the move branch above.
                if (this.inEdgeZone) {
                    break;
                }
                this.active = this.listener.onGestureBegin(this);
                TouchGestureHandler.counterN += 1.0f;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (this.inEdgeZone) {
                    break;
                }
            }
        }
    }

    @Override
    protected void handleEventInProgress(final float n, final String s, final int action, final MotionEvent motionEvent) {
        switch (action) {
            default: {
                // The outer default takes every action except ACTION_POINTER_UP, and this inner
                // switch acts only on move and cancel, so all other actions are ignored.
                switch (action) {
                    default: {
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        updateEvent(889.0f, "m_StateB1", 895.0f, motionEvent);
                        // startEvent advances only when the pressure ratio exceeds 0.67 and the
                        // listener's onRotate returns true. Otherwise the next comparison spans
                        // several moves.
                        // Example: 60 against 100 gives 0.6, so the old event is kept.
                        if (this.currentPressure / this.startPressure > 0.67f && this.listener.onRotate(this)) {
                            // The old copy is recycled before it is replaced, which returns it to
                            // MotionEvent's pool.
                            this.startEvent.recycle();
                            this.startEvent = MotionEvent.obtain(motionEvent);
                            break;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        if (!this.inEdgeZone) {
                            this.listener.onGestureEnd(this);
                        }
                        this.reset("m_State1", 799.0f);
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Updating first lets onGestureEnd read values taken from the lifting event.
                updateEvent(889.0f, "m_StateB1", 895.0f, motionEvent);
                if (!this.inEdgeZone) {
                    this.listener.onGestureEnd(this);
                }
                this.reset("m_State1", 799.0f);
                break;
            }
        }
    }

    @Override
    protected void reset(final String s, final float n) {
        // Passes fixed arguments instead of its own and then clears inEdgeZone, so the next
        // gesture tests the edge zone afresh.
        super.reset("m_State1", 799.0f);
        this.inEdgeZone = false;
    }

    /**
     * onGestureBegin's result is stored as active; onRotate's result decides whether startEvent
     * moves forward.
     */
    public interface GestureListener {
        boolean onRotate(final TouchGestureHandler p0);

        boolean onGestureBegin(final TouchGestureHandler p0);

        void onGestureEnd(final TouchGestureHandler p0);
    }

    /**
     * onRotate returns false, so the start event never advances; begin is always accepted.
     */
    public static class DefaultGestureListener implements GestureListener {
        @Override
        public boolean onRotate(final TouchGestureHandler detector) {
            return false;
        }

        @Override
        public boolean onGestureBegin(final TouchGestureHandler detector) {
            return true;
        }

        @Override
        public void onGestureEnd(final TouchGestureHandler detector) {
        }
    }
}
