/*
 * Static helpers write two doubles and a char, or four mixed values, to the debug log in parameter
 * order; doNothing has no effect.
 */
package unnamed;

import android.util.Log;

/**
 * Writes the given values at debug level under the tag "UnusedCode", one line per value.
 */
public class DiagnosticNumberLog {

    static void logNumbersAndChar(double first, double second, char marker) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + first);
        Log.d("UnusedCode", "m_n_mvkcc_Nox1=" + second);
        Log.d("UnusedCode", "m_csdiEdsvc502=" + marker);
    }

    /**
     * Writes four lines per call; the boolean prints as true or false.
     */
    static void logMixedValues(char marker, boolean flag, double number, float ratio) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + marker);
        Log.d("UnusedCode", "m_econ_mvk1=" + flag);
        Log.d("UnusedCode", "m_cc_Noxcs2=" + number);
        Log.d("UnusedCode", "m_diEdsvc63=" + ratio);
    }

    static void doNothing() {
    }

}
