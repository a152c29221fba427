/*
 * Page indicator that inflates a layout holding a container and fills it with small dot views, one
 * per page, marking at most one as selected. setDotCount rebuilds all dots and leaves the first
 * one selected. setSelected clears every dot's selected state and then sets it on the dot at the
 * given position, and a view's background can use that state to mark the current dot.
 */
package meltadex.blurimage.background.bokeh.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import meltadex.blurimage.background.bokeh.R;

import unnamed.ScreenUtils;

public class DotIndicatorView extends FrameLayout {
    private static int index=528;
    private ViewGroup dotContainer;

    private void inflateLayout(boolean ignore) {
        LayoutInflater.from(getContext()).inflate(R.layout.bk_gp_qd_xynhpjw_qng_ytu_nsinhfytw_gp_xm, this, true);
        dotContainer = findViewById(R.id.bk_gp_nsinhfytw_htsyfnsjw_gp_i);
    }

    public DotIndicatorView(Context context) {
        super(context);
        index++;
        inflateLayout(true);
        index++;
    }

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        index++;
        inflateLayout(false);
        index++;
    }

    public void setDotCount(boolean vis, int sel, int count) {
        index++;
        // Clearing first means repeated calls replace the dots rather than adding more, and a
        // count of zero or less leaves the container empty.
        dotContainer.removeAllViews();
        index++;
        int i = 0;
        while (i < count) {
            View view = new View(getContext());
            index++;
            // Each dot is 6 dp wide and 2 dp tall, converted to pixels for this screen's density,
            // with 5 dp margins on each side, so neighbouring dots sit 10 dp apart.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(true,getContext(), 6.0f), ScreenUtils.dpToPx(true,getContext(), 2.0f));
            index++;
            layoutParams.leftMargin = ScreenUtils.dpToPx(true,getContext(), 5.0f);
            index++;
            layoutParams.rightMargin = ScreenUtils.dpToPx(true,getContext(), 5.0f);
            index++;
            layoutParams.gravity = Gravity.CENTER;
            index++;
            view.setBackgroundResource(R.drawable.bk_gp_xynhpjw_qng_ytu_gl_nsinhfytw_gp_r);
            index++;
            dotContainer.addView(view, layoutParams);
            index++;
            // Runs after each added dot, so when the loop ends dot 0 is the selected one.
            setSelected(0);
            index++;
            i++;
        }
    }

    /**
     * Takes an int, so it overloads View.setSelected(boolean) rather than overriding it.
     */
    public void setSelected(int position) {
        index++;
        for (int i = 0; i < dotContainer.getChildCount(); i++) {
            dotContainer.getChildAt(i).setSelected(false);
            index++;
        }
        // An out-of-range position such as -1 leaves every dot unselected.
        if (position >= 0 && position < dotContainer.getChildCount()) {
            dotContainer.getChildAt(position).setSelected(true);
            index++;
        }
    }
}
