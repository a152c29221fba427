/*
 * Runs ImagePickerActivity against a MediaStore authority answered by an in-memory SQLite
 * provider. setUp writes four images to real files: two JPEGs in DCIM/Camera, and a PNG and a GIF
 * in Pictures/Screens, with modification times that fix their order. The tests check the grid and
 * folder list, which activity a tap starts for each SelIndex, the result path used when
 * CutEffectActivity asks for a background, the album and camera buttons, and how a storage grant
 * resumes the action that asked for it. open waits up to about five seconds for the grid to fill,
 * because the gallery loads on a background thread.
 */
package meltadex.blurimage.background.bokeh.aimask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import meltadex.blurimage.background.bokeh.CutEffectActivity;
import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.common.BokehPipEditActivity;
import unnamed.GalleryImage;
import unnamed.Item;

/** The photo picker over a MediaStore provider that holds images this test wrote. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {
    /**
     * Granted or denied as a pair in the tests below.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set in setUp: Camera under public DCIM, Screens under Pictures on external storage.
     */
    private File camera, screens;

    /** Stands in for the host's media provider: an SQLite table that honours selection and order. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database that lives only as long as the provider.
            db = SQLiteDatabase.create(null);
            // Column names follow MediaStore's, so the picker's selection and sort order run as
            // real SQL.
            db.execSQL("create table images (_id integer primary key, _data text, _size integer, _display_name text, mime_type text, date_modified integer)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order go straight to SQLite, with no grouping.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // insert returns the new row id, appended to the uri; ids run 1 to 4 in insert order,
            // so id 3 is new.jpg.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Registers the provider under the MediaStore authority, so the activity's content
        // resolver reaches this table.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // FileProvider caches its roots per process; each Robolectric test has its own storage dir.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        screens = new File(Environment.getExternalStorageDirectory(), "Pictures/Screens");
        // Camera gets old (100) and new (300), Screens gets shot.png (400) and anim.gif (500);
        // ordering by date puts new.jpg first.
        addImage(camera, "old.jpg", "image/jpeg", 100);
        addImage(screens, "shot.png", "image/png", 400);
        addImage(camera, "new.jpg", "image/jpeg", 300);
        // The tests expect Screens to show one image, so the GIF row is left out of the grid and
        // count.
        addImage(screens, "anim.gif", "image/gif", 500);
        // selectedCode is static and the routing test changes it, so every test resets it.
        SplashActivity.selectedCode = 0;
    }

    private void addImage(File dir, String name, String mime, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Every file holds the same 40x30 solid picture; only folder, type and date differ.
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            // Anything that is not PNG is written as JPEG.
            bitmap.compress(mime.equals("image/png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        // Read after writing, so _size holds the file's real length.
        row.put("_size", file.length());
        row.put("_display_name", name);
        row.put("mime_type", mime);
        row.put("date_modified", modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Starts the picker as its callers do and waits for the gallery thread to fill the grid. */
    private ImagePickerActivity open(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), ImagePickerActivity.class);
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        // Up to 250 rounds of 20 ms; it returns even if the grid is still empty, leaving the
        // failure to the caller's asserts.
        for (int i = 0; i < 250 && activity.imageGrid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static String pathAt(ImagePickerActivity activity, int position) {
        return ((GalleryImage) activity.imageGrid.getAdapter().getItem(position)).getPath();
    }

    /** Taps the first grid cell and returns what the picker started. */
    private Intent tapFirst(Intent start) throws Exception {
        ImagePickerActivity activity = open(start);
        // Position 0 is the newest image of the folder shown first.
        activity.imageGrid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // The picker finishes itself after handing the image on.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(View view) {
        view.performClick();
        // Idling lets click work posted to the main looper complete before the asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gridListsTheCameraFolderNewestFirstAndTheDropDownHoldsBothFolders() throws Exception {
        ImagePickerActivity activity = open(new Intent().putExtra("SelIndex", 257));
        // Only the Camera folder is listed at first, newest first: new.jpg (300) before old.jpg
        // (100).
        assertEquals(2, activity.imageGrid.getAdapter().getCount());
        assertEquals(new File(camera, "new.jpg").getAbsolutePath(), pathAt(activity, 0));
        assertEquals(new File(camera, "old.jpg").getAbsolutePath(), pathAt(activity, 1));
        // The title shows the folder's last path segment, while the list items are titled by
        // absolute path.
        assertEquals("Camera", activity.folderNameView.getText().toString());
        assertEquals(View.VISIBLE, activity.hintView.getVisibility());

        click(activity.folderNameView);
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        ListAdapter folders = popup.getListView().getAdapter();
        assertEquals(2, folders.getCount());
        // The test does not fix the order of the folder list, so it finds the Screens row by its
        // title.
        int screensRow = ((Item) folders.getItem(0)).getTitle().equals(screens.getAbsolutePath()) ? 0 : 1;
        // Screens holds two rows but counts 1, since the GIF is not counted.
        assertEquals(1, ((Item) folders.getItem(screensRow)).getCount());

        // Folder switch: picking the other folder swaps the grid and the title and closes the list.
        popup.performItemClick(screensRow);
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertEquals("Screens", activity.folderNameView.getText().toString());
        assertEquals(1, activity.imageGrid.getAdapter().getCount());
        assertEquals(new File(screens, "shot.png").getAbsolutePath(), pathAt(activity, 0));
    }

    @Test
    public void tappingAnImageOpensTheEditorThatSelIndexNames() throws Exception {
        String newest = new File(camera, "new.jpg").getAbsolutePath();
        // SelIndex 257 goes to CutEffectActivity unchanged, together with the tapped file's path.
        Intent editor = tapFirst(new Intent().putExtra("SelIndex", 257));
        assertEquals(CutEffectActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(257, editor.getIntExtra("SelIndex", 0));
        assertEquals(newest, editor.getStringExtra("loca_image_uri"));

        // 258 goes to BokehPipEditActivity, with SelIndex passed on as -1.
        editor = tapFirst(new Intent().putExtra("SelIndex", 258));
        assertEquals(BokehPipEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(-1, editor.getIntExtra("SelIndex", 0));

        // >= 4096: the home screen's selectedCode picks the effect; an effect goes to the mask editor.
        SplashActivity.selectedCode = 4096 + 2;
        // 4096 + 2 goes to MaskEditActivity with SelIndex 2, the offset above 4096.
        editor = tapFirst(new Intent().putExtra("SelIndex", 4096 + 2));
        assertEquals(MaskEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("SelIndex", 0));

        // 4096 + 500 goes to BokehPipEditActivity instead, so not every offset routes to the mask
        // editor.
        SplashActivity.selectedCode = 4096 + 500;
        editor = tapFirst(new Intent().putExtra("SelIndex", 4096 + 500));
        assertEquals(BokehPipEditActivity.class.getName(), editor.getComponent().getClassName());

        // With no SelIndex extra at all, the tap still opens CutEffectActivity and forwards no
        // SelIndex.
        editor = tapFirst(new Intent());
        assertEquals(CutEffectActivity.class.getName(), editor.getComponent().getClassName());
        assertFalse(editor.hasExtra("SelIndex"));
        assertEquals(newest, editor.getStringExtra("loca_image_uri"));
    }

    @Test
    public void openedForABackgroundItReturnsResultFour() throws Exception {
        // intnet_from naming CutEffectActivity makes the picker answer with a result instead of
        // starting an editor.
        Intent forBackground = new Intent().putExtra("intnet_from", CutEffectActivity.class.getName());
        ImagePickerActivity activity = open(forBackground);
        activity.imageGrid.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // Nothing is started; the path comes back in loca_bg_uri with result code 4.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(4, shadow.getResultCode());
        assertEquals(pathAt(activity, 0), shadow.getResultIntent().getStringExtra("loca_bg_uri"));

        // The top bar's Back also answers 4, with no picture.
        activity = open(new Intent(forBackground));
        // A copy of the intent, so the second picker gets its own.
        click(activity.backButton);
        assertTrue(activity.isFinishing());
        assertEquals(4, shadowOf(activity).getResultCode());
        // The result intent exists but has no path; a missing loca_bg_uri is how no choice is
        // signalled.
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("loca_bg_uri"));

        // Opened from home, the hardware Back just finishes.
        activity = open(new Intent().putExtra("SelIndex", 257));
        // Hardware Back from home leaves the result at RESULT_CANCELED, unlike the background
        // case.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void albumAndCameraResultsOpenTheEditor() throws Exception {
        // Granted first, so the buttons act at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ImagePickerActivity activity = open(new Intent().putExtra("SelIndex", 257));
        click(activity.albumButton);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Row 3 is new.jpg; the editor receives this content uri as a string, not a file path.
        Uri chosen = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        // 100 ms of looper time lets the result handling post its start.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutEffectActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(chosen.toString(), editor.getStringExtra("loca_image_uri"));

        activity = open(new Intent().putExtra("SelIndex", 257));
        click(activity.cameraButton);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output uri uses the app's own package as authority and grants write access to the
        // camera app.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), output.getAuthority());
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The camera app writes its shot into the file behind the FileProvider URI it was handed.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), ".tmpb/take_photo_image.jpg"))) {
            // Writes five arbitrary bytes into .tmpb/take_photo_image.jpg, the file behind that
            // uri; only the length is checked later.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // Querying the uri reports size 5, proving the uri and the file are the same.
        try (Cursor c = activity.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(5, c.getLong(c.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutEffectActivity.class.getName(), editor.getComponent().getClassName());
        // After the camera, the editor gets a file path rather than the uri; its length of 5 ties
        // it to the bytes written.
        File shot = new File(editor.getStringExtra("loca_image_uri"));
        assertEquals(5, shot.length());
    }

    @Test
    public void cameraIsNotStartedWhenItsOutputFileCannotBeMade() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // a plain file where the shot's folder should be, so the output file cannot be created
        new File(Environment.getExternalStorageDirectory(), ".tmpb").createNewFile();
        ImagePickerActivity activity = open(new Intent().putExtra("SelIndex", 257));
        click(activity.cameraButton);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void grantingStorageRunsThePendingAlbumOrCameraAction() throws Exception {
        ImagePickerActivity activity = open(new Intent().putExtra("SelIndex", 257));
        click(activity.albumButton);
        // Without permission, the tap asks for it; Robolectric records the request as an
        // ACTION_REQUEST_PERMISSIONS activity start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Answering with both granted runs the remembered album action, so ACTION_PICK starts
        // next.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Denying again makes the second picker, for the camera, ask too.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        activity = open(new Intent().putExtra("SelIndex", 257));
        click(activity.cameraButton);
        asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The same grant now resumes the camera action, so the pending action follows the button
        // that was tapped.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
