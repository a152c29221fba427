/*
 * Sends a float, a string with a boolean, or a char, string and boolean to Android's debug log,
 * writing one Log.d line per argument after a fixed label.
 */
package unnamed;

import android.util.Log;

public class DebugTraceStrings {

    static void logFloat(float alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_LkcoQocdeboNodomdyb50=" + alive);
    }

    static void logStringFlag(String alive, boolean alive2) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_L0=" + alive);
        Log.d("UnusedCode", "m_kcoQocdeboNodomdyb601=" + alive2);
    }

    static void logCharStringFlag(char alive, String alive2, boolean alive3) {
        Log.d("UnusedCode", "m_Hqfxx_execon_0=" + alive);
        Log.d("UnusedCode", "m_mvkcc_LkcoQoc1=" + alive2);
        Log.d("UnusedCode", "m_deboNodomdyb72=" + alive3);
    }
}
