/*
 * Static helpers that log each argument on its own debug line under a fixed tag, prefixed by a
 * per-argument key; placeholder does nothing.
 */
package unnamed;

import android.util.Log;

public class DebugProbeDoubles {
    static void logDoubleDoubleBoolean(double factor, double angle, boolean flag){
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + factor);
        Log.d("UnusedCode", "m_n_mvkcc_Pyx1=" + angle);
        Log.d("UnusedCode", "m_dWkxkqob5012=" + flag);
    }
    /**
     * Uses four separate Log.d calls, so other log lines can fall between the four values.
     */
    static void logCharBooleans(char init, boolean active, boolean locked, boolean started){
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + init);
        Log.d("UnusedCode", "m_econ_mvk1=" + active);
        Log.d("UnusedCode", "m_cc_PyxdW2=" + locked);
        Log.d("UnusedCode", "m_kxkqob603=" + started);
    }
    static void placeholder(){ }
}
