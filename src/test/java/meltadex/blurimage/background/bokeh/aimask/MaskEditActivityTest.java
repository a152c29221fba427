/*
 * Drives MaskEditActivity through its two entry paths and checks the mask it leaves behind. From
 * the editor, the source and mask bitmaps are set in the activity's static fields before setup,
 * together with the "From" extra. From the picker, an image path and SelIndex extra are passed,
 * and the keying URL is read from the "SplashCfg" preferences. The static fields carry bitmaps
 * both in and out of the activity, so each test reads its result there, and clearStatics empties
 * them after every test.
 */
package meltadex.blurimage.background.bokeh.aimask;

import static meltadex.blurimage.background.bokeh.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import meltadex.blurimage.background.bokeh.CutEffectActivity;
import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.StubServerProcess;
import unnamed.BitmapHelper;

/** The mask editor, opened by the editor's cut button or by the picker with an image path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskEditActivityTest {

    @After
    public void clearStatics() {
        // The fields are static and outlive the activity, so a bitmap left here would be picked up
        // by the next test's activity.
        MaskEditActivity.sourceBitmap = null;
        MaskEditActivity.maskBitmap = null;
    }

    /**
     * The statics must be set before setup(), because the activity reads them during its lifecycle
     * rather than from the intent.
     */
    private static MaskEditActivity openFromEditor(Bitmap source, Bitmap mask) {
        MaskEditActivity.sourceBitmap = source;
        MaskEditActivity.maskBitmap = mask;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskEditActivity.class)
                .putExtra("From", "fromCutEffect");
        return Robolectric.buildActivity(MaskEditActivity.class, intent).setup().get();
    }

    /** A stroke through the middle of the canvas, which is the middle of the fitted photo. */
    private static void strokeAcrossCentre(MaskEditActivity activity) {
        View brush = activity.findViewById(R.id.bk_gp_xuqfxmAnjb_gp_i);
        // The stroke runs from x-10 to x+10 on the centre row, a 20-pixel line with the mask's
        // centre pixel under it.
        float x = brush.getWidth() / 2f, y = brush.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up carry times t, t+10 and t+20 so the view sees one ordered gesture.
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 10, y, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 10, y, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 10, y, 0));
    }

    private static int centreAlpha(MaskEditActivity activity) {
        // Reads the mask the view currently holds; an alpha of 255 means painted and 0 means
        // clear.
        Bitmap mask = activity.maskView.getCanvasBitmap(0, 'o');
        return Color.alpha(mask.getPixel(mask.getWidth() / 2, mask.getHeight() / 2));
    }

    private static boolean undoEnabled(MaskEditActivity activity) {
        return activity.findViewById(R.id.bk_gp_xuqfxm_zsiz_htsyfnsjw_gp_i).isEnabled();
    }

    @Test
    public void fromEditorStrokesUndoRedoEraseAndDoneReturns293WithEditedMask() {
        Bitmap source = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // A fresh ARGB_8888 bitmap is all transparent, so before any stroke the centre alpha is 0.
        Bitmap given = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        MaskEditActivity activity = openFromEditor(source, given);
        // Nothing has been drawn yet, so there is nothing to revert.
        assertFalse(undoEnabled(activity));

        strokeAcrossCentre(activity);
        assertEquals(255, centreAlpha(activity));
        assertTrue(undoEnabled(activity));

        // Reverting the stroke clears the centre back to 0 and enables the second button, whose
        // click repaints it to 255.
        activity.findViewById(R.id.bk_gp_xuqfxm_zsiz_htsyfnsjw_gp_i).performClick();
        assertEquals(0, centreAlpha(activity));
        assertTrue(activity.findViewById(R.id.bk_gp_xuqfxm_wjiz_htsyfnsjw_gp_i).isEnabled());
        activity.findViewById(R.id.bk_gp_xuqfxm_wjiz_htsyfnsjw_gp_i).performClick();
        assertEquals(255, centreAlpha(activity));

        // After this button, a tap with no move clears the centre pixel, and the tap counts as its
        // own step that the revert button can restore.
        activity.findViewById(R.id.bk_gp_xuqfxm_xtqi_ufnsy_htsyfnsjw_gp_i).performClick();
        View brush = activity.findViewById(R.id.bk_gp_xuqfxmAnjb_gp_i);
        long t = SystemClock.uptimeMillis();
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, brush.getWidth() / 2f, brush.getHeight() / 2f, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, brush.getWidth() / 2f, brush.getHeight() / 2f, 0));
        assertEquals(0, centreAlpha(activity));
        activity.findViewById(R.id.bk_gp_xuqfxm_zsiz_htsyfnsjw_gp_i).performClick();
        assertEquals(255, centreAlpha(activity));

        // Done reports result 293 and replaces the static mask with the edited one: 600 wide,
        // opaque at the centre (300, 200) and clear at the corner (5, 5). The bitmap that was
        // passed in stays unrecycled.
        activity.findViewById(R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i).performClick();
        assertEquals(293, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap edited = MaskEditActivity.maskBitmap;
        assertEquals(600, edited.getWidth());
        assertEquals(255, Color.alpha(edited.getPixel(300, 200)));
        assertEquals(0, Color.alpha(edited.getPixel(5, 5)));
        assertFalse(given.isRecycled());
    }

    @Test
    public void cancelFromEditorLeavesTheGivenMask() {
        Bitmap source = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Bitmap given = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        // buildActivity only creates the activity; the statics are read at setup(), so setting
        // them afterwards still works.
        ActivityController<MaskEditActivity> controller = Robolectric.buildActivity(MaskEditActivity.class,
                new Intent().putExtra("From", "fromCutEffect"));
        MaskEditActivity.sourceBitmap = source;
        MaskEditActivity.maskBitmap = given;
        MaskEditActivity activity = controller.setup().get();
        strokeAcrossCentre(activity);

        // Back from the editor also reports 293, but it must not publish the stroke.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(293, shadowOf(activity).getResultCode());
        // The activity is destroyed before the checks, so teardown must neither swap nor recycle
        // the bitmaps it was given.
        controller.pause().stop().destroy();
        assertSame(given, MaskEditActivity.maskBitmap);
        assertSame(source, MaskEditActivity.sourceBitmap);
        assertFalse(given.isRecycled() || source.isRecycled());
        // The given mask is still clear where the stroke crossed it, so the stroke went onto a
        // copy.
        assertEquals(0, Color.alpha(given.getPixel(300, 200)));
    }


    /** Opens the editor as the picker does and waits until its loading overlay is gone. */
    private static ActivityController<MaskEditActivity> openPath(String path, String keyingUrl) throws Exception {
        // commit() writes synchronously, so the URL is stored before the activity starts its
        // keying request.
        RuntimeEnvironment.getApplication().getSharedPreferences("SplashCfg", Context.MODE_PRIVATE).edit()
                .putString("KeyingUrl", keyingUrl).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskEditActivity.class)
                .putExtra("loca_image_uri", path).putExtra("SelIndex", 3);
        ActivityController<MaskEditActivity> controller = Robolectric.buildActivity(MaskEditActivity.class, intent).setup();
        View loading = controller.get().findViewById(R.id.bk_gp_rfpxAnjb_gp_i);
        // Both conditions are needed: a mask is published and the loading overlay is gone, whether
        // the request succeeded or failed.
        waitFor(() -> MaskEditActivity.maskBitmap != null && loading.getVisibility() == View.GONE);
        return controller;
    }

    @Test
    public void cancelWhileTheKeyingRequestIsPendingThenItsFailureLeavesNoMask() throws Exception {
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pending.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<Socket> request = new AtomicReference<>();
        // Port 0 picks a free port. The server accepts the connection but never answers, so the
        // request stays pending until the socket is closed.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try {
                    request.set(server.accept());
                } catch (IOException ignored) {
                }
            }).start();
            RuntimeEnvironment.getApplication().getSharedPreferences("SplashCfg", Context.MODE_PRIVATE).edit().putString("KeyingUrl",
                    "http://127.0.0.1:" + server.getLocalPort() + "/Material_library/public/V1/Keying/postImg").commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskEditActivity.class)
                    .putExtra("loca_image_uri", file.getAbsolutePath()).putExtra("SelIndex", 3);
            ActivityController<MaskEditActivity> controller = Robolectric.buildActivity(MaskEditActivity.class, intent).setup();
            // Waiting for the accepted socket makes sure the request is in flight before the
            // screen is cancelled.
            waitFor(() -> request.get() != null);
            controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            controller.pause().stop().destroy();
            request.get().close(); // the request fails
        }
        // The failure toast shows that the request has ended. Even after that late failure, both
        // statics stay null, so a cancelled screen publishes nothing.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(MaskEditActivity.sourceBitmap);
        assertNull(MaskEditActivity.maskBitmap);
    }

    @Test
    public void automaticMaskComesFromTheKeyingServerIsCachedAndFailureLeavesABlankMask() throws Exception {
        // A bright square on a dark ground: the server keys the square.
        Bitmap photo = Bitmap.createBitmap(601, 401, Bitmap.Config.ARGB_8888);
        // The photo is 601 by 401 with a white square from (200, 100) to (400, 300), so (300, 200)
        // lies inside the square and (50, 50) lies outside it.
        photo.eraseColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(photo).drawRect(200, 100, 400, 300, paint);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String path = file.getAbsolutePath();
        // Nothing listens on loopback port 1, so the request fails at once.
        String deadUrl = "http://127.0.0.1:1/Material_library/public/V1/Keying/postImg";

        ActivityController<MaskEditActivity> failed = openPath(path, deadUrl);
        // The loaded source comes out 600 wide although the file is 601. After the failure the
        // mask is blank: the centre alpha is 0.
        assertEquals(600, MaskEditActivity.sourceBitmap.getWidth());
        assertEquals(0, Color.alpha(MaskEditActivity.maskBitmap.getPixel(300, 200)));
        failed.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        failed.pause().stop().destroy();
        // Leaving the path-opened screen with back clears the static mask.
        assertEquals(null, MaskEditActivity.maskBitmap);

        ActivityController<MaskEditActivity> keyed = openPath(path,
                StubServerProcess.baseUrl() + "/Material_library/public/V1/Keying/postImg");
        Bitmap mask = MaskEditActivity.maskBitmap;
        assertEquals(600, mask.getWidth());
        // The server's mask is opaque on the square and clear on the dark ground.
        assertEquals(255, Color.alpha(mask.getPixel(300, 200)));
        assertEquals(0, Color.alpha(mask.getPixel(50, 50)));
        // A successful keying saves the mask at the path BitmapHelper derives from the image path.
        assertTrue(new File(BitmapHelper.getMaskPath("", 0, 0, keyed.get(), path)).exists());
        // Done from the picker path starts CutEffectActivity, forwards SelIndex 3 and keeps the
        // source bitmap in the static.
        keyed.get().findViewById(R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i).performClick();
        Intent next = shadowOf(keyed.get()).getNextStartedActivity();
        assertEquals(CutEffectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("SelIndex", -1));
        assertNotNull(MaskEditActivity.sourceBitmap);
        keyed.pause().stop().destroy();
        clearStatics(); // the cut screen takes the bitmaps

        // This reuses the dead URL, yet the centre is opaque, so the saved mask is used instead of
        // a new request.
        openPath(path, deadUrl);
        assertEquals(255, Color.alpha(MaskEditActivity.maskBitmap.getPixel(300, 200)));
    }
}
