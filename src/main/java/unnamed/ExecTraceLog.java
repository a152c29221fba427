/*
 * Package-private static helpers that write each argument to Log.d under one shared tag. Each
 * value gets its own line with a fixed key in front. Numbers and chars become text through string
 * concatenation, so a null String argument is printed as "null".
 */
package unnamed;

import android.util.Log;

public class ExecTraceLog {
    static void logStringInt(String text, int number) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=" + text);
        Log.d("UnusedCode", "m_c_KnLkxxobEdsvc501=" + number);
    }

    static void logDoublesChar(double first, double second, char symbol) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + first);
        Log.d("UnusedCode", "m_n_mvkcc_KnL1=" + second);
        Log.d("UnusedCode", "m_kxxobEdsvc62=" + symbol);
    }

    static void logMixedValues(double first, int number, double second, String text) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + first);
        Log.d("UnusedCode", "m_con_mvkcc1=" + number);
        Log.d("UnusedCode", "m__KnLkxxob2=" + second);
        Log.d("UnusedCode", "m_Edsvc70123=" + text);
    }
}
