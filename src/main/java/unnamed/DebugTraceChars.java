/*
 * Logs either a char, boolean, double and float, or a single float, to Android's debug log, one
 * labelled line per value. reset has an empty body.
 */
package unnamed;

import android.util.Log;

public class DebugTraceChars {

    static void reset() {
    }

    static void logCharMixed(char alive, boolean alive2, double alive3, float alive4) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + alive);
        Log.d("UnusedCode", "m_econ_mvk1=" + alive2);
        Log.d("UnusedCode", "m_cc_Lsdwk2=" + alive3);
        Log.d("UnusedCode", "m_zEdsvc503=" + alive4);
    }

    static void logFloat(float alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_LsdwkzEdsvc70=" + alive);
    }
}
