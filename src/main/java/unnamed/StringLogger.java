/*
 * Static helpers write numbers or one string to the Android debug log under one fixed tag, each
 * value on its own keyed line; noOp is empty.
 */
package unnamed;

import android.util.Log;

public class StringLogger {
    static void logNumbers(double a, int b, float c, double d){
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_exe0=" + a);
        Log.d(tag, "m_con_mvkcc1=" + b);
        Log.d(tag, "m__OppomdMb2=" + c);
        Log.d(tag, "m_okdyb50123=" + d);
    }

    static void logString(String str){
        String tag = "UnusedCode";
        Log.d(tag, "m_Hqfxx_execon_mvkcc_OppomdMbokdyb70=" + str);
    }

    static void noOp(){

    }
}
