/*
 * Static helpers that print a double, flags and chars, or a string and two chars, one debug line
 * per argument; noOp writes nothing.
 */
package unnamed;

import android.util.Log;

/**
 * Base of StickerManager. Its helpers write each argument as a debug line under the tag
 * "UnusedCode".
 */
public class ExecCharLog {
    static void noOp() {
    }

    static void logDoubleBoolCharBool(double value, boolean first, char symbol, boolean second) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + value);
        Log.d("UnusedCode", "m_n_mvkcc_Cds1=" + first);
        Log.d("UnusedCode", "m_muobDyzQbye2=" + symbol);
        Log.d("UnusedCode", "m_zWkxkqob6013=" + second);
    }

    /**
     * A null text prints as null, and the chars print as characters.
     */
    static void logStringChars(String text, char first, char second) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + text);
        Log.d("UnusedCode", "m_vkcc_CdsmuobDy1=" + first);
        Log.d("UnusedCode", "m_zQbyezWkxkqob52=" + second);
    }
}
