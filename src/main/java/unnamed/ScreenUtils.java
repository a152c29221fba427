/*
 * Reads the screen size in pixels from the context's display metrics and converts dp values to
 * pixels.
 */
package unnamed;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtils extends DebugProbeFloatPair {

    static {
        logInt(3408);
        logFloatPair(1945.0F, 1765.0F);
        logDoubleCharFloat(1406.0, 'c', 1249.0F);
    }

    /**
     * 获取屏幕宽
     */
    public static int getScreenWidth(String tag, char c, Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高
     */
    public static int getScreenHeight(boolean flag, Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static final int dpToPx(boolean flag, Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 2.0 gives
        // 30.5 and then 30, and at density 1.5 it gives 23.
        return (int) (dp * scale + 0.5f);
    }
}
