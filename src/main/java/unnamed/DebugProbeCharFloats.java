/*
 * Three static helpers send their primitive arguments to the Android debug log, return nothing and
 * share no state.
 */
package unnamed;

import android.util.Log;

/**
 * Every argument becomes its own Log.d line under the shared tag; floats and doubles are printed
 * through string conversion.
 */
public class DebugProbeCharFloats {
    /**
     * Writes two lines per call, alphaX before alphaY, each under a different key so the two
     * values can be told apart in the log.
     */
    static void logFloatPair(float alphaX, float alphaY){
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_C0=" + alphaX);
        Log.d("UnusedCode", "m_dsmuobMyxdbyvZkxov501=" + alphaY);
    }
    static void logCharFloatFloat(char flags, float radius, float offset){
        Log.d("UnusedCode", "m_Hqfxx_execon_0=" + flags);
        Log.d("UnusedCode", "m_mvkcc_Cdsmuob1=" + radius);
        Log.d("UnusedCode", "m_MyxdbyvZkxov62=" + offset);
    }
    /**
     * A char is appended as the character itself, not as its numeric code.
     */
    static void logBooleanCharDoubleBoolean(boolean lookup, char width, double alpha, boolean sync){
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + lookup);
        Log.d("UnusedCode", "m_on_mvkcc_C1=" + width);
        Log.d("UnusedCode", "m_dsmuobMyxd2=" + alpha);
        Log.d("UnusedCode", "m_byvZkxov703=" + sync);
    }
}
