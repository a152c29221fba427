/*
 * Logs chars, doubles, an int and a flag as ordered debug lines through static methods that keep
 * no state; noOp does nothing.
 */
package unnamed;

import android.util.Log;

/**
 * Base of TextStyle. Its helpers write each argument as a separate debug line under the tag
 * "UnusedCode".
 */
public class ExecCharDoubleLog {
    static void noOp() {
    }

    static void logCharDoubleChars(char first, double value, char second, char third) {
        Log.d("UnusedCode", "m_Hqfxx_e0=" + first);
        Log.d("UnusedCode", "m_xecon_m1=" + value);
        Log.d("UnusedCode", "m_vkcc_Do2=" + second);
        Log.d("UnusedCode", "m_hdBoc603=" + third);
    }

    /**
     * Writes three lines per call; the double prints through Java's default conversion, so two
     * becomes 2.0.
     */
    static void logDoubleIntBool(double value, int number, boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + value);
        Log.d("UnusedCode", "m_con_mvkcc1=" + number);
        Log.d("UnusedCode", "m__DohdBoc52=" + flag);
    }
}
