/*
 * Logs a float, or a string and a boolean, to Android's debug log as labelled lines, one per
 * argument. reset has an empty body.
 */
package unnamed;

import android.util.Log;

public class DebugTraceVariants {

    static void reset() {
    }

    static void logFloat(float alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_ZsmMkdkvyqLokx60=" + alive);
    }

    static void logStringFlag(String alive, boolean alive2) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=" + alive);
        Log.d("UnusedCode", "m_c_ZsmMkdkvyqLokx71=" + alive2);
    }
}
