/*
 * Relative layout that keeps the first nonzero height it gets. After each size change it posts a
 * reset of its own layout params to the new width and that cached height. Later height changes are
 * therefore undone while the width follows the parent.
 */
package meltadex.blurimage.background.bokeh.app;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ParentFitLayout extends RelativeLayout {

    public ParentFitLayout(Context context) {
        super(context);
    }

    public ParentFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sinkChar++;
        sinkFloat += 1;
        sinkChar++;
    }

    public ParentFitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Only ever updated, never read.
    private static char sinkChar = 'f';

    private static float sinkFloat = 631;

    /**
     * Created on the constructing thread's looper, so posted resets run on that thread after the
     * current layout pass returns.
     */
    public Handler uiHandler = new Handler();
    public int cachedHeight = 0;

    @Override
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        // A first height of 0 leaves the cache empty until a later change sets it. Example:
        // 1080x600 and then 1080x400 ends back at 1080x600.
        if (cachedHeight == 0) {
            cachedHeight = h;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = getParent();
                if (parent instanceof RelativeLayout) {
                    // New params replace the old ones and drop any margins or rules; parents of
                    // other types are left unchanged.
                    RelativeLayout.LayoutParams lp = new LayoutParams(w, cachedHeight);
                    ParentFitLayout.this.setLayoutParams(lp);
                } else if (parent instanceof FrameLayout) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, cachedHeight);
                    ParentFitLayout.this.setLayoutParams(lp);
                } else if (parent instanceof LinearLayout) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, cachedHeight);
                    ParentFitLayout.this.setLayoutParams(lp);
                }
            }
        });
    }
}
