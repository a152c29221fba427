/*
 * Static helpers write their arguments to the Android debug log under one fixed tag, each value on
 * its own line behind a key prefix.
 */
package unnamed;

import android.util.Log;

public class FloatLogger {
    static void logIntFloat(int a, float b){
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_mvkcc_0=" + a);
        Log.d(tag, "m_SwkqoNygxvyknEdsv501=" + b);
    }

    /**
     * String concatenation turns a null String argument into the text null instead of throwing.
     */
    static void logCharStrings(char a, String b, String c) {
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_0=" + a);
        Log.d(tag, "m_mvkcc_SwkqoNy1=" + b);
        Log.d(tag, "m_gxvyknEdsv6012=" + c);
    }

    static void logMixedValues(boolean a, float b, char c, double d){
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_exec0=" + a);
        Log.d(tag, "m_on_mvkcc_S1=" + b);
        Log.d(tag, "m_wkqoNygxvy2=" + c);
        Log.d(tag, "m_knEdsv70123=" + d);
    }

}
