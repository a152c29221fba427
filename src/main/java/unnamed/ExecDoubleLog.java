/*
 * Three static helpers log a flag with two numbers, a string with an int, or one double, each as
 * debug lines in argument order.
 */
package unnamed;

import android.util.Log;

/**
 * Writes boolean, numeric and string values as debug lines under the tag "UnusedCode"; there is no
 * noOp here.
 */
public class ExecDoubleLog {
    /**
     * The float argument is logged after the double, following parameter order.
     */
    static void logBoolDoubleFloat(boolean flag, double first, float second) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_B1=" + first);
        Log.d("UnusedCode", "m_ywEdsvc7012=" + second);
    }

    static void logStringInt(String text, int number) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + text);
        Log.d("UnusedCode", "m_vkcc_BywEdsvc61=" + number);
    }

    static void logDouble(double value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_BywEdsvc50=" + value);
    }
}
