/*
 * Sets up the home screen in onCreate: inflates and binds views, starts a background HandlerThread
 * and a PermissionHelper, starts config, event logging and rating checks, and then copies a raw
 * resource into a private file on that thread. onStart decodes the preview bitmap and onStop
 * recycles it, so the bitmap exists only while the screen is visible. onResume posts temp-cache
 * clearing to the same worker. The edit button checks storage permission and opens
 * ImagePickerActivity with a code, either at once or through the PermissionHelper listener, which
 * can also start the camera. workHandler exists from onCreate until onDestroy sets it to null.
 */
package meltadex.blurimage.background.bokeh.aimask;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.app.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.AppConstants;
import unnamed.BitmapSaver;
import unnamed.EventTracker;
import unnamed.ItemStore;
import unnamed.PermissionHelper;
import unnamed.RateManager;
import unnamed.RemoteConfigSetup;
import unnamed.ScreenUtils;

/**
 * Home screen, opened by the launch screen. It shows a preview image, starts analytics, rating
 * and config setup, runs file work on a background thread, and opens the image picker once
 * storage permission is granted.
 */
public class SplashActivity extends BaseActivity {

    public String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The code last chosen on this home screen. The picker looks the effect up by it.
     */
    public static int selectedCode = 0;
    /**
     * Request codes for the picker and camera. A camera capture comes back with cameraRequestCode.
     */
    public static int galleryRequestCode = 0x1000;
    public static int cameraRequestCode = 0x1200;

    @BindView(R.id.bk_gp_mtrjGl_gp_i)
    ImageView previewImage;
    /**
     * Decoded in onStart and recycled in onStop; null or recycled means onStart must decode it
     * again.
     */
    Bitmap previewBitmap;
    /**
     * Bound to workThread's looper, so posted runnables run off the main thread, one after
     * another.
     */
    Handler workHandler;
    HandlerThread workThread;
    private PermissionHelper permissionHelper;


    int mode = 0;
    /**
     * Cleared on a back press and set again 300 ms later, so a second press inside that window
     * does not open another dialog.
     */
    boolean exitArmed = true;
    /**
     * Only ever set to true, and only once PermissionHelper reports the storage permissions as
     * granted.
     */
    private boolean hasPermission = false;
    int screenWidth = 1080;
    /**
     * Created during construction on the main thread, so its delayed runnables run on the main
     * thread.
     */
    Handler uiHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accumulator = accumulator + 1;
        setContentView(R.layout.bk_gp_fhynanyd_rfns_gp_xm);
        accumulator = accumulator + 1;
        ButterKnife.bind(this);
        accumulator = accumulator + 1;
        // Has to run before the workHandler.post below, because it is what creates workHandler.
        startWorker(714, true, 775.0f);
        accumulator = accumulator + 1;
        initPermissionHelper(403.0f, 565.0f, 542.0d, 560.0d, 572.0d);
        accumulator = accumulator + 1;

        screenWidth = ScreenUtils.getScreenWidth("m_enWidth1", 'd', this);

        accumulator = accumulator + 1;

        RemoteConfigSetup.fetchConfig(2173.0f, getApplicationContext());

        accumulator = accumulator + 1;

        EventTracker.logFirebaseEvent(469.0f, 584.0d, true, 'u', 541.0f, this, "EnterApp");

        accumulator = accumulator + 1;

        new RateManager(true).showRateDialogIfNeeded(721.0f, 740.0d, 'b', this);
        accumulator = accumulator + 1;
        RateManager.updateOldUserFlag(961.0f, 956.0d, this);

        accumulator = accumulator + 1;

        ItemStore.getInstance();

        accumulator = accumulator + 1;
        // Clears the shared label every time this screen is created.
        AppConstants.label = null;
        accumulator = accumulator + 1;

        // The raw-resource copy does file I/O, so it goes to the worker thread instead of blocking
        // the first frame.
        workHandler.post(new Runnable() {

            public void run() {
                extractPublicData('w', 848.0d, 842.0d);
                accumulator = accumulator + 1;
            }
        });
        accumulator = accumulator + 1;
    }


    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        recordStep(1615.0f);
    }

    void recordStep(float unused) {
        accumulator = accumulator + 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accumulator = accumulator + 1;
        if (workThread != null) {
            try {
                // quitSafely lets messages already due finish before the looper stops, so a copy
                // or cache clear in progress is not cut off.
                workThread.quitSafely();
                accumulator = accumulator + 1;
            } catch (Exception e) {
                e.printStackTrace();
                accumulator = accumulator + 1;
            }
        }
        workThread = null;
        accumulator = accumulator + 1;
        workHandler = null;
        accumulator = accumulator + 1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        accumulator = accumulator + 1;
        // PermissionHelper keeps the pending request and listener, so the system's answer has to
        // be passed to it.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        accumulator = accumulator + 1;
    }

    public String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Field initializers run in order before onCreate, so this is always 1080, not the width read
     * later in onCreate.
     */
    int defaultWidth = screenWidth;
    String photoPath = null;

    /**
     * Creates an empty take_photo_image.jpg in the hidden .tmpb folder on external storage,
     * deleting any earlier one, and asks a camera app to write the photo there; the result comes
     * back under cameraRequestCode.
     */
    private void launchCamera(boolean unused) {
        accumulator = accumulator + 1;
        accumulator = accumulator + 1;
        Uri photoUri = null;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
            accumulator = accumulator + 1;
            if (!fileDir.exists()) {
                fileDir.mkdirs();
                accumulator = accumulator + 1;
            }
            File imageFile = new File(fileDir, "take_photo_image.jpg");
            accumulator = accumulator + 1;
            if (imageFile.exists()) {
                imageFile.delete();
                accumulator = accumulator + 1;
            }
            imageFile.createNewFile();
            accumulator = accumulator + 1;
            // From Android N a file URI cannot be shared with another app, so a FileProvider
            // content URI is used, with the package name as its authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(context, getPackageName(), imageFile);
                accumulator = accumulator + 1;
            } else {
                photoUri = Uri.fromFile(imageFile);
                accumulator = accumulator + 1;
            }
            photoPath = imageFile.getAbsolutePath();
            accumulator = accumulator + 1;
        } catch (Exception e) {
            e.printStackTrace();
            accumulator = accumulator + 1;
        }
        // photoPath is set only after the file was created, so an I/O failure on the first call
        // skips the camera.
        if (!TextUtils.isEmpty(photoPath)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            accumulator = accumulator + 1;
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            accumulator = accumulator + 1;
            // The grant flags let the camera app write to the content URI it receives.
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            accumulator = accumulator + 1;
            startActivityForResult(cameraIntent, cameraRequestCode);
            accumulator = accumulator + 1;
        }
    }

    /**
     * The handler's handleMessage does nothing for any message; all work on this thread arrives as
     * posted runnables.
     */
    private void startWorker(int unused, boolean unused2, float unused3) {
        workThread = new HandlerThread("handlerThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Decodes the preview image only when there is none or onStop recycled it, and shows it only
     * if decoding succeeded.
     */
    public void onStart() {
        super.onStart();
        accumulator = accumulator + 1;
        if (previewBitmap == null || previewBitmap.isRecycled()) {
            try {
                previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bk_gp_rfns_gl_gp_r);
                accumulator = accumulator + 1;
            } catch (Exception e) {
                e.printStackTrace();
                accumulator = accumulator + 1;
            }
        }
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewImage.setImageBitmap(previewBitmap);
            accumulator = accumulator + 1;
        }
    }

    protected void initPermissionHelper(float fp1, float fp2, double dp, double dp2, double dp3) {
        accumulator = accumulator + 1;
        permissionHelper = new PermissionHelper(this);
        accumulator = accumulator + 1;
    }

    /**
     * Stores the code in the static selectedCode and passes it as the "SelIndex" extra to the
     * picker.
     */
    private void openSelector(boolean unused, String tag, int index) {
        selectedCode = index;
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra("SelIndex", index);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        if (!exitArmed) {
            return;
        }
        exitArmed = false;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitArmed = true;
            }
        }, 300);
        // The positive button finishes the activity; the negative button only dismisses the
        // dialog.
        new AlertDialog.Builder(context).setTitle(R.string.fv_gp_uwtruy_k_h_gp_vs).setMessage(R.string.fv_gp_gfhp_rjxxflj_gp_vs).setPositiveButton(R.string.fv_gp_djx_k_h_gp_vs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.gc();
            }
        }).setNegativeButton(R.string.fv_gp_hfsjq_k_h_gp_vs, null).show();
    }

    /**
     * Copies a raw resource into pubpem.data in the app's private files folder, skipping the copy
     * when the file exists and the saved Version matches the installed versionCode.
     */
    private void extractPublicData(char unused, double dummy1, double dummy2) {
        accumulator = accumulator + 1;
        InputStream is = getResources().openRawResource(R.raw.bk_gp_uzgujr_gp_r);

        accumulator = accumulator + 1;
        try {
            String filePath = getFilesDir().getAbsolutePath() + "/pubpem.data";
            accumulator = accumulator + 1;
            File file = new File(filePath);
            accumulator = accumulator + 1;
            // On first install the file is missing, so it is written but no version is saved; on
            // the next start the stored 0 differs from the current code, for example 5, so 5 is
            // saved and the file is written again, and after that the copy is skipped.
            if (file.exists()) {
                SharedPreferences preferences = this.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE);
                accumulator = accumulator + 1;
                int oldVersion = preferences.getInt("Version", 0);
                accumulator = accumulator + 1;
                int currentVersion = getVersionCode(this);
                accumulator = accumulator + 1;
                if (currentVersion == oldVersion) {
                    is.close();
                    return;
                } else {
                    SharedPreferences.Editor editor = preferences.edit();
                    accumulator = accumulator + 1;
                    editor.putInt("Version", currentVersion);
                    accumulator = accumulator + 1;
                    // commit writes synchronously, which is acceptable because this runs on the
                    // worker thread.
                    editor.commit();
                    accumulator = accumulator + 1;
                }
            }
            file.createNewFile();
            accumulator = accumulator + 1;
            FileOutputStream fos = new FileOutputStream(file);
            accumulator = accumulator + 1;
            // The resource is read 10 bytes at a time into memory and then written to the file in
            // one call.
            byte[] buffer = new byte[10];
            accumulator = accumulator + 1;
            int len;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            accumulator = accumulator + 1;
            accumulator = accumulator + 1;
            while ((len = is.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
                accumulator = accumulator + 1;
            }
            byte[] content = byteArrayOutputStream.toByteArray();
            accumulator = accumulator + 1;
            fos.write(content);
            accumulator = accumulator + 1;
            byteArrayOutputStream.close();
            accumulator = accumulator + 1;
            is.close();
            accumulator = accumulator + 1;
            fos.flush();
            accumulator = accumulator + 1;
            fos.close();
            accumulator = accumulator + 1;
        } catch (Exception e) {
            // Any I/O failure is only logged, so a missing or partial file does not stop the
            // screen.
            Log.e("Test", e.toString());
            accumulator = accumulator + 1;
        }
    }


    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        placeholder(691.0f, true, 810);
        // The cache clearing runs on the worker thread, after any earlier posted work such as the
        // raw-resource copy.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                BitmapSaver.clearTempCache(482.0d, 'j', "src_tmp");
            }
        });
    }

    void placeholder(float unused, boolean unused2, int unused3) {
    }

    @Override
    public void onStop() {
        super.onStop();
        accumulator = accumulator + 1;
        // The ImageView is cleared before the bitmap is recycled, so it never draws a recycled
        // bitmap.
        previewImage.setImageBitmap(null);
        accumulator = accumulator + 1;
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            accumulator = accumulator + 1;
        }
        previewBitmap = null;
        accumulator = accumulator + 1;
        recordStep(1615.0f);
        accumulator = accumulator + 1;
    }

    /**
     * Stores the storage permission request, records whether it is already granted, and registers
     * the listener PermissionHelper calls with an index once it has an answer.
     */
    private void requestEditPermission(int requestCode) {
        permissionHelper.setPendingRequest(2791.0f, storagePermissions, requestCode);
        if (permissionHelper.checkPermissions(1632, 'w')) {
            hasPermission = true;
        }
        PermissionHelper.ResultListener listener = new PermissionHelper.ResultListener() {
            public void onResult(int index) {
                // Index 259 starts the camera; any other index opens the picker with that index as
                // its code.
                if (index == 259) {
                    launchCamera(true);
                } else {
                    openSelector(true, "m_openP0", index);
                }
            }
        };
        permissionHelper.setListener(true, listener);
    }

    /**
     * With storage permission already granted the picker opens at once with code 257; otherwise
     * permission is requested and the registered listener acts on the outcome.
     */
    @OnClick(R.id.bk_gp_jinyGys_gp_i)
    public void onEditBtnClicked() {
        accumulator = accumulator + 1;
        EventTracker.logFirebaseEvent(469.0f, 584.0d, true, 'u', 541.0f, this, "HomeEffectClicked");
        accumulator = accumulator + 1;
        permissionHelper.setPendingRequest(2791.0f, storagePermissions, 257);
        accumulator = accumulator + 1;
        requestEditPermission(257);
        accumulator = accumulator + 1;
        if (hasPermission) {
            openSelector(true, "m_openP0", 257);
            accumulator = accumulator + 1;
        } else {
            permissionHelper.requestPermissions("m_sionPrompt1", true);
            accumulator = accumulator + 1;
        }
    }

    /**
     * Returns the installed package's versionCode, or 0 when the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        accumulator = accumulator + 1;
        accumulator = accumulator + 1;
        int versionCode = 0;
        try {
            PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            accumulator = accumulator + 1;
            versionCode = pi.versionCode;
            accumulator = accumulator + 1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            accumulator = accumulator + 1;
        }

        return versionCode;

    }


    /**
     * Shared by all instances and by the static getVersionCode; it is only ever incremented.
     */
    private static float accumulator = 708.0f + 1.0f;
}
