/*
 * Static helpers that turn each argument into one debug line under the tag "UnusedCode", in
 * parameter order.
 */
package unnamed;

import android.util.Log;

/**
 * Every method writes only to the debug log and keeps no state between calls.
 */
public class DebugProbeIntString {
    static void logDouble(double presets){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_RekgosXydmrCmboox50=" + presets);
    }
    /**
     * A null names is logged as the text null, because string concatenation converts it.
     */
    static void logIntString(int sizes, String names){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0=" + sizes);
        Log.d("UnusedCode", "m_RekgosXydmrCmboox601=" + names);
    }
    static void logCharCharDouble(char m1, char m2, double eff){
        Log.d("UnusedCode", "m_Hqfxx_execon_0=" + m1);
        Log.d("UnusedCode", "m_mvkcc_RekgosX1=" + m2);
        Log.d("UnusedCode", "m_ydmrCmboox7012=" + eff);
    }
}
