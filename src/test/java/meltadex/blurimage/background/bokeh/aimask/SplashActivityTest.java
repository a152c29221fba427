/*
 * Exercises SplashActivity, the home screen. The edit button opens the picker when storage
 * permission is held. When permission is denied, it leads to a rationale dialog or a settings
 * dialog. The tests also cover the exit dialog shown on back, the preview bitmap across stop and
 * restart, and the startup work that copies a raw resource into files and stores remote config
 * values. Clicks are followed by a main-looper idle, because the listeners stay disabled until
 * that turn runs.
 */
package meltadex.blurimage.background.bokeh.aimask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import meltadex.blurimage.background.bokeh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The activity requests both storage permissions in this order, and the grant results below
     * follow the same order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** A click, then the main looper's turn that re-arms ButterKnife's debounced listeners. */
    private static void click(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editWithStorageGrantedOpensThePickerWith257() {
        // Permissions are granted before the activity is built, so the click finds them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();

        click(home.findViewById(R.id.bk_gp_jinyGys_gp_i));

        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // SelIndex 257 tells the picker it was opened from the home screen's edit button.
        assertEquals(257, picker.getIntExtra("SelIndex", 0));
    }

    @Test
    public void editWithStorageDeniedAsksThenShowsRationaleAndSettingsDialogs() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();

        click(home.findViewById(R.id.bk_gp_jinyGys_gp_i));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // This takes out any activity the click queued, so the later check sees only the settings
        // page.
        shadowOf(home).getNextStartedActivity();

        // Denied for good (no rationale): the settings dialog, whose OK opens the app's settings page.
        home.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.fv_gp_ujwrnxxnts_sjajw_fxpflfns_gp_vs), shadowOf(settings).getMessage().toString());
        click(settings.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // Denied once, with a rationale due: Edit shows the rationale first.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        click(home.findViewById(R.id.bk_gp_jinyGys_gp_i));
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.fv_gp_ujwrnxxnts_wfyntsfqj_gp_vs), shadowOf(rationale).getMessage().toString());
    }

    @Test
    public void backShowsTheExitDialogWhoseOkFinishes() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Back does not finish directly; only the exit dialog's positive button does.
        home.onBackPressed();

        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.fv_gp_uwtruy_k_h_gp_vs), shadowOf(exit).getTitle().toString());
        click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());
    }

    @Test
    public void stopLeavesNoRecycledBitmapInThePreviewAndStartShowsItAgain() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity home = controller.get();
        controller.pause().stop();
        // After stop, the preview's drawable holds no bitmap, so a recycled bitmap is never left
        // on screen.
        assertNull(((BitmapDrawable) home.previewImage.getDrawable()).getBitmap());
        // Restart loads a live bitmap into the preview again.
        controller.restart();
        assertFalse(((BitmapDrawable) home.previewImage.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void startCopiesThePublicKeyAndStoresTheRemoteConfigValues() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File copy = new File(home.getFilesDir(), "pubpem.data");
        // The copy is written off the main thread, so the test polls up to 100 times at 50 ms,
        // about 5 seconds, until the file has bytes.
        for (int i = 0; i < 100 && copy.length() == 0; i++) {
            Thread.sleep(50);
        }
        try (InputStream raw = home.getResources().openRawResource(R.raw.bk_gp_uzgujr_gp_r)) {
            // The copy must match the raw resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        // The config values are stored by work posted to the main looper, so it is idled before
        // the preferences are read.
        ShadowLooper.idleMainLooper();
        assertEquals("TTT", home.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE).getString("RequestCfg", null));
        assertTrue(home.getSharedPreferences("sp_rate_prefs", Context.MODE_PRIVATE).contains("rate_position"));
    }
}
