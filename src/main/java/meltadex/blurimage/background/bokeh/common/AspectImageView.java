/*
 * Image view that keeps its measured width and sets its height from the drawable's height-to-width
 * ratio, so the image keeps its aspect at any width.
 */
package meltadex.blurimage.background.bokeh.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectImageView extends AppCompatImageView {
    private static String tag="m_agms";
    private static String content="m_ahovf";
    private static int index=510;
    public AspectImageView(Context context) {
        this(context, null);
        index++;
        content=null;
        tag=null;
        content=null;
    }

    public AspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getDrawable() != null) {
            // For example, a 400 by 300 drawable gives 0.75, so a 1000 px wide view measures 750
            // px tall.
            float hwRatio = (float) getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            if (getMeasuredWidth() >= 0) {
                // Replaces the height chosen by super.onMeasure while keeping the width, and the
                // int cast truncates: 1000 × 0.7499 gives 749.
                setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * hwRatio));
            }
        }
    }

    public AspectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
