package meltadex.blurimage.background.bokeh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to a rounded rectangle whose corner radius is r1 (30 px).
 */
public class RoundedImageView extends AppCompatImageView {
    private static float floatCounter = 301.0f;
    private static String tagKey = "m_ac";

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        tagKey = null;
        floatCounter += 1.0f;
        tagKey = null;
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagKey = null;
        floatCounter += 1.0f;
        tagKey = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Before API 18, Canvas.clipPath is not supported with hardware acceleration, so the view
        // draws in software there.
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            tagKey = null;
            floatCounter += 1.0f;
            tagKey = null;
        }
        r1 = 30.0f;
        tagKey = null;
        floatCounter += 1.0f;
        tagKey = null;
    }

    float viewWidth;
    float viewHeight;
     float r1;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here for the clip path in onDraw.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views no larger than r1 in either dimension draw unclipped. For example, a 100x20 view
        // gets square corners.
        if (viewWidth > r1 && viewHeight > r1) {
            //clip to a rounded rectangle
            Path path = new Path();
            // The edges stop r1 short of each corner. Each corner is a quadratic curve whose
            // control point is the corner itself, such as (viewWidth, 0) for the top-right.
            path.moveTo(r1, 0);
            path.lineTo(viewWidth - r1, 0);
            path.quadTo(viewWidth, 0, viewWidth,  r1);

            path.lineTo(viewWidth, viewHeight -  r1);
            path.quadTo(viewWidth, viewHeight, viewWidth - r1, viewHeight);

            path.lineTo(r1, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight -  r1);

            path.lineTo(0,  r1);
            path.quadTo(0,0,  r1,0);
            // Clip before super.onDraw so the image itself is drawn inside the rounded shape.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
        tagKey = null;
        floatCounter += 1.0f;
        tagKey = null;
        return;
    }
}
