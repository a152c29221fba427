/*
 * Helpers that send each argument to Log.d under one tag, one line per value with a fixed key in
 * front. noOp has an empty body.
 */
package unnamed;

import android.util.Log;

public class ExecNumberLog {
    static void noOp() {
    }

    static void logString(String text) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_PsvdobWkxkqob70=" + text);
    }

    static void logNumbers(double first, int number, float ratio, double second) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + first);
        Log.d("UnusedCode", "m_con_mvkcc1=" + number);
        Log.d("UnusedCode", "m__PsvdobWk2=" + ratio);
        Log.d("UnusedCode", "m_xkqob50123=" + second);
    }
}
