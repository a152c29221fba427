/*
 * Static helpers that write values to the debug log under one tag, each value on its own line with
 * a fixed prefix, plus one helper that does nothing.
 */
package meltadex.blurimage.background.bokeh.nativeutils;

import android.util.Log;

public class DebugLogger {

    static void noOp() {

    }

    static void logDouble(double value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_OxmbizdEdsv70=" + value);
    }

    static void logCharBoolDoubles(char c, boolean b, double d1, double d2) {
        Log.d("UnusedCode", "m_Hqfxx_ex0=" + c);
        Log.d("UnusedCode", "m_econ_mvk1=" + b);
        Log.d("UnusedCode", "m_cc_Oxmbi2=" + d1);
        Log.d("UnusedCode", "m_zdEdsv503=" + d2);
    }
}
