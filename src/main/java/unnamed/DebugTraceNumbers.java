/*
 * Logs an int, a double with an int, or two booleans with a float to Android's debug log, writing
 * one Log.d line per argument after a fixed label.
 */
package unnamed;

import android.util.Log;

public class DebugTraceNumbers {

    static void logInt(int alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QvsnoEdsv50=" + alive);
    }

    static void logDoubleInt(double alive, int alive2) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + alive);
        Log.d("UnusedCode", "m_kcc_QvsnoEdsv601=" + alive2);
    }

    static void logFlagsFloat(boolean alive, boolean alive2, float alive3) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + alive);
        Log.d("UnusedCode", "m_on_mvkcc_Q1=" + alive2);
        Log.d("UnusedCode", "m_vsnoEdsv702=" + alive3);
    }
}
