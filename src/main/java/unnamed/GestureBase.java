/*
 * Base for touch gesture detectors. Each event goes to handleAction while no gesture is active and
 * to handleEventInProgress once one is. Subclasses set active and startEvent when a gesture
 * begins. updateEvent then keeps a copy of the latest event, the time since the start and the
 * pressure at both events, and reset recycles the stored events and ends the gesture.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public abstract class GestureBase extends DebugTraceStrings
{
    protected float startPressure;
    protected long timeDelta;
    protected MotionEvent lastEvent;
    protected boolean active;
    protected MotionEvent startEvent;
    protected float currentPressure;
    protected final Context context;

    private static int instanceCount;

    public boolean onTouchEvent(MotionEvent event)
    {
        // Masking with ACTION_MASK strips the pointer-index bits, so pointer down and up compare
        // equal for any finger. Returning true consumes every event.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (active == false)
        {
            handleAction(true, action, event);
        }
        else
        {
            handleEventInProgress(1363, "m_handleInPro0", action, event);
        }
        return true;
    }

    protected abstract void handleEventInProgress(float freq, String tag2, int action, MotionEvent event);

    protected abstract void handleAction(boolean unusedFlag, int action, MotionEvent event);

    /**
     * Copies the event with obtain because the caller can recycle the original after dispatch, and
     * recycles the older copy first. Does nothing until startEvent is set. timeDelta is in
     * milliseconds: events at 1000 and 1120 give 120.
     */
    protected void updateEvent(float unusedDebug, String unusedTag, float unusedDebug2, MotionEvent event)
    {
        MotionEvent evt = startEvent;

        if (event == null || evt == null)
        {
            return;
        }

        if (lastEvent != null)
        {
            lastEvent.recycle();
            lastEvent = null;
        }

        lastEvent = MotionEvent.obtain(event);
        timeDelta = event.getEventTime() - evt.getEventTime();
        currentPressure = event.getPressure(event.getActionIndex());
        startPressure = evt.getPressure(evt.getActionIndex());
    }

    protected void reset(String unusedTag, float unusedDebug)
    {
        if (startEvent != null)
        {
            startEvent.recycle();
            startEvent = null;
        }

        if (lastEvent != null)
        {
            lastEvent.recycle();
            lastEvent = null;
        }

        active = false;
    }

    static
    {
        logFloat(4213);

        logStringFlag("m_Hqfxx_execon_mvkcc_L0", true);
        logCharStringFlag('b', "m_mvkcc_LkcoQoc1", true);

        instanceCount = 504;
    }

    /**
     * instanceCount is static, so each construction adds 2 to one count shared by all instances.
     */
    public GestureBase(Context context)
    {
        this.instanceCount++;
        this.context = context;
        this.instanceCount++;
    }
}
