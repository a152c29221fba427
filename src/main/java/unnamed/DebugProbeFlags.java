/*
 * Writes a boolean, or a string and a char, to the debug log under a fixed tag, one line per
 * value; placeholder does nothing.
 */
package unnamed;

import android.util.Log;

public class DebugProbeFlags {
    static void logFlag(boolean flag){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KcixmOhomedyb60=" + flag);
    }
    static void logStringAndChar(String value, char label){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=" + value);
        Log.d("UnusedCode", "m_c_KcixmOhomedyb701=" + label);
    }
    static void placeholder(){ }
}
