/*
 * Static initialization logs fixed values through inherited helpers and seeds debugLabel and
 * debugCounter; resetProbe clears the stored Context reference along with the debug fields.
 */
package unnamed;

import android.content.Context;

public class ProbeConfig extends ExecTraceLog {
    private Context context;
    private static int debugCounter;
    private static String debugLabel;

    static {
        logStringInt("m_Hqfxx_execon_mvkc0", 1866);
        logDoublesChar(1406.0, 1346.0, 'i');
        logMixedValues(1196.0, 1200, 1166.0, "m_Edsvc70123");
        debugLabel = "m_aceg";
        debugCounter = 498;
    }

    public void resetProbe() {
        debugLabel = null;
        debugCounter++;
        debugLabel = null;
        context = null;
        debugLabel = null;
        debugCounter++;
        debugLabel = null;
    }
}
