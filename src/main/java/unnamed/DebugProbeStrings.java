/*
 * Writes its arguments to the debug log under one fixed tag, one key-and-value line each;
 * placeholder has an empty body.
 */
package unnamed;

import android.util.Log;

public class DebugProbeStrings {
    static void logCharDoubleIntString(char start, double threshold, int value, String tag){
        Log.d("UnusedCode", "m_Hqfxx_e0=" + start);
        Log.d("UnusedCode", "m_xecon_m1=" + threshold);
        Log.d("UnusedCode", "m_vkcc_Pl2=" + value);
        Log.d("UnusedCode", "m_Ofoxd503=" + tag);
    }
    static void logBoolean(boolean state){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_PlOfoxd70=" + state);
    }
    static void placeholder(){ }
}
