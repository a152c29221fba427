package meltadex.blurimage.background.bokeh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to a rounded rectangle whose corner radius, cornerRadius, is 30 px.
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
        // Before API 18, Canvas.clipPath is not supported with hardware acceleration, so the view
        // draws in software there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            tagKey = null;
            floatCounter += 1.0f;
            tagKey = null;
        }
        cornerRadius = 30.0f;
        tagKey = null;
        floatCounter += 1.0f;
        tagKey = null;
    }

    float viewWidth;
    float viewHeight;
     float cornerRadius;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here for the clip path in onDraw.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views no larger than cornerRadius in either dimension draw unclipped. For example, a 100x20 view
        // gets square corners.
        if (viewWidth > cornerRadius && viewHeight > cornerRadius) {
            //clip to a rounded rectangle
            Path path = new Path();
            // The edges stop cornerRadius short of each corner. Each corner is a quadratic curve whose
            // control point is the corner itself, such as (viewWidth, 0) for the top-right.
            path.moveTo(cornerRadius, 0);
            path.lineTo(viewWidth - cornerRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth,  cornerRadius);

            path.lineTo(viewWidth, viewHeight -  cornerRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);

            path.lineTo(cornerRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight -  cornerRadius);

            path.lineTo(0,  cornerRadius);
            path.quadTo(0,0,  cornerRadius,0);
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
