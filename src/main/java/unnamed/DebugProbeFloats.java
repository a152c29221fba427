/*
 * Static helpers writing their arguments to the debug log under a fixed tag, one line per argument
 * with a fixed key before the value.
 */
package unnamed;

import android.util.Log;

public class DebugProbeFloats {
    static void logBoolean(boolean flag){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_ZbopoboxmocEdsv50=" + flag);
    }
    static void logFloatInt(float aspect, int scale){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + aspect);
        Log.d("UnusedCode", "m__ZbopoboxmocEdsv601=" + scale);
    }
    /**
     * A null sigma logs as the text null.
     */
    static void logStringCharChar(String sigma, char amin, char amax){
        Log.d("UnusedCode", "m_Hqfxx_execon0=" + sigma);
        Log.d("UnusedCode", "m__mvkcc_Zbopo1=" + amin);
        Log.d("UnusedCode", "m_boxmocEdsv702=" + amax);
    }
}
