/*
 * Static helpers log a float, or an int and a char, as debug lines; doNothing writes nothing.
 */
package unnamed;

import android.util.Log;

/**
 * Writes the given values at debug level under the tag "UnusedCode".
 */
public class DiagnosticFloatLog {
    static void logFloat(float value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_XydmrCmbooxWkxkqob60=" + value);

    }

    static void logIntAndChar(int number, char marker) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0=" + number);
        // The char is printed as a character, not as its code.
        Log.d("UnusedCode", "m_XydmrCmbooxWkxkqob71=" + marker);
    }

    static void doNothing() {
    }
}
