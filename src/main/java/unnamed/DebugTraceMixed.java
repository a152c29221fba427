/*
 * Writes either a double, two ints and a boolean, or a single char, to Android's debug log as
 * labelled lines, one per argument. reset has an empty body.
 */
package unnamed;

import android.util.Log;

public class DebugTraceMixed {

    static void reset() {
    }

    static void logNumbers(double alive, int alive2, int alive3, boolean alive4) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + alive);
        Log.d("UnusedCode", "m_con_mvkcc1=" + alive2);
        Log.d("UnusedCode", "m__KcixmPsv2=" + alive3);
        Log.d("UnusedCode", "m_dobZyyv503=" + alive4);
    }

    static void logChar(char alive) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KcixmPsvdobZyyv70=" + alive);
    }
}
