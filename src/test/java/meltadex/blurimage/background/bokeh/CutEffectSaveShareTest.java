/*
 * Drives CutEffectActivity under Robolectric with native graphics. Each test seeds
 * MaskEditActivity's static bitmaps with a 40x30 gradient photo and a 10x10 white mask square,
 * opens the editor, taps its controls, then decodes the files it wrote. The save test walks the
 * save panel through a first save, Save New, Overwrite and Cancel against one sticker folder; the
 * share tests read the path and size from the intent the editor starts. Background work runs on
 * real threads, so await alternates real sleeps with idling the main looper until a toast or view
 * state appears.
 */
package meltadex.blurimage.background.bokeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import meltadex.blurimage.background.bokeh.aimask.MaskEditActivity;
import meltadex.blurimage.background.bokeh.app.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** CutEffectActivity saves the cut-out as a sticker PNG and exports it to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutEffectSaveShareTest {
    /**
     * The test only passes this path and hashes it; the pixels come from the statics.
     */
    private static final String PHOTO = "/sdcard/DCIM/photo.jpg";
    /**
     * Filled by openFromMaskEditor; assertCutOut and the share test compare output pixels against
     * it.
     */
    private final Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

    /** Opens the editor as the mask editor's OK does: bitmaps in its statics, the photo's path as the extra. */
    private CutEffectActivity openFromMaskEditor() {
        Bitmap mask = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // Every pixel differs by position, e.g. (12, 9) is rgb(72, 72, 100), so a shifted
                // or mirrored cut-out fails the exact comparison.
                photo.setPixel(x, y, Color.rgb(x * 6, y * 8, 100));
                // The mask covers x 10 to 19 and y 8 to 17, a 10x10 square; the rest stays
                // transparent.
                if (x >= 10 && x < 20 && y >= 8 && y < 18) {
                    mask.setPixel(x, y, Color.WHITE);
                }
            }
        }
        // A mutable copy, so the reference photo stays apart from whatever the editor does with
        // the static bitmap.
        MaskEditActivity.sourceBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        MaskEditActivity.maskBitmap = mask;
        // 257 is the SelIndex the picker forwards to CutEffectActivity, as ImagePickerActivityTest
        // shows.
        Intent intent = new Intent().putExtra("SelIndex", 257).putExtra("loca_image_uri", PHOTO);
        return Robolectric.buildActivity(CutEffectActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms real sleep plus 50 ms of looper time, about 10 seconds,
        // before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the preview (past its 500 ms debounce) and returns the SaveActionView it shows. */
    private static View showSaveView(CutEffectActivity editor) throws InterruptedException {
        // A real sleep rather than looper time; 550 ms clears the 500 ms window with 50 ms to
        // spare.
        Thread.sleep(550);
        editor.findViewById(R.id.bk_gp_ytu_xfaj_hzy_htsyfnsjw_gp_i).performClick();
        // The panel is the sticker layer's only child; tapping Save or Cancel removes it, as the
        // test checks.
        assertEquals(1, editor.stickerLayer.getChildCount());
        return editor.stickerLayer.getChildAt(0);
    }

    @Test
    public void saveWritesTheCutOutThenSaveNewAddsAFileOverwriteReplacesItAndCancelCloses() throws Exception {
        CutEffectActivity editor = openFromMaskEditor();
        // The sticker name uses the path's String hash with a minus sign written as n, so a hash
        // of -123 becomes n123.
        String hash = String.valueOf(PHOTO.hashCode()).replace('-', 'n');
        // The test counts the files in this folder, so it relies on the folder starting empty.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name) + "/Sticker");
        File sticker = new File(dir, "Sticker_" + hash + ".png");

        View panel = showSaveView(editor);
        // First save: the label reads Save and the overwrite button is hidden, because no sticker
        // file exists yet.
        assertEquals("Save", ((TextView) panel.findViewById(R.id.bk_gp_xfajGysYjcyAnjb_gp_i)).getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.bk_gp_wjuqfhjGys_gp_i).getVisibility());
        panel.findViewById(R.id.bk_gp_xfajGys_gp_i).performClick();
        // The panel goes as soon as Save is tapped; the write finishes later, signalled by the
        // toast.
        assertEquals(0, editor.stickerLayer.getChildCount());
        await(() -> "Save Success!".equals(ShadowToast.getTextOfLatestToast()));
        assertCutOut(decode(sticker));

        // The file exists: the panel offers Save New (a second file) and Overwrite.
        ShadowToast.reset();
        panel = showSaveView(editor);
        assertEquals("Save New", ((TextView) panel.findViewById(R.id.bk_gp_xfajGysYjcyAnjb_gp_i)).getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bk_gp_wjuqfhjGys_gp_i).getVisibility());
        panel.findViewById(R.id.bk_gp_xfajGys_gp_i).performClick();
        await(() -> "Save Success!".equals(ShadowToast.getTextOfLatestToast()));
        // listFiles gives no fixed order, so the new file is whichever entry is not the first
        // sticker.
        File[] files = dir.listFiles();
        assertEquals(2, files.length);
        File second = files[0].equals(sticker) ? files[1] : files[0];
        // Save New keeps the base name and adds one or more digits before .png.
        assertTrue(second.getName().matches("Sticker_" + hash + "\\d+\\.png"));
        assertCutOut(decode(second));

        // Clearing the earlier toast makes await wait for this save's own message.
        ShadowToast.reset();
        // Corrupting the original proves Overwrite rewrites it: afterwards it decodes to the
        // cut-out again and the count stays 2.
        Files.write(sticker.toPath(), new byte[]{1, 2, 3});
        showSaveView(editor).findViewById(R.id.bk_gp_wjuqfhjGys_gp_i).performClick();
        await(() -> "Save Success!".equals(ShadowToast.getTextOfLatestToast()));
        assertCutOut(decode(sticker));
        assertEquals(2, dir.listFiles().length);

        ShadowToast.reset();
        // Cancel closes the panel with no write and no toast; the 300 ms sleep and idle give any
        // stray save time to appear.
        showSaveView(editor).findViewById(R.id.bk_gp_hfshjqXfajGys_gp_i).performClick();
        assertEquals(0, editor.stickerLayer.getChildCount());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, dir.listFiles().length);
    }

    /**
     * decodeStream returns null when the bytes are not an image; assertCutOut's first check
     * catches that.
     */
    private static Bitmap decode(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The photo's pixels where the mask is opaque, transparent around them. */
    private void assertCutOut(Bitmap png) {
        assertNotNull(png);
        // Starting at width and height lets any non-transparent pixel lower them, leaving the
        // top-left corner of the visible area.
        int left = png.getWidth();
        int top = png.getHeight();
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                if (Color.alpha(png.getPixel(x, y)) != 0) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                }
            }
        }
        // The PNG may be cropped to the subject, so it only has to be larger than the 10x10
        // square.
        assertTrue(png.getWidth() > 10 && png.getHeight() > 10);
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                // Maps each output pixel into photo coordinates by aligning the visible top-left
                // with mask corner (10, 8); e.g. with left 5 and top 5, output (5, 5) maps to
                // photo (10, 8).
                int sx = x - left + 10;
                int sy = y - top + 8;
                boolean inMask = sx >= 10 && sx < 20 && sy >= 8 && sy < 18;
                // Inside the square the pixel must equal the photo exactly; everywhere else it
                // must be fully transparent, 0.
                assertEquals(inMask ? photo.getPixel(sx, sy) : 0, png.getPixel(x, y));
            }
        }
    }

    @Test
    public void shareSavesTheImageAndOpensTheShareScreenWithItsPathAndSize() throws Exception {
        CutEffectActivity editor = openFromMaskEditor();

        editor.findViewById(R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i).performClick();
        ShadowLooper.idleMainLooper(); // turns ButterKnife's shared click switch back on

        // With no background picked, the shared image is the whole 40x30 photo, so the size extras
        // match it.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(40, share.getIntExtra("image_save_width", 0));
        assertEquals(30, share.getIntExtra("image_save_height", 0));
        File saved = new File(share.getStringExtra("image_save_path"));
        // Shared images go directly under Pictures/<app name>, not into the Sticker subfolder.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name)), saved.getParentFile());
        Bitmap image = decode(saved);
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());
        // Sums per-channel absolute differences over 1200 pixels and 3 channels, hence the 3600
        // divisor; a mean under 8 tolerates small encoding differences.
        long diff = 0;
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                int a = image.getPixel(x, y);
                int b = photo.getPixel(x, y);
                diff += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        assertTrue("mean difference " + diff / 3600.0, diff / 3600.0 < 8);
    }

    @Test
    public void shareAfterPickingABackgroundSavesTheBackgroundWithTheCutOutOnIt() throws Exception {
        CutEffectActivity editor = openFromMaskEditor();
        // 80x60 is twice the photo's size, so the shared image must take the background's
        // dimensions.
        File bg = new File(editor.getCacheDir(), "bg.png");
        Bitmap green = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(bg)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Idling first lets the effect strip bind its view holders before position 0 is looked up.
        ShadowLooper.idleMainLooper();
        editor.effectListView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bk_gp_nrlAnjb_gp_i).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Result code 4 with loca_bg_uri is how the picker answers a background request, as
        // ImagePickerActivityTest shows.
        shadowOf(editor).receiveResult(picker, 4, new Intent().putExtra("loca_bg_uri", bg.getPath()));
        // Loading runs in the background; wait until the background view is shown and the cut-out
        // sticker sits on the canvas.
        await(() -> editor.bgImageView.getVisibility() == View.VISIBLE && editor.stickerCanvas.getItemCount(0f) > 0);

        editor.findViewById(R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i).performClick();
        ShadowLooper.idleMainLooper();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(80, share.getIntExtra("image_save_width", 0));
        assertEquals(60, share.getIntExtra("image_save_height", 0));
        Bitmap image = decode(new File(share.getStringExtra("image_save_path")));
        int greenish = 0;
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 80; x++) {
                int c = image.getPixel(x, y);
                // Counts near-pure green pixels: red plus blue plus green's shortfall from 255
                // must stay under 60, e.g. rgb(10, 240, 10) scores 35.
                if (Color.red(c) + Color.blue(c) + 255 - Color.green(c) < 60) {
                    greenish++;
                }
            }
        }
        // 4800 is the whole 80x60 image and 2400 is half: green must cover more than half, while
        // the cut-out keeps it below all.
        assertTrue("background pixels " + greenish, greenish > 2400 && greenish < 4800);
    }
}
