/*
 * Writes a string, or a float and a boolean, to Android's debug log, one labelled line per
 * argument. reset does nothing.
 */
package unnamed;

import android.util.Log;

public class DebugTraceValues {

    static void reset() {
    }

    static void logString(String alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_LkcoVscdZyz60=" + alive);
    }

    static void logFloatFlag(float alive, boolean alive2) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + alive);
        Log.d("UnusedCode", "m_cc_LkcoVscdZyz701=" + alive2);
    }
}
