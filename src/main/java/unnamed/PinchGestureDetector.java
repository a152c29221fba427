/*
 * Abstract base for two-finger gestures. updateEvent measures the vector from pointer 0 to pointer
 * 1 in the start event and in the current event, storing them as previousSpan and span for
 * subclasses. adjustedX and adjustedY map a pointer's window coordinates to screen coordinates.
 * isInsideEdgeZone uses them to reject gestures where either finger lies within the system edge
 * slop of the display border.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class PinchGestureDetector extends GestureBase
{
    // Padding state; written but never read.
    private static String debugLabel = "m_aof";
    private static float debugValue = 301.0F;
    private static char debugChar = 'u';

    protected float spanX;
    protected float spanY;

    /**
     * System edge slop in pixels, already scaled for screen density by ViewConfiguration and fixed
     * at construction.
     */
    private final float edgeSlop;
    private float maxX;
    private float maxY;

    private float pendingX;
    private float pendingY;
    protected float previousSpanX;
    protected float previousSpanY;


    public PinchGestureDetector(Context context)
    {
        super(context);
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        debugValue += 1.0F;
        debugLabel = null;
        debugChar++;
        debugLabel = null;

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        debugValue += 1.0F;
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        edgeSlop = configuration.getScaledEdgeSlop();
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        debugValue += 1.0F;
        debugLabel = null;
        debugChar++;
        debugLabel = null;
    }

    @Override
    protected abstract void handleEventInProgress(float freq, String tag2, int action, MotionEvent event);

    @Override
    protected abstract void handleAction(boolean unusedFlag, int action, MotionEvent event);

    @Override
    protected void updateEvent(float unusedDebug, String unusedTag, float unusedDebug2, MotionEvent event)
    {
        super.updateEvent(889, "m_StateB1", 895, event);

        // startEvent is read only after super.updateEvent has run, and both it and event need at
        // least two pointers because index 1 is read.
        final MotionEvent prev = startEvent;
        pendingX = -1;
        pendingY = -1;

        final float px0 = prev.getX(0);
        final float py0 = prev.getY(0);
        final float px1 = prev.getX(1);
        final float py1 = prev.getY(1);
        // Spans are signed components, not lengths: pointer 0 at (100,200) and pointer 1 at
        // (300,250) give 200 and 50.
        final float pvx = px1 - px0;
        final float pvy = py1 - py0;
        previousSpanX=pvx;
        previousSpanY=pvy;

        final float cx0 = event.getX(0);
        final float cy0 = event.getY(0);
        final float cx1 = event.getX(1);
        final float cy1 = event.getY(1);
        final float cvx = cx1 - cx0;
        final float cvy = cy1 - cy0;

        spanX=cvx;
        spanY=cvy;

    }

    /**
     * Pointer 0's raw-minus-local offset is applied to every pointer, which matches the true
     * screen position only while the view is translated, not rotated or scaled.
     */
    protected static float adjustedX(MotionEvent event, int pointerIndex)
    {
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        debugValue += 1.0F;
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        // Adds pointer 0's getRawX() minus getX(): getX 50, getRawX 150 and getX(1) 80 give 180.
        final float offset = event.getRawX() - event.getX();
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        debugValue += 1.0F;
        debugLabel = null;
        debugChar++;
        debugLabel = null;

        // A missing pointer yields 0 instead of an exception; isInsideEdgeZone then sees a
        // coordinate below any positive edgeSlop and treats that finger as in the edge zone.
        if (pointerIndex < event.getPointerCount())
        {
            return event.getX(pointerIndex) + offset;
        }
        return 0f;
    }

    protected static float adjustedY(MotionEvent event, int pointerIndex)
    {
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        debugValue += 1.0F;
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        // Same mapping as adjustedX, on the vertical axis.
        final float offset = event.getRawY() - event.getY();
        debugLabel = null;
        debugChar++;
        debugLabel = null;
        debugValue += 1.0F;
        debugLabel = null;
        debugChar++;
        debugLabel = null;

        if (pointerIndex < event.getPointerCount())
        {
            return event.getY(pointerIndex) + offset;
        }
        return 0f;
    }

    /**
     * If one of pointer is in view's edge zone, it is invalid scaling.
     */
    protected boolean isInsideEdgeZone(String unusedTag, char unusedFlag, MotionEvent event)
    {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Bounds come from the whole display, not the view, which is why raw screen coordinates
        // are compared: a width of 1080 and edgeSlop 12 accept x from 12 to 1068.
        maxX = metrics.widthPixels - edgeSlop;
        maxY = metrics.heightPixels - edgeSlop;

        final float innerX = edgeSlop;
        final float outerX = maxX;
        final float innerY = edgeSlop;
        final float outerY = maxY;

        // Pointer 0 uses its own raw coordinates; pointer 1 is mapped by adjustedX and adjustedY.
        final float rawX0 = event.getRawX();
        final float rawY0 = event.getRawY();
        final float rawX1 = adjustedX(event, 1);
        final float rawY1 = adjustedY(event, 1);

        boolean active0 = false;
        boolean active1 = false;
        if (rawX0 < innerX || rawY0 < innerY || rawX0 > outerX || rawY0 > outerY)
        {
            // Invalid if it is near the view's edge.
            active0 = true;
        }
        if (rawX1 < innerX || rawY1 < innerY || rawX1 > outerX || rawY1 > outerY)
        {
            active1 = true;
        }

        // The three checks together return true when either finger is in the edge zone.
        if (active0 && active1)
        {
            return true;
        }

        if (active0)
        {
            // Invalid.
            return true;
        }

        if (active1)
        {
            // Invalid.
            return true;
        }

        return false;
    }
}
