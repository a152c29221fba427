/*
 * Launches BokehPipEditActivity with an intent that carries a frame index and the path of a
 * solid-blue JPEG, waits until background work has cut the frame and placed the photo, and then
 * inspects the activity's fields and views. Compositing is checked by sampling pixels: the photo's
 * blue must appear inside the mask hole, and the frame asset's own colours outside it. The tests
 * cover the frame list, switching frames, sharing the saved result, the compare and back buttons,
 * and two-finger rotation of the photo. Every test starts through open(), and every frame change
 * is followed by waitForFrame(), which pumps the main looper while the background threads finish.
 */
package meltadex.blurimage.background.bokeh.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.app.ShareActivity;
import unnamed.ImageTransformView;

/** The frame editor, opened as the picker opens it (SelIndex, loca_image_uri = photo path). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BokehPipEditActivityTest {
    // Holes (opaque rectangles) of the masks image/effect_1_2.png and image/effect_2_2.png, in frame pixels.
    private static final Rect HOLE_1 = new Rect(80, 80, 640, 640);
    private static final Rect HOLE_2 = new Rect(120, 200, 600, 760);

    @Test
    public void openListsTheFramesAndPutsThePhotoInTheFirstHoleAnotherPickMovesTheSamePhoto() throws Exception {
        // With -1 as SelIndex, the assertions below expect the first frame, P1 with HOLE_1.
        BokehPipEditActivity pip = open(-1);

        // Four frames are listed, and row 0 is labelled P1.
        assertEquals(4, pip.imageListView.getAdapter().getItemCount());
        assertEquals("P1", ((TextView) pip.imageListView.getChildAt(0).findViewById(R.id.bk_gp_yjcyAnjb_gp_i)).getText());
        // The frame handed to the view has the mask's hole cut out of it.
        assertEquals(0, Color.alpha(pip.currentFrameBitmap.getPixel(HOLE_1.centerX(), HOLE_1.centerY())));
        // Point (20, 20) lies above and left of HOLE_1, which starts at 80, so the frame stays
        // opaque there.
        assertEquals(255, Color.alpha(pip.currentFrameBitmap.getPixel(20, 20)));
        assertPhotoFillsHoleOnly(draw(pip.stickerOverlayView), 1, HOLE_1, pip.currentFrameBitmap.getWidth());
        // Kept so that, after the switch, the test can prove the same sticker object was moved
        // rather than replaced.
        ImageTransformView photo = pip.pipSticker;

        // Tapping the thumbnail of row 1 selects P2, whose hole is HOLE_2.
        pip.imageListView.getChildAt(1).findViewById(R.id.bk_gp_nrlAnjb_gp_i).performClick();
        waitForFrame(pip);

        assertSame(photo, pip.pipSticker);
        // A count of 1 proves that the switch added no second sticker.
        assertEquals(1, pip.stickerOverlayView.getItemCount(0));
        assertPhotoFillsHoleOnly(draw(pip.stickerOverlayView), 2, HOLE_2, pip.currentFrameBitmap.getWidth());
    }

    @Test
    public void aFramePickedWhileAnotherIsCutIsAppliedWhenTappedAgain() throws Exception {
        BokehPipEditActivity pip = open(-1);

        // Both taps happen before any waiting, so the tap on row 1 arrives while P3 is still being
        // cut.
        pip.imageListView.getChildAt(2).findViewById(R.id.bk_gp_nrlAnjb_gp_i).performClick();
        pip.imageListView.getChildAt(1).findViewById(R.id.bk_gp_nrlAnjb_gp_i).performClick();
        waitForFrame(pip);
        // Only the first pick lands; the P2 tap made during the cut is not applied later on its
        // own.
        assertEquals("P3", pip.selectedItem.title);

        // Tapping the same row again once the cut is done does apply P2.
        pip.imageListView.getChildAt(1).findViewById(R.id.bk_gp_nrlAnjb_gp_i).performClick();
        waitForFrame(pip);
        assertEquals("P2", pip.selectedItem.title);
        assertPhotoFillsHoleOnly(draw(pip.stickerOverlayView), 2, HOLE_2, pip.currentFrameBitmap.getWidth());
    }

    @Test
    public void shareSavesTheComposedFrameAndOpensShareActivity() throws Exception {
        BokehPipEditActivity pip = open(-1);

        pip.findViewById(R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i).performClick();
        // Runs the posted save so that the share activity has been started before it is read.
        ShadowLooper.idleMainLooper();

        Intent share = shadowOf(pip).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The save size is 720 × 960, and that width becomes frameWidth below, giving a scale of
        // 1.
        assertEquals(720, share.getIntExtra("image_save_width", 0));
        assertEquals(960, share.getIntExtra("image_save_height", 0));
        Bitmap saved;
        // Reads the saved file back from the path in the extra, so the check covers what was
        // written to disk, not the in-memory bitmap.
        try (FileInputStream in = new FileInputStream(share.getStringExtra("image_save_path"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(720, saved.getWidth());
        assertEquals(960, saved.getHeight());
        assertPhotoFillsHoleOnly(saved, 1, HOLE_1, 720);
    }

    @Test
    public void holdingCompareShowsThePhotoAloneAndReleaseBringsTheBackgroundBackBackFinishes() throws Exception {
        BokehPipEditActivity pip = open(-1);
        View compare = pip.findViewById(R.id.bk_gp_hruGys_gp_i);

        // Pressing compare swaps the result view for pressedImageView, which shows sourceBitmap
        // itself.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertEquals(View.INVISIBLE, pip.resultImageView.getVisibility());
        assertEquals(View.VISIBLE, pip.pressedImageView.getVisibility());
        assertSame(pip.sourceBitmap, ((BitmapDrawable) pip.pressedImageView.getDrawable()).getBitmap());
        // Releasing restores the result view and hides both the pressed and overlay views.
        touch(compare, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, pip.resultImageView.getVisibility());
        assertEquals(View.INVISIBLE, pip.pressedImageView.getVisibility());
        assertEquals(View.INVISIBLE, pip.overlayImageView.getVisibility());

        pip.findViewById(R.id.bk_gp_ytu_gfhp_htsyfnsjw_gp_i).performClick();
        // The back button finishes the activity rather than showing any prompt.
        assertTrue(pip.isFinishing());
        // ButterKnife's click debounce re-enables clicks through a posted task.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRepositoryIndexOpensOnThatFrame() throws Exception {
        // Repository index 9 is P2, the second entry of the frame list.
        BokehPipEditActivity pip = open(9);

        // The frame chosen by the index also gets HOLE_2 filled, not just the title set.
        assertEquals("P2", pip.selectedItem.title);
        assertPhotoFillsHoleOnly(draw(pip.stickerOverlayView), 2, HOLE_2, pip.currentFrameBitmap.getWidth());
    }

    @Test
    public void aTwoFingerTurnRotatesThePhotoAlsoWithTheSecondFingerNearTheViewsLeftOrTopEdge() throws Exception {
        BokehPipEditActivity pip = open(-1);

        // The view sits at (55, 50) on the screen, so these second fingers are well inside the screen.
        for (float[] second : new float[][]{{8, 150}, {150, 8}}) {
            // Each turn is measured from the current angle, so the second case starts where the
            // first one left the photo.
            double before = angle(pip.pipSticker);
            turn(pip, 100, 100, second[0], second[1]);
            // The photo must follow the 20-degree turn of the fingers within 1 degree.
            assertEquals(before + 20, angle(pip.pipSticker), 1);
        }
    }

    /** Blue (the photo) inside the hole, near its corners too; the frame's own colour outside it. */
    private static void assertPhotoFillsHoleOnly(Bitmap shot, int n, Rect hole, int frameWidth) throws Exception {
        // The frame's own picture, decoded at its native size, is the reference for pixels outside
        // the hole.
        Bitmap frame = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("image/effect_" + n + "_1.jpg"));
        // k maps frame pixels to shot pixels; for example, a 360-pixel-wide shot of a 720-pixel
        // frame gives k = 0.5, so HOLE_1's centre (360, 360) is read at (180, 180).
        float k = shot.getWidth() / (float) frameWidth;
        // An 8-pixel inset keeps the corner samples off the hole's edge.
        int in = 8;
        int[][] inside = {{hole.centerX(), hole.centerY()}, {hole.left + in, hole.top + in}, {hole.right - in, hole.bottom - in}};
        for (int[] p : inside) {
            int c = shot.getPixel((int) (p[0] * k), (int) (p[1] * k));
            // Loose bounds let JPEG noise in the saved photo pass while still requiring a clearly
            // blue pixel.
            assertTrue("photo at " + p[0] + "," + p[1], Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60);
        }
        // The outside samples sit 8 pixels left of the hole at mid-height and 8 pixels below it at
        // mid-width; for HOLE_1 these are (72, 360) and (360, 648).
        int[][] outside = {{hole.left - in, hole.centerY()}, {hole.centerX(), hole.bottom + in}};
        for (int[] p : outside) {
            int c = shot.getPixel((int) (p[0] * k), (int) (p[1] * k));
            // The reference is read at unscaled frame coordinates, while the shot is read at the
            // scaled ones.
            int f = frame.getPixel(p[0], p[1]);
            // Each channel may differ from the reference frame by up to 29.
            assertTrue("frame at " + p[0] + "," + p[1], Math.abs(Color.red(c) - Color.red(f)) < 30
                    && Math.abs(Color.green(c) - Color.green(f)) < 30 && Math.abs(Color.blue(c) - Color.blue(f)) < 30);
        }
    }

    private static BokehPipEditActivity open(int selIndex) throws Exception {
        // The photo is rewritten for every test at the same path under the app's files directory.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Quality 95 keeps the solid blue well within the thresholds used by
            // assertPhotoFillsHoleOnly.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BokehPipEditActivity.class)
                .putExtra("SelIndex", selIndex).putExtra("loca_image_uri", photo.getAbsolutePath());
        // setup() runs the full create, start and resume sequence, which starts loading the photo
        // named in the intent.
        BokehPipEditActivity pip = Robolectric.buildActivity(BokehPipEditActivity.class, intent).setup().get();
        waitForFrame(pip);
        // open() fails at once if the photo was never placed as a sticker.
        assertNotNull(pip.pipSticker);
        return pip;
    }

    /** The photo loads and each frame is cut on background threads; the progress overlay hides when done. */
    private static void waitForFrame(BokehPipEditActivity pip) throws Exception {
        // Up to 500 rounds, each idling 20 ms of looper time and then sleeping 10 ms of real time,
        // so the background threads can progress while the looper's clock is paused.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Both conditions are needed: a frame bitmap alone may exist while the progress
            // overlay is still showing.
            if (pip.currentFrameBitmap != null && pip.progressOverlay.getVisibility() == View.GONE) {
                // An extra 100 ms flushes any work posted after the overlay was hidden.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no frame placed");
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at (5, 5) in the view's own coordinates, sent straight to the view
        // rather than through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /** Fingers in the view's own pixels, sent through the window: the second turns 20 degrees about the first. */
    private static void turn(BokehPipEditActivity pip, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        // The view's offset in the window is added to every finger by fingers(), turning view
        // pixels into window pixels.
        pip.stickerOverlayView.getLocationInWindow(at);
        double a = Math.toRadians(20);
        // Rotates (x1, y1) by 20 degrees about (x0, y0); for (100, 100) and (8, 150), dx = -92 and
        // dy = 50, giving (-3.55, 115.52), which lies left of the view's own edge.
        float x2 = x0 + (float) ((x1 - x0) * Math.cos(a) - (y1 - y0) * Math.sin(a));
        float y2 = y0 + (float) ((x1 - x0) * Math.sin(a) + (y1 - y0) * Math.cos(a));
        // Puts pointer index 1 into the action's pointer-index bits, so the pointer-down and
        // pointer-up events name the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        View window = pip.getWindow().getDecorView();
        // Down, second down, move, second up, up: the move carries only the turned second finger
        // while the first stays still.
        window.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, at, x0, y0));
        window.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, at, x0, y0, x1, y1));
        window.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, at, x0, y0, x2, y2));
        window.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, at, x0, y0, x2, y2));
        window.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, at, x0, y0));
    }

    private static MotionEvent fingers(int action, int[] at, float... xy) {
        // Coordinates come in x, y pairs; the pointers get ids 0 to n - 1 in order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Built with x and y precision of 1 and zero for meta state, buttons, device, edge flags,
        // source and flags.
        return MotionEvent.obtain(now, now, action, n, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Direction of the photo's x axis on the view, in degrees. */
    private static double angle(ImageTransformView photo) {
        float[] axis = {1, 0};
        // mapVectors ignores translation, so only the rotation and scale in the matrix affect the
        // direction; atan2 returns it in degrees from -180 to 180.
        photo.buildMatrix(0, 0).mapVectors(axis);
        return Math.toDegrees(Math.atan2(axis[1], axis[0]));
    }

    private static Bitmap draw(View view) {
        // The snapshot is taken at the view's current laid-out size.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }
}
