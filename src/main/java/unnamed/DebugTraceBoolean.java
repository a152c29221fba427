/*
 * Three static helpers send booleans and numbers to Android's debug log, one Log.d line per
 * argument, each after a fixed label. String concatenation prints booleans as true or false.
 */
package unnamed;

import android.util.Log;

public class DebugTraceBoolean {


    static void logFlag(boolean alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KncMyxpsq50=" + alive);
    }

    static void logDoubleFlag(double alive, boolean alive2) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + alive);
        Log.d("UnusedCode", "m_kcc_KncMyxpsq601=" + alive2);
    }

    static void logFlagsInt(boolean alive, boolean alive2, int alive3) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + alive);
        Log.d("UnusedCode", "m_on_mvkcc_K1=" + alive2);
        Log.d("UnusedCode", "m_ncMyxpsq702=" + alive3);
    }
}
