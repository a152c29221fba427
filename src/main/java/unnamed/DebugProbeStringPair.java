/*
 * Two static loggers write an int or two strings to the debug log, and placeholder does nothing; a
 * null string prints as null.
 */
package unnamed;

import android.util.Log;

/**
 * Writes its arguments to the debug log and returns nothing.
 */
public class DebugProbeStringPair {
    static void logInt(int skew){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_BkdoEdsv60=" + skew);
    }
    static void logStringPair(String pre, String post){
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + pre);
        Log.d("UnusedCode", "m_vkcc_BkdoEdsv71=" + post);
    }
    static void placeholder(){ }
}
