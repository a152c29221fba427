/*
 * Package-private static helpers that write each argument to logcat at debug level under the tag
 * "UnusedCode", one line per argument in argument order, each behind a fixed label.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
    static void logBoolean(boolean value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_YzzyXydmrCmboox50=" + value);
    }

    static void logFloatInt(float floatVal, int intVal) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + floatVal);
        Log.d("UnusedCode", "m__YzzyXydmrCmboox601=" + intVal);
    }

    static void logStringBoolFloat(String text, boolean flag, float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + text);
        Log.d("UnusedCode", "m__mvkcc_YzzyX1=" + flag);
        Log.d("UnusedCode", "m_ydmrCmboox702=" + value);
    }
}
