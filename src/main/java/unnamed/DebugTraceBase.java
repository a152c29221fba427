/*
 * Writes each argument to Android's debug log as its own line after a fixed label. AssetInfo
 * inherits these helpers and calls them once, when its class loads.
 */
package unnamed;

import android.util.Log;

public class DebugTraceBase {

    /**
     * Has an empty body, so a call does nothing.
     */
    static void reset() {
    }

    static void logChars(char alive, float alive2, char alive3) {
        Log.d("UnusedCode", "m_Hqfxx_execon_0=" + alive);
        Log.d("UnusedCode", "m_mvkcc_Cdsmuob1=" + alive2);
        Log.d("UnusedCode", "m_YxvsxoLokx5012=" + alive3);
    }

    static void logMixed(boolean alive, char alive2, double alive3, char alive4) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + alive);
        Log.d("UnusedCode", "m_on_mvkcc_C1=" + alive2);
        Log.d("UnusedCode", "m_dsmuobYxvs2=" + alive3);
        Log.d("UnusedCode", "m_xoLokx60123=" + alive4);
    }
}
