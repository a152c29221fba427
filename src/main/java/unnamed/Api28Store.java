/*
 * Targets Android 9 (API 28) and adds nothing to IntLogger or StoreVariant beyond its static log
 * calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Loading this class only emits fixed log values. It declares no members of its own.
 */
@TargetApi(Build.VERSION_CODES.P)
public class Api28Store  extends IntLogger implements StoreVariant {
    static {
        logInt(4278);
        logCharBool('n', true);
        logTwoCharsBool('b', 't', true);

    }
}
