/*
 * Overloads told apart only by their parameter types, each answering whether one platform case
 * applies. Two compare the exact running API level, one never matches and one always does.
 */
package unnamed;

import android.os.Build;

/**
 * The probes StoreFactory asks on API 26 and 27, in order: legacy mode, API 26, API 27, then any
 * device. The arguments are not read.
 */
public class CapabilityProbe {

    /** Nothing asks for legacy mode, so this never matches. */
    public static boolean supports(String a, String b, String c) {
        return false;
    }

    public static boolean supports(int a, boolean b) {
        // True only on API 26 (Android 8.0), not on later levels.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    public static boolean supports(boolean a, int b) {
        // True only on API 27 (Android 8.1).
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    public static boolean supports(boolean a, float b, int c, double d, String e) {
        // True on every device and at any API level.
        return true;
    }
}
