/*
 * Static helpers that write each argument as its own debug-level log line under one fixed tag,
 * each line a fixed key followed by the value's string form.
 */
package unnamed;

import android.util.Log;

public class DebugProbeBoolChar {
    /**
     * Logs count before width; a double prints in Java's default form, so 3 becomes 3.0.
     */
    static void logDoubleFloat(double count, float width){
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + count);
        Log.d("UnusedCode", "m_kcc_CdsmuobBoc51=" + width);
    }
    static void logBooleanCharString(boolean mode, char sub, String label){
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + mode);
        Log.d("UnusedCode", "m_on_mvkcc_C1=" + sub);
        Log.d("UnusedCode", "m_dsmuobBoc62=" + label);
    }
    static void logCharBooleansString(char ch, boolean flag1, boolean flag2, String data){
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + ch);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag1);
        Log.d("UnusedCode", "m_cc_Cdsmu2=" + flag2);
        Log.d("UnusedCode", "m_obBoc7013=" + data);
    }
}
