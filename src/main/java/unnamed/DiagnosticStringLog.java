/*
 * Static helpers log numbers, a flag and text as separate debug lines in parameter order and keep
 * no state; doNothing writes nothing.
 */
package unnamed;

import android.util.Log;

/**
 * Writes the given values at debug level under the tag "UnusedCode", one line per value.
 */
public class DiagnosticStringLog {

    static void logDoubles(double first, double second, float ratio) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + first);
        Log.d("UnusedCode", "m_n_mvkcc_Opp1=" + second);
        Log.d("UnusedCode", "m_omdEdsvc5012=" + ratio);
    }

    /**
     * A null text is written as the word null instead of throwing, because string concatenation
     * converts it.
     */
    static void logMixedStrings(char marker, boolean flag, double number, String text) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + marker);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Oppom2=" + number);
        Log.d("UnusedCode", "m_dEdsvc603=" + text);
    }

    static void doNothing() {
    }

}
