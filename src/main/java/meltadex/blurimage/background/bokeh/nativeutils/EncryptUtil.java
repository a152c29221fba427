/*
 * Loads a native library when the class is first initialized and exposes getPostData, a native
 * method that takes a Context and a JSON string and returns bytes produced by native code.
 */
package meltadex.blurimage.background.bokeh.nativeutils;

import android.content.Context;

public class EncryptUtil extends DebugLogger {
    private static char marker;

    static {
        logCharBoolDoubles('o', true, 1058, 980);
        noOp();
        logDouble(3428);

        try {
            // If loading fails, the error is printed and the class still initializes, so the
            // failure only appears later as an UnsatisfiedLinkError when getPostData is called.
            System.loadLibrary("OpenSLL");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        marker = 'i';
    }

    public native byte[] getPostData(Context context, String postJsonStr);
}
