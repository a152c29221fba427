/*
 * Feeds a fixed sequence of synthetic touch events straight into dispatchTouchEvent and records
 * each listener callback as a letter, so the order of callbacks is checked as one string.
 */
package meltadex.blurimage.background.bokeh;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The horizontal scroll view tells its listener when a touch starts and ends. */
@RunWith(RobolectricTestRunner.class)
public class TouchScrollViewTest {

    @Test
    public void reportsDownAndUpWithCancelAsUp() {
        TouchScrollView view = new TouchScrollView(RuntimeEnvironment.getApplication());
        StringBuilder seen = new StringBuilder();
        view.setListener(new TouchScrollView.TouchListener() {
            @Override public void onTouchDown(MotionEvent ev) { seen.append('d'); }
            @Override public void onTouchUp(MotionEvent ev) { seen.append('u'); }
        });
        long t = SystemClock.uptimeMillis();
        // Down, move, up, down, cancel: the move adds nothing and the cancel counts as an up, so
        // the record must read dudu.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
        }
        assertEquals("dudu", seen.toString());
    }
}
