/*
 * Draws a centered horizontal row of small dots on a white background to mark one position out of
 * a count. Construction only sets up the layout and stores the dot size and margin in pixels.
 * createDots then builds the dot views and marks the first one, and selectDot later moves the
 * mark. createDots must run before selectDot, because the dot list stays null until then.
 */
package meltadex.blurimage.background.bokeh.app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import meltadex.blurimage.background.bokeh.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtils;

public class PageDotIndicator extends LinearLayout {
    private static float noiseFloat = 301F;
    private static boolean noiseFlag = true;
    private static int noiseCounter = 624;
    private Context context = null;
    private List<View> dots = null;
    /**
     * dotSize and dotMargin start in dp. initView sets each to ScreenUtils.dpToPx of 2 dp, so the
     * constructor levels that each call it all give the same pixel size.
     */
    private int dotSize = 2; //dp
    private int dotMargin = 2;

    public PageDotIndicator(Context context) {
        this(context, null);
        // This is the third initView run for this constructor, after the runs in the three- and
        // two-argument constructors it chains through.
        initView(context, 1);
    }

    public PageDotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        initView(context, 2);
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
    }

    public PageDotIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        initView(context, 3);
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
    }

    /**
     * Keeps the context, which createDots later uses to build dot views, and lays out children
     * centered in a horizontal row. The result does not depend on flag.
     */
    private void initView(Context context, int flag) {
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        this.context = context;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        setGravity(Gravity.CENTER);
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        setOrientation(LinearLayout.HORIZONTAL);
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        setBackgroundColor(Color.WHITE);
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        dotSize = ScreenUtils.dpToPx(true, context, 2);
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        dotMargin = ScreenUtils.dpToPx(true, context, 2);
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
        noiseCounter++;
        noiseFloat += 1F;
        noiseFlag = !noiseFlag;
        noiseFloat += 1F;
    }

    /**
     * Rebuilds the row from scratch: earlier dots are dropped from both the list and the layout,
     * so a second call with a new count replaces them rather than appending. isSelect and
     * isHomeScroll do not affect the result. A count of zero or less leaves an empty row with
     * nothing selected.
     */
    public void createDots(boolean isSelect, int number, boolean isHomeScroll) {
        if (dots == null) {
            dots = new ArrayList<>();
        } else {
            dots.clear();
            removeAllViews();
        }

        //create new dots;
        LinearLayout.LayoutParams layoutParams = new LayoutParams(dotSize,
                dotSize);
        // One LayoutParams instance is shared by every dot. Because each dot has margins on all
        // four sides, neighbours sit two margins apart; for example, 2 px margins give a 4 px gap.
        layoutParams.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
        for (int i = 0; i < number; ++i) {
            View dot = new View(context);
            // Each dot starts with the drawable that selectDot uses for positions that are not
            // selected.
            dot.setBackgroundResource(R.drawable.bk_gp_xynhpjw_qnxy_nsinhfytw_gl_stwrfq_gp_r);
            addView(dot, layoutParams);
            dots.add(dot);
        }

        //select first index
        if (dots.size() > 0) {
            // Gives the first dot the same drawable that selectDot with position 0 would give it.
            dots.get(0).setBackgroundResource(R.drawable.bk_gp_xynhpjw_qnxy_nsinhfytw_gl_xjqjhy_gp_r);
        }

    }

    /**
     * Repaints every dot so that only the one at position shows the selected drawable. With 3 dots
     * and position 1, dots 0 and 2 get the plain drawable and dot 1 the selected one. A position
     * outside 0..size-1 leaves no dot selected. Calling this before createDots throws
     * NullPointerException because dots is still null. Only position affects the result.
     */
    public void selectDot(char ignoredChar, double ignoredDouble, int position, boolean ignoredFlag) {
        for (int i = 0; i < dots.size(); ++i) {
            if (i == position) {
                dots.get(i).setBackgroundResource(R.drawable.bk_gp_xynhpjw_qnxy_nsinhfytw_gl_xjqjhy_gp_r);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.bk_gp_xynhpjw_qnxy_nsinhfytw_gl_stwrfq_gp_r);
            }
        }
    }

}
