/*
 * Carries the options that a filter reads back through the getters, and starts filtering through
 * FilterApplier with this object passed as the settings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the chosen mode, curve path and bitmap for a filter run. The mode starts as STANDARD and the
 * bitmap as null.
 */
public class EffectSettings extends FilterBase {
    private EffectMode mode = EffectMode.STANDARD;
    private String curvePath;

    private Bitmap bitmap = null;

    public EffectSettings() {
    }

    public void setMode(String s, boolean b, EffectMode mode) {
        this.mode = mode;
    }

    public void setCurvePath(float x, String curvePath) {
        this.curvePath = curvePath;
    }

    public void setBitmap(float x, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public EffectMode getMode(String s, boolean b) {
        return mode;
    }

    /**
     * A null or recycled source ends the run at once, and the callback, if set, gets null.
     * Otherwise the source, this object, the value 1.0F and the callback are passed to
     * FilterApplier.
     */
    public void applyFilter(double x, char c, Context context, Bitmap src, FilterProcessor.FilterCallback callback) {
        if (src == null || src.isRecycled()) {
            if (callback != null) {
                callback.onFilterApplied(null);
            }
            return;
        }
        FilterApplier.applyFilterToBitmap('u', 'q', 864, context, this, src, 1.0F, callback);
    }

    public String getCurvePath(String s, char c, char x, boolean b, double y) {
        return curvePath;
    }

    public Bitmap getBitmap(String s, int i, char c, double x, double y) {
        return bitmap;
    }
}
