/*
 * Holds shared, mutable static settings used across the app: an on/off flag, levels 1, 2 and 3, an
 * item limit of 100, a label, start and end times, and the Kind categories. When the class loads,
 * it runs three inherited calls with fixed arguments.
 */
package unnamed;

public class AppConstants extends DebugTraceBoolean {
    public static boolean enabled;
    public static int levelLow = 1;
    public static int levelMid = 2;
    public static int maxItems = 100;
    public static String label;
    public static int levelHigh = 3;
    public static long startTime;
    public static long endTime;

    public enum Kind {
        LOCAL,
        RECENT,
        FAVORITE,
        TRENDING,
        RECENT_SHARED,
        FAVORITE_SHARED
    }

    /**
     * Ad placement settings; the key is read statically and nothing assigns it.
     */
    public static class AdConfig {
        public static Kind interstitialKey;
    }

    static {
        logFlag(true);
        logDoubleFlag(1838.0d, true);
        logFlagsInt(true, true, 1224);
    }
}
