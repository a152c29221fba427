/*
 * Logs a boolean, or a float and an int, to Android's debug log. PageLoader extends this class and
 * calls every helper here, reset included, when it loads.
 */
package unnamed;

import android.util.Log;

public class DebugTraceToggle {

    static void reset() {
    }

    static void logFlag(boolean alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_CdsmuobSwqBocWkxkqob60=" + alive);
    }

    static void logFloatInt(float alive, int alive2) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_C0=" + alive);
        Log.d("UnusedCode", "m_dsmuobSwqBocWkxkqob71=" + alive2);
    }
}
