/*
 * Static helpers that write each argument to the debug log, one line per argument under a fixed
 * tag; placeholder does nothing.
 */
package unnamed;

import android.util.Log;

public class DebugProbeNumbers {
    /**
     * A char appends as the character itself, not its numeric code.
     */
    static void logDoubleIntChar(double value1, int value2, char prefix){
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + value1);
        Log.d("UnusedCode", "m_con_mvkcc1=" + value2);
        Log.d("UnusedCode", "m__LkcoBoc52=" + prefix);
    }
    static void logCharDoubleFloatChar(char code, double ratio, float scale, char suffix){
        Log.d("UnusedCode", "m_Hqfxx_e0=" + code);
        Log.d("UnusedCode", "m_xecon_m1=" + ratio);
        Log.d("UnusedCode", "m_vkcc_Lk2=" + scale);
        Log.d("UnusedCode", "m_coBoc603=" + suffix);
    }
    static void placeholder(){ }
}
