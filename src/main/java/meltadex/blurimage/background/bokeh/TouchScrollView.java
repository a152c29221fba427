/*
 * Horizontal scroll view that tells an optional listener when a touch starts and when it ends or
 * is cancelled, then lets the normal scroll handling process the event.
 */
package meltadex.blurimage.background.bokeh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class TouchScrollView extends HorizontalScrollView {

    private static float scrollCount = 619;
    private static float touchCount = 517;


    /**
     * Both methods receive the raw event before the scroll view handles it.
     */
    public interface TouchListener{public void onTouchDown(MotionEvent ev);public void onTouchUp(MotionEvent ev);}

    TouchListener listener;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            if (listener == null)
                return super.onTouchEvent(ev);
            listener.onTouchDown(ev);
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            if (listener == null)
                return super.onTouchEvent(ev);
            listener.onTouchUp(ev);
        }
        return super.onTouchEvent(ev);
    }

    public TouchScrollView(Context context) {

        super(context);
        scrollCount++;
        touchCount++;
        scrollCount++;
    }

    public TouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollCount++;
        touchCount++;
        scrollCount++;
    }

    public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollCount++;
        touchCount++;
        scrollCount++;
    }



}
