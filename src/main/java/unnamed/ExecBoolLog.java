/*
 * Static helpers that write each argument to the Android debug log as its own Log.d line. Every
 * line uses one shared tag and a fixed key in front of the value. noOp has an empty body.
 */
package unnamed;

import android.util.Log;

public class ExecBoolLog {
    static void noOp() {
    }

    static void logBoolStringChar(boolean flag, String text, char symbol) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_P1=" + text);
        Log.d("UnusedCode", "m_svdobEdsv52=" + symbol);
    }

    static void logCharBoolCharInt(char first, boolean flag, char second, int number) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + first);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Psvdo2=" + second);
        Log.d("UnusedCode", "m_bEdsv6013=" + number);
    }
}
