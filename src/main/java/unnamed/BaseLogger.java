/*
 * Static helpers write each argument to the Android debug log under one fixed tag, one line per
 * value with its own key prefix; noOp does nothing.
 */
package unnamed;

import android.util.Log;

public class BaseLogger {
    static void logFlags(boolean f1, double d, char f, boolean f2){
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_exec0=" + f1);
        Log.d(tag, "m_on_mvkcc_Z1=" + d);
        Log.d(tag, "m_obwsccsyxN2=" + f);
        Log.d(tag, "m_sczkdmrob53=" + f2);
    }

    static void logBoolean(boolean f1){
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_mvkcc_ZobwsccsyxNsczkdmrob70=" + f1);
    }

    static void noOp(){

    }
}
