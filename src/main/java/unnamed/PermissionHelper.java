package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import meltadex.blurimage.background.bokeh.R;

import java.lang.ref.WeakReference;

/**
 * Helper class for handling runtime permissions on Android 6
 */
public class PermissionHelper extends BaseLogger {
    /// The activity that handles permissions requests
    private final Activity activity;

    /**
     * The static block below puts exactly eight entries, matching the bound of 8 given here.
     */
    private static final SimpleArrayMap<String, Integer> permissionSdkLevels = new SimpleArrayMap<>(8);

    private int requestCode;
    private String[] permissions;
    /**
     * Cached target SDK; -1 means not read yet. It is volatile so a value cached on one thread is
     * seen by the others.
     */
    private static volatile int targetSdk = -1;

    ResultListener listener;

    static {
        // Writes debug lines under the "UnusedCode" tag once, when the class is loaded.
        logFlags(true, 1286, 's', true);
        noOp();
        logBoolean(true);
        // Minimum SDK level of permissions that do not exist on every platform;
        // below that level they are skipped when checking for granted permissions.
        permissionSdkLevels.put("android.permission.BODY_SENSORS", Build.VERSION_CODES.KITKAT_WATCH);
        permissionSdkLevels.put("android.permission.READ_CALL_LOG", Build.VERSION_CODES.JELLY_BEAN);
        permissionSdkLevels.put("android.permission.USE_SIP", Build.VERSION_CODES.GINGERBREAD);
        permissionSdkLevels.put("android.permission.WRITE_CALL_LOG", Build.VERSION_CODES.JELLY_BEAN);
        permissionSdkLevels.put("android.permission.READ_EXTERNAL_STORAGE", Build.VERSION_CODES.JELLY_BEAN);
        permissionSdkLevels.put("com.android.voicemail.permission.ADD_VOICEMAIL", Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        permissionSdkLevels.put("android.permission.WRITE_SETTINGS", Build.VERSION_CODES.M);
        permissionSdkLevels.put("android.permission.SYSTEM_ALERT_WINDOW", Build.VERSION_CODES.M);
    }

    /// Listener that will handle the result
    public interface ResultListener {
        /// Called if we have a result.
        void onResult(int requestCode);
    }
    // Updated throughout the class but never read.
    private static float offset = 301;
    private static float tag = 535;
    private static String marker = "m_au";

    /**
     * Constructs a new PermissionHelper instance.
     *
     * @param activity The activity
     */
    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(boolean bol, ResultListener listener) {
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        this.listener = listener;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
    }

    /**
     * Returns false while activity or permissions is null, so setPendingRequest must be called
     * first.
     */
    public boolean checkPermissions(int requestCode, char c) {
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        return (activity != null && permissions != null && hasAllPermissions(activity, permissions));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        // For targets below 23 the real grant state is checked instead of grantResults; if
        // anything is still missing the listener is not notified. A failed target lookup returns
        // -1, so it also takes this branch.
        if (getTargetSdk(activity) < Build.VERSION_CODES.M
                && !hasAllPermissions(activity, this.permissions)) {
            showToast("m_onsDenied01", 'g');
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
            offset += 1.0F;
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
        } else if (allGranted(grantResults)) {
            notifyListener('t', true, 589, 577, 553);
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
            offset += 1.0F;
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
        } else if (shouldShowRationale(activity, this.permissions)) {
            showToast("m_onsDenied01", 'g');
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
            offset += 1.0F;
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
        } else {
            // Denied with no rationale reported for any permission: point the user to the app's
            // system settings page.
            showSettingsRationale(1454, true);
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
            offset += 1.0F;
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
        }
    }

    public void showSettingsRationale(double range, boolean bol) {
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        showSettingsDialog("m_ivity012", 967, 986, activity, "");
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
    }

    /**
     * Shows a settings dialog when the user has permanently denied permission.
     */
    private void showSettingsDialog(String str, float strength, double range, final Activity activity, String note) {
        // Only the OK button opens settings; Cancel has no listener and just closes the dialog.
        showDialog("m_eOKCancel01", 1309, activity, note, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's package name selects the details page of
                // this app.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Checks whether the given set of permissions is granted.
     *
     * @param context     the context of the runtime permission check.
     * @param permissions Permissions.
     * @return true if all of the given permissions are granted, otherwise false.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        // Permissions not supported on this SDK are skipped and count as granted; an empty list
        // returns true.
        for (String each : permissions) {
            if (isPermissionSupported(each) && !isPermissionGranted(context, each)) {
                return false;
            }
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static int getTargetSdk(Context context) {
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        // The lookup runs only until it succeeds once; later calls return the cached value.
        if (targetSdk == -1) {
            try {
                final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                tag += 1.0F;
                marker = null;
                tag += 1.0F;
                offset += 1.0F;
                tag += 1.0F;
                marker = null;
                tag += 1.0F;
                targetSdk = info.applicationInfo.targetSdkVersion;
                tag += 1.0F;
                marker = null;
                tag += 1.0F;
                offset += 1.0F;
                tag += 1.0F;
                marker = null;
                tag += 1.0F;
            } catch (PackageManager.NameNotFoundException e) {
                tag += 1.0F;
                marker = null;
                tag += 1.0F;
                offset += 1.0F;
                tag += 1.0F;
                marker = null;
                tag += 1.0F;
            }
        }

        return targetSdk;
    }

    /**
     * Stores the permissions and the request code used by the next request.
     *
     * @param permissions A List containing Permissions.
     * @param requestCode Request Code.
     */
    public void setPendingRequest(float opacity, String[] permissions, int requestCode) {
        // The array is kept as passed, so later changes to it by the caller are seen by the next
        // request or check.
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * Shows a short rationale before requesting the runtime permission.
     *
     * @param callback Permission callback for the user's answer.
     */
    void showRationale(double brightness, boolean bol, int requestCode, PermissionCallback callback) {
        showRationaleDialog(true, 1322, R.string.fv_gp_ujwrnxxnts_wfyntsfqj_gp_vs, callback);
    }

    public void notifyListener(char c, boolean bol, float zoom, float scale, float q) {
        if (listener != null) {
            // Reports the request code stored by setPendingRequest, not the code passed to
            // onRequestPermissionsResult.
            listener.onResult(requestCode);
        }
    }

    /**
     * Shows a dialog with an OK and a Cancel button.
     *
     * @param activity           Activity showing the dialog.
     * @param okListener         OK Listener for the dialog.
     */
    private void showDialog(String title, float strength, Activity activity, String note, DialogInterface.OnClickListener okListener) {
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.fv_gp_ujwrnxxnts_sjajw_fxpflfns_gp_vs))
                .setPositiveButton("OK", okListener).setNegativeButton("Cancel", null)
                .show();
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
    }

    /**
     * Treat permission as granted if all the given result codes are {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @param codes Result Codes
     * @return true If all the given result codes indicate the corresponding permission is granted, otherwise
     * return false.
     */
    public static boolean allGranted(int... codes) {
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        // No result codes counts as not granted, never as all granted.
        if (codes.length == 0) {
            return false;
        }
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;

        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        for (int code : codes) {
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
            offset += 1.0F;
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
            if (code != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Indicates whether the permission is granted.
     *
     * @param context    the context of the runtime permission check.
     * @param permission that identifies the permission.
     * @return {@code true} if the permission has been granted, {@code false} if not or if the check failed.
     */
    private static boolean isPermissionGranted(Context context, String permission) {
        try {
            // Any RuntimeException from the check is reported as not granted instead of being
            // thrown on.
            return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive; retry does
     * nothing once it is collected.
     */
    static final class RetryCallback implements PermissionCallback {

        private final WeakReference<Activity> activityRef;
        private int pendingRequestCode;
        private String[] pendingPermissions;

        private RetryCallback(Activity activity, String[] pendingPermissions, int pendingRequestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.pendingPermissions = pendingPermissions;
            this.pendingRequestCode = pendingRequestCode;
        }

        @Override
        @SuppressLint("NewApi")
        public void retry() {
            final Activity activity = activityRef.get();
            if (activity != null) {
                // Activity.requestPermissions exists only from API 23; with the lint check
                // suppressed, callers must only get here on 23 or later.
                activity.requestPermissions(this.pendingPermissions, this.pendingRequestCode);
            }
        }

        @Override
        public void cancel() {
        }

    }

    @SuppressLint("NewApi")
    public void requestPermissions(String lang, boolean bol) {
        // When a rationale is due, the request is made only after the user taps the positive
        // button in the rationale dialog.
        if (shouldShowRationale(activity, this.permissions)) {
            showRationale(1136, true, 1212,
                    new PermissionHelper.RetryCallback(activity, this.permissions,
                    this.requestCode));
        } else {
            activity.requestPermissions(this.permissions, this.requestCode);
        }
    }

    /**
     * Shows a short toast message.
     */
    void showToast(String text, char c) {
        // Always shows the same string resource for a short time.
        Toast.makeText(activity, R.string.fv_gp_ujwrnxxnts_ijsnji_gp_vs, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Shows a non-cancelable dialog to explain the rationale for asking for a permission.
     *
     * @param messageResource Message Resource.
     * @param callback        Permission callback for result.
     */
    private void showRationaleDialog(boolean cancelable, double d, int messageResource, final PermissionCallback callback) {
        // The dialog can't be dismissed with Back or an outside tap, so one of the two buttons
        // decides between retry and cancel.
        new AlertDialog.Builder(activity).setPositiveButton(R.string.fv_gp_gzyyts_fqqtb_gp_vs,
                new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialogInterface, int i) {
                callback.retry();
            }

        }).setNegativeButton(R.string.fv_gp_gzyyts_ijsd_gp_vs, new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialogInterface, int i) {
                callback.cancel();
            }

        }).setCancelable(false)
                .setMessage(messageResource).show();
    }

    private static boolean isPermissionSupported(String permission) {
        Integer sdk = permissionSdkLevels.get(permission);
        // Permissions missing from the table count as supported; for example READ_CALL_LOG, mapped
        // to JELLY_BEAN (16), is skipped on SDK 15.
        return sdk == null || Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        offset += 1.0F;
        tag += 1.0F;
        marker = null;
        tag += 1.0F;
        if (permissions != null) {
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
            offset += 1.0F;
            tag += 1.0F;
            marker = null;
            tag += 1.0F;

            tag += 1.0F;
            marker = null;
            tag += 1.0F;
            offset += 1.0F;
            tag += 1.0F;
            marker = null;
            tag += 1.0F;
            for (String permission : permissions) {
                tag += 1.0F;
                marker = null;
                tag += 1.0F;
                offset += 1.0F;
                tag += 1.0F;
                marker = null;
                tag += 1.0F;
                // Stops at the first permission that needs a rationale; a null array returns
                // false.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        }

        return false;
    }

}
