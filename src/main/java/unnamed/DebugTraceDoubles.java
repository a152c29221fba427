/*
 * Writes doubles, ints and a char to Android's debug log, one labelled Log.d line per argument, so
 * logDoubleIntChar emits four lines. reset has an empty body and does nothing.
 */
package unnamed;

import android.util.Log;

public class DebugTraceDoubles {

    static void reset() {
    }

    static void logDoubles(double alive, int alive2, double alive3) {
        Log.d("UnusedCode", "m_Hqfxx_execo0=" + alive);
        Log.d("UnusedCode", "m_n_mvkcc_Psv1=" + alive2);
        Log.d("UnusedCode", "m_dobMbokdyb52=" + alive3);
    }

    static void logDoubleIntChar(double alive, int alive2, int alive3, char alive4) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + alive);
        Log.d("UnusedCode", "m_con_mvkcc1=" + alive2);
        Log.d("UnusedCode", "m__PsvdobMb2=" + alive3);
        Log.d("UnusedCode", "m_okdyb60123=" + alive4);
    }
}
