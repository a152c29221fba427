/*
 * Static helpers that log a flag, a number and text, or two chars with a flag and an int, as
 * ordered debug lines; noOp writes nothing.
 */
package unnamed;

import android.util.Log;

/**
 * Writes mixed argument types as debug lines under the tag "UnusedCode", one line per argument, in
 * order.
 */
public class ExecBoolFloatLog {
    static void noOp() {
    }

    static void logBoolFloatString(boolean flag, float value, String text) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_Y1=" + value);
        Log.d("UnusedCode", "m_drobEdsv502=" + text);
    }

    /**
     * Each char is printed as its character, and the int in decimal.
     */
    static void logCharBoolCharInt(char first, boolean flag, char second, int number) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + first);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Ydrob2=" + second);
        Log.d("UnusedCode", "m_Edsv60123=" + number);
    }
}
