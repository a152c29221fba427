/*
 * Static helpers write a double, or a float and a char, to the Android debug log under one fixed
 * tag; noOp is empty.
 */
package unnamed;

import android.util.Log;

public class DoubleLogger {
    static void logDouble(double v) {
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_mvkcc_LkcoWkxkqob60=" + v);
    }

    static void logFloatChar(float f, char c) {
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_mvk0=" + f);
        Log.d(tag, "m_cc_LkcoWkxkqob701=" + c);
    }

    static void noOp() {
    }
}
