/*
 * Logs a string, a boolean with a float, or a string, boolean and int to Android's debug log, one
 * labelled line per argument. ResourcePack inherits all three and calls each once when its class
 * loads.
 */
package unnamed;

import android.util.Log;

public class DebugTraceStarter {

    static void logString(String alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_CdsmuobYxvsxoQbyezLokx50=" + alive);
    }

    static void logFlagFloat(boolean alive, float alive2) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Cd0=" + alive);
        Log.d("UnusedCode", "m_smuobYxvsxoQbyezLokx61=" + alive2);
    }

    static void logStringFlagInt(String alive, boolean alive2, int alive3) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + alive);
        Log.d("UnusedCode", "m_vkcc_CdsmuobYx1=" + alive2);
        Log.d("UnusedCode", "m_vsxoQbyezLokx72=" + alive3);
    }
}
