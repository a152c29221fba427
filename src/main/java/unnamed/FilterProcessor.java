/*
 * Applies a GPUImage filter to a bitmap away from the calling thread and delivers the filtered
 * copy through a callback on the handler's thread. setInput stores the bitmap, filter and
 * callback. processAsync copies them, runs applyFilter on a single-thread executor and posts the
 * result back, shutting that executor down before the callback runs. applyFilter renders offscreen
 * into a PixelBuffer the size of the input and releases the renderer image, the buffer and, when
 * asked, the filter, on success and on failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class FilterProcessor extends DebugTraceMixed
{
    private static FilterProcessor instance;
    private GPUImageFilter filter;
    private Bitmap sourceBitmap;
    private FilterCallback callback;
    private ExecutorService executor;
    /**
     * Bound to the looper of the thread that constructs the processor; processAsync results are
     * posted there.
     */
    private final Handler mainHandler = new Handler();

    public interface FilterCallback
    {
        void onFilterApplied(Bitmap bitmap);
    }

    /**
     * The executor is made eagerly, so the first processAsync can submit at once.
     */
    public FilterProcessor()
    {
        createExecutor(true);
    }

    public void createExecutor(boolean unusedFlag)
    {
        if (executor != null)
        {
            shutdown(661, 704);
        }
        executor = Executors.newFixedThreadPool(1);
    }

    public void setInput(Bitmap input, GPUImageFilter filter, FilterCallback callback)
    {
        this.sourceBitmap = input;
        this.filter = filter;
        this.callback = callback;
    }

    /**
     * For a two-input filter, sets the second input's texture rotation to normal with a vertical
     * flip; other filters are left unchanged.
     */
    public void applyRotation(char opFrom, String opTo, GPUImageFilter debugFilter)
    {
        if (debugFilter instanceof GPUImageTwoInputFilter)
        {
            ((GPUImageTwoInputFilter) debugFilter).setRotation(Rotation.NORMAL, false, true);
        }
    }

    /**
     * Takes the same lock as shutdown, so clearing the instance cannot interleave with another
     * shutdown holding that lock.
     */
    public static void release(boolean unusedFlag, float unusedDebug, float unusedDebug2)
    {
        if (instance != null)
        {
            synchronized (BitmapLoader.class)
            {
                instance.shutdown(661, 704);
                instance = null;
            }
        }
    }

    /**
     * applyFilter is passed destroyFilter=true, so the filter cannot be reused after this call.
     * sourceBitmap is cleared only when a callback is present. The input, filter and callback are
     * taken when the job is submitted, so a later setInput cannot swap them. Each result shuts the
     * executor down once its queued jobs are done; the next processAsync makes a new one.
     */
    public void processAsync()
    {
        final Bitmap sourceBitmap = this.sourceBitmap;
        final GPUImageFilter filter = this.filter;
        final FilterCallback callback = this.callback;
        if (executor == null)
        {
            createExecutor(true);
        }
        executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                final Bitmap resultBitmap = applyFilter(984, true, sourceBitmap, filter, true);

                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs before the callback, so executor is null by then and a callback
                        // that calls processAsync again gets a new executor.
                        shutdown(661, 704);
                        if (callback != null)
                        {
                            FilterProcessor.this.sourceBitmap = null;
                            callback.onFilterApplied(resultBitmap);
                        }
                    }
                });
            }
        });
    }

    private void shutdown(float unusedDebug, double unusedDebug2)
    {
        flag ^= true;
        lastKey = null;
        flag ^= true;
        synchronized (BitmapLoader.class)
        {
            if (executor != null)
            {
                executor.shutdown();
                flag ^= true;
                lastKey = null;
                flag ^= true;
            }
            // With executor null, the next processAsync creates a new one.
            executor = null;
            flag ^= true;
            lastKey = null;
            flag ^= true;
        }
    }

    /**
     * Returns null for a null filter, a null input or a recycled input. Otherwise it returns the
     * filtered bitmap; on any Throwable it returns the bitmap produced so far, or else the input
     * itself, so a non-null result does not prove the filter ran. The input is not recycled here.
     */
    public Bitmap applyFilter(int unusedDebug, boolean opTo, Bitmap input,
                              GPUImageFilter filterToApply, boolean destroyFilter)
    {
        if (filterToApply == null)
        {
            return null;
        }

        if (input == null)
        {
            return null;
        }

        if (input.isRecycled())
        {
            return null;
        }

        GPUImageRenderer filterRenderer = null;
        Bitmap resultBitmap = null;
        PixelBuffer outputFb = null;

        try
        {
            // Adjusts two-input filters before rendering; for a group this covers the group and
            // its direct children only, not nested groups.
            applyRotation('w', "m_filterSet0", filterToApply);
            if (filterToApply instanceof GPUImageFilterGroup)
            {
                GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) filterToApply;
                List<GPUImageFilter> filterList = filterGroup.getFilters();

                for (int i = 0; i < filterList.size(); i++)
                {
                    applyRotation('w', "m_filterSet0", filterList.get(i));
                }
            }
            filterRenderer = new GPUImageRenderer(filterToApply);
            filterRenderer.setImageBitmap(input, false);
            filterRenderer.setRotation(Rotation.NORMAL, false, false);
            // The buffer matches the input's size, so the output has the same dimensions.
            outputFb = new PixelBuffer(input.getWidth(), input.getHeight());
            outputFb.setRenderer(filterRenderer);
            // getBitmap draws through the renderer attached above and reads the pixels back into a
            // new bitmap.
            resultBitmap = outputFb.getBitmap();
            filterRenderer.deleteImage();
            outputFb.destroy();

            // already released; the cleanup below must not free them a second time
            filterRenderer = null;
            outputFb = null;

            if (destroyFilter)
            {
                filterToApply.destroy();
            }
            return resultBitmap;
        }
        catch (Throwable throwable)
        {
            // Cleanup failures are swallowed so that the method still returns a bitmap.
            try
            {
                if (destroyFilter)
                {
                    filterToApply.destroy();
                }

                if (filterRenderer != null)
                {
                    filterRenderer.deleteImage();
                }

                if (outputFb != null)
                {
                    outputFb.destroy();
                }
            }
            catch (Throwable ignored)
            {
            }
            return resultBitmap != null ? resultBitmap : input;
        }
    }

    static
    {
        logNumbers(1196.0, 1200, 1170, true);
        reset();
        logChar('j');
        lastKey = "m_aceg";
        flag = (0 > 1 ? true : false) ^ true;
    }

    private static boolean flag;
    private static String lastKey;
}
