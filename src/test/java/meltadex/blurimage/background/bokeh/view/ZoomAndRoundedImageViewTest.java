/*
 * Checks ZoomImageView and RoundedImageView on their own, with native graphics so that Matrix and
 * Canvas do real arithmetic and drawing. Both zoom tests fit a 200 by 100 bitmap into a 300 by 300
 * view and read the image matrix through value(). The smaller of 300/200 = 1.5 and 300/100 = 3
 * gives the fit scale 1.5. They then check that a drag survives another layout pass and that a
 * pinch stays within its limits. pinch and twoFingers build the raw two-pointer events, and the
 * rounded test draws the view into a bitmap to test single pixels.
 */
package meltadex.blurimage.background.bokeh.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The image views nothing in the first commit uses do their own jobs for a caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomAndRoundedImageViewTest {

    @Test
    public void zoomImageViewKeepsAPanAcrossALayoutPass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomImageView view = new ZoomImageView(activity);
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.setImageBitmap(image);
        activity.setContentView(view, new FrameLayout.LayoutParams(300, 300));
        ShadowLooper.idleMainLooper();
        // fitted on the first layout: 1.5x, centred
        assertEquals(1.5f, value(view, Matrix.MSCALE_X), 0.001f);
        float x = value(view, Matrix.MTRANS_X), y = value(view, Matrix.MTRANS_Y);

        long t = SystemClock.uptimeMillis();
        // Drag from (150,150) to (180,170), a move of 30 across and 20 down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 170, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 180, 170, 0));
        // Forces another layout; the fit must not run again and wipe out the pan.
        view.requestLayout();
        ShadowLooper.idleMainLooper();

        assertEquals(x + 30, value(view, Matrix.MTRANS_X), 0.001f);
        assertEquals(y + 20, value(view, Matrix.MTRANS_Y), 0.001f);
        assertEquals(1.5f, value(view, Matrix.MSCALE_X), 0.001f);
    }

    @Test
    public void zoomImageViewKeepsAPinchWithinItsMinimumAndMaximumScale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomImageView view = new ZoomImageView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(300, 300));
        ShadowLooper.idleMainLooper();
        // The bitmap arrives here after the view is laid out, unlike the pan test, so fitting must
        // also happen when an image is set later.
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        ShadowLooper.idleMainLooper();
        assertEquals(1.5f, value(view, Matrix.MSCALE_X), 0.001f);

        // spread from 100 px to 500 px apart: 5x the fit, held at the maximum of 3x
        pinch(view, 100, 300, 500);
        // The 3x limit applies to the fit, so 1.5 × 3 = 4.5.
        assertEquals(4.5f, value(view, Matrix.MSCALE_X), 0.001f);
        // close from 500 px to 50 px apart: held at the minimum of 0.8x the fit
        pinch(view, 500, 200, 50);
        // 1.5 × 0.8 = 1.2.
        assertEquals(1.2f, value(view, Matrix.MSCALE_X), 0.001f);
    }

    /** Two fingers on a horizontal line through the view's centre, from span to span1 and then span2. */
    private static void pinch(ZoomImageView view, float span, float span1, float span2) {
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at the left end of the starting span. The second pointer's
        // down action carries index 1 in its pointer-index bits. Both fingers stay centred on
        // (150,150), so only the span changes and the pinch does not pan.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150 - span / 2, 150, 0));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), span));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, span1));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, span2));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), span2));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150 - span2 / 2, 150, 0));
    }

    /**
     * Pointer ids 0 and 1 sit at x = 150 − span/2 and 150 + span/2 on y 150; a span of 100 gives x
     * 100 and 200. The trailing obtain arguments are pointer count 2, no meta or button state,
     * precision 1 and zero for device, edge flags, source and flags.
     */
    private static MotionEvent twoFingers(long t, int action, float span) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            at[i].x = 150 + (i == 0 ? -span : span) / 2;
            at[i].y = 150;
        }
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void roundedImageViewClipsItsCorners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundedImageView view = new RoundedImageView(activity);
        // A 10 by 10 red bitmap stretched by FIT_XY fills the whole 100 by 100 view, so any
        // transparent pixel can only come from the view's clipping.
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(red);
        activity.setContentView(view, new FrameLayout.LayoutParams(100, 100));
        ShadowLooper.idleMainLooper();

        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // The corner pixels are clear while the middle of the top edge and the centre stay fully
        // red, so only the corners are cut.
        assertEquals(0, Color.alpha(out.getPixel(1, 1)));
        assertEquals(0, Color.alpha(out.getPixel(98, 98)));
        assertEquals(Color.RED, out.getPixel(50, 1));
        assertEquals(Color.RED, out.getPixel(50, 50));
    }

    /**
     * Copies the nine matrix entries; index is one of Matrix's M constants.
     */
    private static float value(ImageView view, int index) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v[index];
    }
}
