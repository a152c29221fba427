/*
 * Wraps android.util.Log and prints only while the static enabled flag is true. The flag starts
 * false, so nothing is logged until a caller sets it. The two Test methods use the fixed tag
 * "Test" instead of a caller-supplied one.
 */
package unnamed;

import android.util.Log;

public class Logger extends DebugTraceFields {
    /**
     * Global switch checked on each call, so logging can be turned on or off at runtime.
     */
    public static boolean enabled;
    private static float weight;
    private static char counter;
    private static String tag;

    static {
        logFloat(3013.0F);
        logStringFlag("m_Hqfxx_execon_m0", true);
        logDoubleIntString(1196.0, 1200, "m__VyqEdsv72");
        weight = 301.0F;
        counter = 'k';
        tag = "m_ahov";
    }

    public static void logDebug(String TAG, String log) {
        if (enabled) {
            Log.d(TAG, log);
        }
    }

    public static void logInfo(String tag, String log) {
        if (enabled) {
            Log.i(tag, log);
        }
    }

    public static void logTestError(String log) {
        if (enabled) {
            Log.e("Test", log);
        }
    }

    public static void logTestInfo(String log) {
        weight++;
        counter++;
        weight++;
        tag = null;
        weight++;
        counter++;
        weight++;
        if (enabled) {
            Log.i("Test", log);
        }
        weight++;
        counter++;
        weight++;
        tag = null;
        weight++;
        counter++;
        weight++;
    }

    public static void logError(String TAG, String log) {
        weight++;
        counter++;
        weight++;
        tag = null;
        weight++;
        counter++;
        weight++;
        if (enabled) {
            Log.e(TAG, log);
        }
        weight++;
        counter++;
        weight++;
        tag = null;
        weight++;
        counter++;
        weight++;
    }
}
