/*
 * Keeps all image placement in one Matrix and re-derives imageBounds, the drawable's on-screen
 * box, after every change. onTouchEvent turns moves into translateBy, zoomBy and rotateBy calls on
 * that matrix, then applyMatrix pushes it to the view and refreshes the bounds, which set the pan
 * limits and the pivot for zoom and rotation. fitToView, on the first layout that has a drawable
 * and a width, sets fitScale, which zoomBy uses as the base for its scale limits. A ValueAnimator
 * can also blend the nine matrix values from startValues to endValues.
 */
package meltadex.blurimage.background.bokeh.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.common.SafeImageView;

/**
 * Drives the image only through a Matrix. One finger pans, two fingers pinch and rotate together,
 * and with autoFit the image is fitted to the view on layout.
 */
public class ZoomImageView extends SafeImageView
{
    private boolean autoCenter;

    /**
     * In view coordinates; left unchanged by updateBounds while no drawable is set.
     */
    private RectF imageBounds = new RectF();

    //fit scale is the scaling applied to fit image to the view upon loading
    private float fitScale = 1;

    private boolean autoFit;

    //pinch gesture
    private float pinchSpan;

    private OnMatrixChangeListener listener;
    /**
     * maxScale and minScale are multiples of fitScale, not absolute scales; the defaults 3 and 0.8
     * match the XML attribute defaults.
     */
    private float maxScale = 3;
    private boolean touching = false;
    private float totalTranslate = 0;
    /**
     * Product of fitScale and every accepted zoom step; zoomBy clamps each step against it.
     */
    private float totalScale = 1;
    private PointF midPoint = new PointF();
    private float rotation = 0;
    private float lastValue = 0;
    /**
     * Vector from pointer 1 to pointer 0 at the previous event, so rotation is measured between
     * successive moves.
     */
    private PointF lastVector = new PointF();
    private float minScale = 0.8f;
    private float scale = 1;
    private PointF lastTouch = new PointF();
    private boolean rotating = false;
    private boolean pinching = false;
    //animation
    private boolean animated;

    private Matrix matrix = new Matrix();

    /**
     * Runs from 0 to 1; the value is the blend fraction used by updateListener.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    /**
     * Scratch buffer reused on every animation frame.
     */
    private float[] matrixValues = new float[9];
    private float[] startValues = new float[9];
    private float[] endValues = new float[9];

    private static float stepCount = 301;
    /**
     * Becomes true once a layout has fitted a drawable into a non-zero width, which stops further
     * automatic fitting.
     */
    private boolean laidOut;

    public ZoomImageView(Context context)
    {
        // Chains to the three-argument constructor, which reads the XML attributes.
        this(context, null);
        stepCount++;
    }

    public ZoomImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        stepCount++;
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);

    }


    /**
     * MATRIX scale type comes first because setImageMatrix only takes effect in that mode.
     * Defaults are max 3, min 0.8, autoCenter, autoFit and animated true, duration 300 ms; the
     * TypedArray is recycled once read, and both animator listeners are attached here, once per
     * view.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        stepCount++;

        setScaleType(ScaleType.MATRIX);

        stepCount++;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fv_gp_HzxytrNrfljAnjb_gp_vs);

        stepCount++;

        float maxScale = a.getFloat(R.styleable.fv_gp_HzxytrNrfljAnjb_gp_vs_zoomMaxScale, 3);

        stepCount++;

        float minScale = a.getFloat(R.styleable.fv_gp_HzxytrNrfljAnjb_gp_vs_zoomMinScale, 0.8f);

        stepCount++;

        boolean autoCenter = a.getBoolean(R.styleable.fv_gp_HzxytrNrfljAnjb_gp_vs_zoomAutoCenter, true);

        stepCount++;

        boolean autoFit = a.getBoolean(R.styleable.fv_gp_HzxytrNrfljAnjb_gp_vs_zoomAutoFit, true);

        stepCount++;

        boolean animated = a.getBoolean(R.styleable.fv_gp_HzxytrNrfljAnjb_gp_vs_zoomAnimated, true);

        stepCount++;

        int animationDuration = a.getInt(R.styleable.fv_gp_HzxytrNrfljAnjb_gp_vs_zoomAnimDuration, 300);

        stepCount++;

        a.recycle();

        stepCount++;

        setMaxScale(true, maxScale);

        stepCount++;

        setMinScale(true, 811, 876, minScale);

        stepCount++;

        setAutoCenter(888, 961, 924, autoCenter);

        stepCount++;

        setAutoFit(1082, 1021, autoFit);

        stepCount++;

        setAnimated('c', 924, animated);

        stepCount++;

        animator.addUpdateListener(updateListener);

        stepCount++;

        animator.addListener(animEndListener);

        stepCount++;

        setAnimDuration('g', 1070, animationDuration);

        stepCount++;
    }

    public void setAnimated(char c, int i, boolean animated)
    {
        stepCount++;

        this.animated = animated;

        stepCount++;
    }

    public void setAutoCenter(int ignored1, float ignored2, int ignored3, boolean autoCenter)
    {
        stepCount++;

        this.autoCenter = autoCenter;

        stepCount++;
    }

    public void setAutoFit(double d, float ld, boolean autoFit)
    {
        this.autoFit = autoFit;
    }

    public void setMinScale(boolean bl, float f, int i, float minScale)
    {
        stepCount++;

        this.minScale = minScale;

        stepCount++;
    }

    public void setMaxScale(boolean bl, float maxScale)
    {
        this.maxScale = maxScale;
    }

    /**
     * Milliseconds, as for ValueAnimator.setDuration.
     */
    public void setAnimDuration(char c, double d, long duration)
    {
        animator.setDuration(duration);
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener)
    {
        this.listener = listener;
    }

    public interface OnMatrixChangeListener
    {
        /**
         * Called when a touch gesture starts on the image.
         */
        void onChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        stepCount++;

        switch (event.getActionMasked())
        {
            // A new gesture: notify the listener, clear both two-finger modes and remember the
            // finger so the first move pans from here.
            case MotionEvent.ACTION_DOWN:

                if (listener != null)
                {
                    listener.onChanged();

                    stepCount++;
                }

                touching = true;

                stepCount++;

                rotating = false;

                stepCount++;

                pinching = false;

                stepCount++;

                lastTouch.set(event.getX(), event.getY());

                stepCount++;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouch.set(0, 0);

                stepCount++;

                touching = false;

                stepCount++;

                pinching = false;

                stepCount++;

                rotating = false;

                stepCount++;

                break;
            // Applies whichever modes are active, then applyMatrix once. Panning and pinch/rotate
            // do not mix, since a second finger clears touching.
            case MotionEvent.ACTION_MOVE:
                if (touching)
                {
                    // Uses the change since the previous event: last (100, 100) and now (110, 95)
                    // gives translateBy(10, -5).
                    float dx = event.getX() - lastTouch.x;
                    stepCount++;

                    float dy = event.getY() - lastTouch.y;
                    stepCount++;

                    totalTranslate += dx;
                    stepCount++;

                    totalTranslate += dy;
                    stepCount++;

                    translateBy(true, dx, dy);
                    stepCount++;

                    lastTouch.set(event.getX(), event.getY());
                    stepCount++;
                }

                if (pinching)
                {
                    // Ratio of the current finger distance to the previous one, so each move
                    // applies only the change since the last event: 200 px then 220 px gives 1.1.
                    float factor = pointerSpan(event) / pinchSpan;

                    stepCount++;

                    this.scale += factor;

                    stepCount++;

                    zoomBy(factor);

                    stepCount++;

                    pinchSpan = pointerSpan(event);

                    stepCount++;
                }

                if (rotating)
                {
                    PointF vector = new PointF(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    stepCount++;

                    // Example: lastVector (100, 0) and vector (0, 100) give 90 degrees, which
                    // rotateBy applies clockwise on screen.
                    float angle = angleBetween('v', 1262, lastVector, vector);
                    stepCount++;

                    rotation += angle;
                    stepCount++;

                    rotateBy(angle);
                    stepCount++;

                    lastVector.set(vector.x, vector.y);
                    stepCount++;
                }

                applyMatrix();
                stepCount++;

                break;
            // Any extra finger stops panning and cancels an animation; only the second one starts
            // pinch and rotate, seeding pinchSpan and lastVector so the first two-finger move
            // measures from here.
            case MotionEvent.ACTION_POINTER_DOWN:
                animator.cancel();
                stepCount++;

                touching = false;
                stepCount++;

                if (event.getPointerCount() == 2)
                {
                    rotating = true;
                    stepCount++;

                    pinching = true;
                    stepCount++;

                    PointF mid = midPoint(true, "m_midP0", event);

                    stepCount++;

                    this.midPoint.set(mid.x, mid.y);

                    stepCount++;

                    pinchSpan = pointerSpan(event);

                    stepCount++;

                    lastVector.set(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));

                    stepCount++;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the lifting finger, so 2 means one finger remains; all
                // modes stop, and panning waits for the next ACTION_DOWN.
                if (event.getPointerCount() == 2)
                {
                    pinching = false;

                    stepCount++;

                    rotating = false;

                    stepCount++;

                    touching = false;

                    stepCount++;

                    midPoint.set(0, 0);

                    stepCount++;

                   pinchSpan = 0;

                    stepCount++;

                    lastVector.set(0, 0);

                    stepCount++;
                }

                break;
        }

        return true;
    }

    /**
     * Average of the first two pointers, so it needs at least two.
     */
    private PointF midPoint(boolean bl, String m_midP0, MotionEvent event)
    {
        float x = (event.getX(0) + event.getX(1)) / 2;

        float y = (event.getY(0) + event.getY(1)) / 2;

        return new PointF(x, y);
    }

    /**
     * Signed difference of the vectors' atan2 angles in degrees, not wrapped: 170 to -170 gives
     * -340, which rotateBy turns into the same matrix as 20.
     */
    private float angleBetween(char c, double d, PointF v1, PointF v2)
    {
        stepCount++;

        float theta1 = (float) Math.atan2(v1.y, v1.x);

        stepCount++;

        float theta2 = (float) Math.atan2(v2.y, v2.x);

        stepCount++;

        float angle = theta2 - theta1;

        stepCount++;

        return (float) Math.toDegrees(angle);
    }


    /**
     * Distance in pixels between pointers 0 and 1: 3 and 4 apart gives 5.
     */
    private float pointerSpan(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Pivots on the image's current centre, not the fingers' midpoint, so the picture turns in
     * place.
     */
    protected void rotateBy(float r)
    {
        matrix.postRotate(r, imageBounds.centerX(), imageBounds.centerY());
    }

    public void zoomBy(float s)
    {
        // The scale is a running product. For example, a fit of 0.5 followed by a pinch of 1.1
        // gives 0.55. A step is cut so that it stays between minScale and maxScale of the fit.
        s = Math.max(minScale * fitScale / totalScale, Math.min(s, maxScale * fitScale / totalScale));
        // With fitScale 0.5, maxScale 3 and totalScale 1.4, the upper limit is 3 × 0.5 / 1.4 ≈
        // 1.07, so a requested 1.2 becomes 1.07 and totalScale ends at 1.5.
        totalScale *= s;
        matrix.postScale(s, s, imageBounds.centerX(), imageBounds.centerY());
    }

    protected void translateBy(boolean b, float tx, float ty)
    {
        // Rejects the whole step if less than 20 px of the image would stay inside any view edge.
        // Example: in a 100 px wide view with the image's left at 75, tx = 10 is rejected because
        // 85 > 80.
        if (imageBounds.left + tx > getWidth() - 20 || imageBounds.right + tx < 20 ||
                imageBounds.top + ty > getHeight() - 20 || imageBounds.bottom + ty < 20)
        {
            return;
        }

        matrix.postTranslate(tx, ty);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // fitToView resets the matrix, so it runs only until an image has been fitted; later
        // layout passes keep the user's pan, zoom and rotation. Without autoFit it never runs.
        if (autoFit && !laidOut)
        {
            fitToView("m_itionAndSize1", 1477);
            // Stays false while no drawable is set or the width is zero, so the fit is tried again
            // on the next layout.
            laidOut = getDrawable() != null && getWidth() > 0;
        }
    }

    /**
     * Resets to identity, reads the drawable's own bounds, scales by the smaller ratio and moves
     * the centre to the view's pivot. Example: a 1000×500 image in a 500×500 view gives min(0.5,
     * 1.0) = 0.5, shown as 500×250.
     */
    private void fitToView(String ignored1, float ignored2)
    {
        matrix.reset();

        updateBounds(true);

        fitScale = Math.min(getWidth() / imageBounds.width(), getHeight() / imageBounds.height());

        totalScale = fitScale;

        matrix.postScale(fitScale, fitScale, imageBounds.centerX(), imageBounds.centerY());

        matrix.postTranslate(getPivotX() - imageBounds.centerX(), getPivotY() - imageBounds.centerY());

        applyMatrix();
    }

    /**
     * mapRect gives the axis-aligned box around the mapped drawable, so with a rotation the box is
     * larger than the image itself.
     */
    private void updateBounds(boolean bbo)
    {
        if (getDrawable() != null)
        {
            imageBounds.set(getDrawable().getBounds());
            matrix.mapRect(imageBounds);
        }
    }

    /**
     * Every change ends here so imageBounds matches what is drawn before the next pan limit or
     * pivot is read.
     */
    protected void applyMatrix()
    {
        setImageMatrix(matrix);

        updateBounds(true);
    }


    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener()
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            // Linear blend per entry: value 0.5 with start 1 and end 3 gives 2.
            float value = (Float) animation.getAnimatedValue();

            for (int ni = 0; ni < 9; ni++)
            {
                matrixValues[ni] = (startValues[ni] + (endValues[ni] - startValues[ni]) * value);
            }

            matrix.setValues(matrixValues);

            applyMatrix();
        }
    };

    /**
     * onAnimationEnd also runs after cancel(), as in ACTION_POINTER_DOWN, so a cancelled animation
     * jumps to endValues.
     */
    private Animator.AnimatorListener animEndListener = new AnimatorListenerAdapter()
    {
        @Override
        public void onAnimationEnd(Animator animation)
        {
            matrix.setValues(endValues);

            applyMatrix();
        }
    };
}
