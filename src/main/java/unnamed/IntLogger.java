/*
 * Static helpers write an int, or chars and a boolean, to the Android debug log under one fixed
 * tag, one keyed line per value.
 */
package unnamed;

import android.util.Log;

public class IntLogger {
    static void logInt(int v) {
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_mvkcc_KxnbysnZXydmrCmboox50=" + v);
    }

    static void logCharBool(char c, boolean b) {
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_mvkcc_K0=" + c);
        Log.d(tag, "m_xnbysnZXydmrCmboox601=" + b);
    }

    /**
     * A char is appended as the character itself, not its numeric code.
     */
    static void logTwoCharsBool(char c1, char c2, boolean b){
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_0=" + c1);
        Log.d(tag, "m_mvkcc_Kxnbysn1=" + c2);
        Log.d(tag, "m_ZXydmrCmboox72=" + b);
    }


}
