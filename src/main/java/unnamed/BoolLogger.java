/*
 * Static helpers send each argument to the Android debug log under a fixed tag, one line per value
 * with its own key; noOp has no body.
 */
package unnamed;

import android.util.Log;

public class BoolLogger {
    static void logInt(int v) {
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_mvkcc_CdsmuobCdyboEdsvc70=" + v);
    }

    static void logBoolCharIntBool(boolean a, char b, int c, boolean d) {
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_exec0=" + a);
        Log.d(tag, "m_on_mvkcc_C1=" + b);
        Log.d(tag, "m_dsmuobCdyb2=" + c);
        Log.d(tag, "m_oEdsvc50123=" + d);
    }

    static void  noOp(){
    }
}
