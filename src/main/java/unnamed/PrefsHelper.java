/*
 * Reads and writes single strings through the platform SharedPreferences, opening the named file
 * in private mode on every call. Writes use apply, so they are queued asynchronously and report no
 * failure to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in a named SharedPreferences file.
 */
public class PrefsHelper {

    /** The stored string, or null when the key is unset. */
    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
