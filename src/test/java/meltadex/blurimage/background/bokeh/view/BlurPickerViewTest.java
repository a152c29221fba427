/*
 * Covers BlurPickerView's 41-row filter strip, its background thumbnails and the strength reports
 * of its seek bar, as well as FilterProcessor's single worker and the tone-curve files loaded
 * through FilterFactory and PhotoEffects. Thumbnails arrive off the main thread, so the tests poll
 * with awaitThumbnail or waitFor while the main looper is idled. Curve checks read
 * GPUImageToneCurveMixFilter's private table field by reflection and compare it with a hand-built
 * identity table. The processor test blocks the worker inside a filter's onDestroy to queue jobs
 * behind it, and then checks that the order of the results and the end of the thread follow.
 */
package meltadex.blurimage.background.bokeh.view;

import static meltadex.blurimage.background.bokeh.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveMixFilter;
import meltadex.blurimage.background.bokeh.R;
import unnamed.EffectSettings;
import unnamed.FilterFactory;
import unnamed.FilterLibrary;
import unnamed.FilterProcessor;
import unnamed.PhotoEffects;

/** The filter strip and the tone curves behind it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurPickerViewTest {

    @Test
    public void stripListsFortyOneNamedFiltersAndReportsPickAndStrength() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BlurPickerView strip = new BlurPickerView(host);
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        List<Object[]> picks = new ArrayList<>();
        // Each report is stored as a pair: the settings object and the strength value.
        strip.setListener((thumb, value) -> picks.add(new Object[]{thumb, value}));
        strip.setBitmap(photo);
        // A 4000 × 400 layout leaves room for the rows, so the view holders below exist.
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 400);

        RecyclerView list = strip.findViewById(R.id.bk_gp_knqyjwWjhdhqjwAnjb_gp_i);
        // Row 0 is the unfiltered ORI row, and rows 1 to 40 are named F1 to F40.
        assertEquals(41, list.getAdapter().getItemCount());
        assertEquals("ORI", label(list, 0));
        assertEquals("F20", label(list, 20));
        assertEquals("F40", label(list, 40));

        // the thumbnail comes back from the filter run over the source bitmap (the GPU pass fails
        // softly here and hands back its input)
        awaitThumbnail(list, 3, Color.GRAY);
        View row = list.findViewHolderForAdapterPosition(3).itemView;

        // A tap reports the row's settings at full strength 1.0 and shows the row's selection
        // marker.
        row.performClick();
        assertEquals(1, picks.size());
        assertEquals("F3", ((EffectSettings) picks.get(0)[0]).getName(0f));
        assertEquals(1.0f, (float) picks.get(0)[1], 0f);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bk_gp_rfxpNrlAnjb_gp_i).getVisibility());

        SeekBar strength = strip.findViewById(R.id.bk_gp_knqyjwXjjpGfw_gp_i);
        // Progress 40 is reported as 0.4 once the stop-tracking callback runs, together with the
        // same settings object as the tap.
        strength.setProgress(40);
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        assertEquals(2, picks.size());
        assertSame(picks.get(0)[0], picks.get(1)[0]);
        assertEquals(0.4f, (float) picks.get(1)[1], 1e-6f);

        // a second photo: the rows are made again from it, not taken from the first one's
        Bitmap second = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        second.eraseColor(Color.RED);
        // The second photo must be rendered anew: the row-3 thumbnail must turn red rather than
        // keep the grey one.
        strip.setBitmap(second);
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 400);
        awaitThumbnail(list, 3, Color.RED);
    }

    @Test
    public void aLateThumbnailStaysOutOfARowThatNowShowsAnotherFilter() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BlurPickerView strip = new BlurPickerView(host);
        strip.setBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        RecyclerView list = strip.findViewById(R.id.bk_gp_knqyjwWjhdhqjwAnjb_gp_i);
        // The holder is created and bound by hand, so no layout step can rebind it during the
        // test.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // row 3 starts its thumbnail in the background; before it arrives the holder is scrolled
        // on to row 5, whose thumbnail is ready
        list.getAdapter().bindViewHolder(holder, 3);
        Bitmap ready = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        // Row 5's bitmap is stored before the bind, so binding row 5 can show it at once.
        strip.provider.getFilterAt(true, 572.0, 5).setBitmap(1399.0f, ready);
        list.getAdapter().bindViewHolder(holder, 5);
        EffectSettings row3 = strip.provider.getFilterAt(true, 572.0, 3);
        // Waits until row 3's own thumbnail is done; by then its late delivery must have skipped
        // the holder.
        waitFor(() -> row3.getBitmap("", 0, 'k', 0, 0) != null);

        ImageView thumb = holder.itemView.findViewById(R.id.bk_gp_nrlAnjb_gp_i);
        assertSame(ready, ((BitmapDrawable) thumb.getDrawable()).getBitmap());
    }

    @Test
    public void eachRunOfAProcessorKeepsItsOwnPhotoAndItsWorkerEnds() throws Exception {
        // entered tells the test that the worker has reached onDestroy; hold keeps the worker
        // blocked there until released.
        CountDownLatch entered = new CountDownLatch(1), hold = new CountDownLatch(1);
        Thread[] worker = new Thread[1];
        GPUImageFilter holding = new GPUImageFilter() {
            @Override
            public void onDestroy() { // called on the worker after the (failing) GPU pass
                worker[0] = Thread.currentThread();
                entered.countDown();
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            }
        };
        // The copies are taken before any erase, so the three bitmaps are separate objects with
        // their own colours.
        Bitmap blue = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), gray = blue.copy(Bitmap.Config.ARGB_8888, true),
                red = blue.copy(Bitmap.Config.ARGB_8888, true);
        blue.eraseColor(Color.BLUE);
        gray.eraseColor(Color.GRAY);
        red.eraseColor(Color.RED);
        List<Bitmap> results = new ArrayList<>();
        FilterProcessor processor = new FilterProcessor();
        // The first job has a null callback; it exists only to occupy the worker.
        processor.setInput(blue, holding, null);
        processor.processAsync();
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        // two more photos queued while the worker is busy: each comes back as its own
        processor.setInput(gray, new GPUImageFilter(), results::add);
        processor.processAsync();
        processor.setInput(red, new GPUImageFilter(), results::add);
        processor.processAsync();
        hold.countDown();
        waitFor(() -> results.size() >= 2);
        // Results come back in queue order: grey first, then red.
        assertEquals(Color.GRAY, results.get(0).getPixel(0, 0));
        assertEquals(Color.RED, results.get(1).getPixel(0, 0));
        // Waits up to 5 s, after which the worker must have ended once its queue emptied.
        worker[0].join(5000);
        assertFalse("the worker thread outlives its jobs", worker[0].isAlive());
    }

    private static void awaitThumbnail(RecyclerView list, int position, int color) throws InterruptedException {
        // Gives up after 10 s of wall time; the looper is idled between checks so posted results
        // can land.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ImageView thumb = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bk_gp_nrlAnjb_gp_i);
            // Only the colour of pixel (0, 0) is compared, which suffices for the solid-colour
            // photos the tests use.
            if (thumb.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0) == color) {
                return;
            }
            assertTrue("no thumbnail of the photo", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void everyShippedCurveFileParsesIntoItsToneCurve() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FilterLibrary library = new FilterLibrary(host);
        // Row 0 yields a plain GPUImageFilter with no curve.
        assertSame(GPUImageFilter.class, FilterFactory.createGpuFilter(true, host, library.getFilterAt(true, 0, 0)).getClass());
        for (int i = 1; i < 41; i++) {
            GPUImageFilter filter = FilterFactory.createGpuFilter(true, host, library.getFilterAt(true, 0, i));
            assertTrue("F" + i, filter instanceof GPUImageToneCurveMixFilter);
            // Each curve must change at least one entry; the tables are compared through their
            // Arrays.toString text.
            assertNotEquals("F" + i + " is the identity", identity(), Arrays.toString(table(filter)));
        }
        assertTrue(PhotoEffects.loadCurveFilter("t", true, 'c', host, "filter/MultiLayer.acv") instanceof GPUImageToneCurveMixFilter);

        // bw_square.acv: composite curve through (0,0) (64,44) (192,212) (255,255), identity channels
        byte[] square = table(PhotoEffects.loadCurveFilter("t", true, 'c', host, "filter/bw_square.acv"));
        int[][] knots = {{0, 0}, {64, 44}, {192, 212}, {255, 255}};
        for (int[] knot : knots) {
            for (int channel = 0; channel < 3; channel++) {
                // Entry i occupies bytes 4i to 4i + 3; knot (64, 44), for example, requires bytes
                // 256, 257 and 258 to hold 44.
                assertEquals(knot[1], square[knot[0] * 4 + channel] & 0xff);
            }
        }
    }

    private static String label(RecyclerView list, int position) {
        // Scrolling and then measuring and laying out at 4000 × 300 makes sure the row at position
        // is bound before it is read.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.bk_gp_yjcyAnjb_gp_i)).getText().toString();
    }

    private static String identity() {
        byte[] table = new byte[1024];
        for (int i = 0; i < 256; i++) {
            // The red, green and blue of entry i are all i, and alpha is 255, giving 256 × 4 =
            // 1024 bytes.
            table[i * 4] = table[i * 4 + 1] = table[i * 4 + 2] = (byte) i;
            table[i * 4 + 3] = (byte) 255;
        }
        return Arrays.toString(table);
    }

    /** The curve's 256 RGBA lookup entries, as the filter uploads them. */
    private static byte[] table(GPUImageFilter filter) throws Exception {
        // Reads the private field named table directly, as the filter holds it.
        Field field = GPUImageToneCurveMixFilter.class.getDeclaredField("table");
        field.setAccessible(true);
        return (byte[]) field.get(filter);
    }
}
