/*
 * Writes a string, char and float, or a boolean, string and two floats, to Android's debug log,
 * one labelled line per argument. Null strings print as null, and reset does nothing.
 */
package unnamed;

import android.util.Log;

public class DebugTraceRanges {

    static void reset() {
    }

    static void logStringCharFloat(String alive, char alive2, float alive3) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + alive);
        Log.d("UnusedCode", "m_vkcc_PsbolkcoM1=" + alive2);
        Log.d("UnusedCode", "m_yxpsqRovzob5012=" + alive3);
    }

    static void logMixedFloats(boolean alive, String alive2, float alive3, float alive4) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + alive);
        Log.d("UnusedCode", "m_on_mvkcc_P1=" + alive2);
        Log.d("UnusedCode", "m_sbolkcoMyx2=" + alive3);
        Log.d("UnusedCode", "m_psqRovzob63=" + alive4);
    }
}
