/*
 * Package-private static helpers, callable only from package unnamed, that write each argument to
 * logcat at debug level under the "UnusedCode" tag, one line per argument in order with a fixed
 * label.
 */
package unnamed;

import android.util.Log;

public class DebugTraceLog {
    static void logFloatChar(float floatVal, char charVal) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + floatVal);
        Log.d("UnusedCode", "m_cc_ZsmWonskLokx51=" + charVal);
    }


    static void logDoubleFloatString(double doubleVal, float floatVal, String strVal) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + doubleVal);
        Log.d("UnusedCode", "m_n_mvkcc_Zsm1=" + floatVal);
        Log.d("UnusedCode", "m_WonskLokx602=" + strVal);
    }

    /**
     * Emits four lines, one per argument.
     */
    static void logCharsBoolInt(char c1, boolean bVal, char c2, int iVal) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + c1);
        Log.d("UnusedCode", "m_econ_mvk1=" + bVal);
        Log.d("UnusedCode", "m_cc_ZsmWo2=" + c2);
        Log.d("UnusedCode", "m_nskLokx73=" + iVal);
    }
}
