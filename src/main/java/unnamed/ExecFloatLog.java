/*
 * Static helpers log one float, or four mixed values, as debug lines in parameter order; noOp has
 * no effect.
 */
package unnamed;

import android.util.Log;

/**
 * Writes float, double, int and string values as debug lines under the tag "UnusedCode".
 */
public class ExecFloatLog {
    static void noOp() {
    }

    static void logFloat(float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WsXydmrCmboox70=" + value);
    }

    /**
     * Writes four lines per call; the text may be null, and then it prints as null.
     */
    static void logDoubleIntStringDouble(double first, int number, String text, double second) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + first);
        Log.d("UnusedCode", "m_con_mvkcc1=" + number);
        Log.d("UnusedCode", "m__WsXydmrC2=" + text);
        Log.d("UnusedCode", "m_mboox50123=" + second);
    }
}
