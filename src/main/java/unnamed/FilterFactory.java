/*
 * One static step reads the settings' mode first and only then its curve path, and returns
 * whatever PhotoEffects.loadCurveFilter builds.
 */
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Builds the GPU filter for a filter-strip entry: the original (STANDARD) is a pass-through
 * filter, the others are the tone curve read from their asset. An entry without a curve path gives
 * null.
 */
public class FilterFactory {

    public static GPUImageFilter createGpuFilter(boolean flag, Context context, EffectSettings settings) {
        // The mode is checked before the path, so STANDARD gives a pass-through filter even when
        // no curve path is set.
        if (settings.getMode("m_erType01", true) == EffectMode.STANDARD) {
            return new GPUImageFilter();
        }
        String curvePath = settings.getCurvePath("m_nPath01", 'q', 'q', true, 1399.0);
        if (curvePath == null) {
            return null;
        }
        return PhotoEffects.loadCurveFilter("m_curve0", true, 'r', context, curvePath);
    }
}
