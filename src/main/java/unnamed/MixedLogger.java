/*
 * Static helpers write mixed primitive and String arguments to the Android debug log under one
 * fixed tag, one keyed line each; noOp is empty.
 */
package unnamed;

import android.util.Log;

public class MixedLogger {
    static void logDoubleFloatBool(double a, float b, boolean c){
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execo0=" + a);
        Log.d(tag, "m_n_mvkcc_NgO1=" + b);
        Log.d(tag, "m_foxdEdsvc502=" + c);
    }

    /**
     * A null String is logged as the text null.
     */
    static void logMixed(char a, boolean b, int c, String d){
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_ex0=" + a);
        Log.d(tag, "m_econ_mvk1=" + b);
        Log.d(tag, "m_cc_NgOfo2=" + c);
        Log.d(tag, "m_xdEdsvc63=" + d);
    }

    static void noOp(){

    }
}
