/*
 * Sends a float, a string with a flag, or a double, int and string to Android's debug log, one
 * labelled line per argument. String concatenation prints a null string as null.
 */
package unnamed;

import android.util.Log;

public class DebugTraceFields {

    static void logFloat(float alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_VyqEdsv50=" + alive);
    }

    static void logStringFlag(String alive, boolean alive2) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + alive);
        Log.d("UnusedCode", "m_vkcc_VyqEdsv601=" + alive2);
    }

    static void logDoubleIntString(double alive, int alive2, String alive3) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + alive);
        Log.d("UnusedCode", "m_con_mvkcc1=" + alive2);
        Log.d("UnusedCode", "m__VyqEdsv72=" + alive3);
    }
}
