/*
 * Static helpers that write each argument as a separate debug log line under one fixed tag, with a
 * fixed key before each value.
 */
package unnamed;

import android.util.Log;

public class DebugProbeMixed {
    static void logDoubleBoolean(double scaleFactor, boolean invert){
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + scaleFactor);
        Log.d("UnusedCode", "m_kcc_Myxcdkxdc501=" + invert);
    }
    static void logBooleanFloatString(boolean flag, float value, String tag){
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_M1=" + value);
        Log.d("UnusedCode", "m_yxcdkxdc602=" + tag);
    }
    /**
     * Logs init, flag, rate and factor in that order; floats and doubles append via
     * String.valueOf, so 0.5f prints as 0.5.
     */
    static void logCharBooleanDoubleFloat(char init, boolean flag, double rate, float factor){
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + init);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Myxcd2=" + rate);
        Log.d("UnusedCode", "m_kxdc70123=" + factor);
    }
}
