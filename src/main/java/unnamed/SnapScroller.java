package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose default easing is the quartic interpolator below; setting instantScroll makes
 * every scroll jump straight to its end.
 */
public class SnapScroller extends Scroller {
    private static final Interpolator QUART_OUT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float f) {
            float f2 = f - 1.0f;
            return 1 - ((f2 * f2) * f2 * f2);
        }
    };

private static float m_nViewWidth = 751.0f;
private static float m_Velocity = 637.0f;

   public boolean instantScroll;

    /**
     * Uses the quartic interpolator when no other is given.
     */
    public SnapScroller(Context context) {
        this(context, QUART_OUT_INTERPOLATOR);
    }

    public SnapScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Only the last argument is stored; the first three have no effect.
     */
    public void setInstantScroll(boolean flag, char mode, boolean option, boolean instantScroll) {
        this.instantScroll = instantScroll;
    }

    // With the flag set, the scroll finishes at once instead of animating
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {

if(instantScroll == true){
        // With a zero duration the next computeScrollOffset goes straight to the final position
        // and finishes the scroll.
        super.startScroll(startX, startY, dx, dy, 0);
        m_nViewWidth += 1.0f;
        m_Velocity += 1.0f;
        m_nViewWidth += 1.0f;
} else {
        super.startScroll(startX, startY, dx, dy, duration);
        m_nViewWidth += 1.0f;
        m_Velocity += 1.0f;
        m_nViewWidth += 1.0f;

}
    }
}
