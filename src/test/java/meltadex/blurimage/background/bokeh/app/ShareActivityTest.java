/*
 * Tests ShareActivity, opened the way the editor's export opens it. openForSavedImage inserts a
 * media-store row, writes a small JPEG at the path the provider assigns, and passes that path and
 * size as extras. Clicks go through tap, which idles the main looper after each one. The tests
 * check the loaded preview, the send intents for a named app and for any app, the toast shown when
 * the app is missing, the home button, and that the media lookup closes its cursor.
 */
package meltadex.blurimage.background.bokeh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.aimask.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.SharePackages;

/** The share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /**
     * The media row's URI is kept so that the stream shared later can be matched to it by its last
     * path segment.
     */
    private Uri mediaUri;

    /**
     * Opens the screen as the editor's export does, for a saved JPEG that the media store lists.
     * Robolectric's media provider refuses the legacy "_data" insert that MediaUtils makes for an
     * unlisted file and picks the file's path itself, so the image is written where it says.
     */
    private ShareActivity openForSavedImage() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_1.jpg");
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Bokeh/");
        mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        String path;
        // The provider chooses the file path itself, so it is read back from the "_data" column of
        // the new row.
        try (Cursor cursor = resolver.query(mediaUri, new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        File file = new File(path);
        // The parent folder may not exist yet, and FileOutputStream would fail without it.
        file.getParentFile().mkdirs();
        // The image is 60 by 40, matching the size extras, so the shown bitmap can be checked
        // against both.
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent().putExtra("image_save_path", path)
                .putExtra("image_save_width", 60).putExtra("image_save_height", 40);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /**
     * ButterKnife's click listeners share one static switch that the main looper turns back on after
     * each click, so every tap is followed by an idle (as between two real taps).
     */
    private static void tap(ShareActivity share, int id) {
        share.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheImageAndSendsItToTheInstalledNamedApp() throws Exception {
        // Registering a package under the named app's id makes that share button find it
        // installed.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = SharePackages.FACEBOOK;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        ShareActivity share = openForSavedImage();

        // The image loads asynchronously, so the test polls up to 200 times at 50 ms, idling each
        // time so the posted result reaches the ImageView.
        for (int i = 0; i < 200 && !(share.sharedImage.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Bitmap shown = ((BitmapDrawable) share.sharedImage.getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(40, shown.getHeight());

        tap(share, R.id.bk_gp_xmfwj_ya_kfhjgttp_gp_i);
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(SharePackages.FACEBOOK, send.getPackage());
        assertEquals(mediaUri.getLastPathSegment(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void theMediaLookupClosesItsCursor() throws Exception {
        // The first open creates the media row and the intent. The close guard is then reset so
        // that only the second open's leaks are counted.
        Intent again = openForSavedImage().getIntent();
        ShadowCloseGuard.reset();
        Robolectric.buildActivity(ShareActivity.class, again).setup();
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // Any unclosed resource reported for a Cursor fails the test.
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void aMissingAppGivesTheToastMoreSendsToAnyAppAndHomeOpensTheHomeScreen() throws Exception {
        ShareActivity share = openForSavedImage();

        // Without the app installed, nothing is started and only the toast appears.
        tap(share, R.id.bk_gp_xmfwj_ya_nsxyflwfr_gp_i);
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals(share.getString(R.string.fv_gp_fuu_st_nsxyfqqji_gp_vs), ShadowToast.getTextOfLatestToast());

        // This button sends the same image with no package set, so any app may take it.
        tap(share, R.id.bk_gp_xmfwj_ya_rtwj_gp_i);
        Intent any = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, any.getAction());
        assertNull(any.getPackage());

        // Home opens SplashActivity and finishes the share screen.
        tap(share, R.id.bk_gp_gfw_na_wnlmy_gp_i);
        assertEquals(SplashActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }
}
