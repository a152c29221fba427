/*
 * Static helpers that write each argument as one Log.d line under the tag "UnusedCode", in
 * parameter order, each line with its own fixed key prefix.
 */
package unnamed;

import android.util.Log;

/**
 * Arguments are only written to the debug log; no state is kept between calls.
 */
public class DebugProbeCharDouble {
    static void logCharDoubleChar(char x, double y, char z){
        Log.d("UnusedCode", "m_Hqfxx_execon_0=" + x);
        Log.d("UnusedCode", "m_mvkcc_RywoOpp1=" + y);
        Log.d("UnusedCode", "m_omdWkxkqob5012=" + z);
    }
    static void logBooleanIntFloatDouble(boolean flag, int num, float path, double dim){
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_R1=" + num);
        Log.d("UnusedCode", "m_ywoOppomdW2=" + path);
        Log.d("UnusedCode", "m_kxkqob60123=" + dim);
    }
    /**
     * Takes no arguments and does nothing, so it writes no log line.
     */
    static void placeholder(){ }
}
