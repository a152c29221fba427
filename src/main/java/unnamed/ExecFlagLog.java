/*
 * Package-private helpers that write each argument to Log.d as a separate line under one shared
 * tag, with a fixed key before each value. noOp has an empty body.
 */
package unnamed;

import android.util.Log;

public class ExecFlagLog {
    static void logFlags(boolean first, char symbol, boolean second) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + first);
        Log.d("UnusedCode", "m_on_mvkcc_O1=" + symbol);
        Log.d("UnusedCode", "m_ppomdBoc502=" + second);
    }

    static void logCharMixed(char symbol, boolean flag, double value, String text) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + symbol);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Oppom2=" + value);
        Log.d("UnusedCode", "m_dBoc60123=" + text);
    }

    static void noOp() {
    }
}
