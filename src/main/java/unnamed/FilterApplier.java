/*
 * Applies one effect to a bitmap. It turns the EffectSettings into a GPUImage filter via
 * FilterFactory, sets the mix strength for tone-curve mix filters, then hands bitmap, filter and
 * callback to a new FilterProcessor. A null filter, a null or recycled bitmap, or no GPU filter
 * returns without touching callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveMixFilter;

public class FilterApplier extends ExecBoolLog {
    static {
        logBoolStringChar(true, "m_on_mvkcc_P1", 'j');
        logCharBoolCharInt('o', true, 'n', 906);
        noOp();
    }

    public static void applyFilterToBitmap(char index, char next, int cozy, Context context, EffectSettings filter, Bitmap image, float intensity, FilterProcessor.FilterCallback callback) {
        if(filter == null){
            return;
        }

        if( image == null || image.isRecycled()){
            return;
        }

        final GPUImageFilter gpuFilter = FilterFactory.createGpuFilter(true, context, filter);
        if( gpuFilter == null){
            return;
        }

        // Only the tone-curve mix filter takes intensity; for any other filter type the argument
        // has no effect.
        if( gpuFilter instanceof GPUImageToneCurveMixFilter){
            ((GPUImageToneCurveMixFilter) gpuFilter).setMixPercent(intensity);
        }

        FilterProcessor processor = new FilterProcessor();
        processor.setInput( image, gpuFilter, callback);
        processor.processAsync();
    }
}
