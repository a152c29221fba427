/*
 * Static helpers that log one, two or three arguments as separate debug lines under the tag
 * "UnusedCode", keeping nothing between calls.
 */
package unnamed;

import android.util.Log;

/**
 * Each method logs its arguments in parameter order, one line per argument.
 */
public class DebugProbeFloatPair {
    static void logInt(int radius){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_CmbooxEdsvc50=" + radius);
    }
    static void logFloatPair(float bird, float snake){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + bird);
        Log.d("UnusedCode", "m_cc_CmbooxEdsvc601=" + snake);
    }
    /**
     * The char marker is logged as a character, not as its numeric code.
     */
    static void logDoubleCharFloat(double value, char marker, float factor){
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + value);
        Log.d("UnusedCode", "m_n_mvkcc_Cmb1=" + marker);
        Log.d("UnusedCode", "m_ooxEdsvc7012=" + factor);
    }
}
