/*
 * Logs booleans and ints to Android's debug log, one labelled Log.d line per argument: four lines
 * for logFlagsInts and one for logInt. reset does nothing.
 */
package unnamed;

import android.util.Log;

public class DebugTraceFlags {

    static void reset() {
    }

    static void logFlagsInts(boolean alive, boolean alive2, int alive3, int alive4) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + alive);
        Log.d("UnusedCode", "m_on_mvkcc_K1=" + alive2);
        Log.d("UnusedCode", "m_cixmLsdwkz2=" + alive3);
        Log.d("UnusedCode", "m_MbyzZyyv503=" + alive4);
    }

    static void logInt(int alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KcixmLsdwkzMbyzZyyv70=" + alive);
    }
}
