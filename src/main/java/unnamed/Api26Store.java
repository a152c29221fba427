/*
 * An API 26 store variant whose only code is a static block that calls inherited helpers and sets
 * a counter.
 */
package unnamed;

import android.annotation.TargetApi;

@TargetApi(26)
public class Api26Store extends DebugLog implements StoreVariant {
    private static int counter;

    static {
        logBoolean(true);
        logFloatInt(2143.0F, 2052);
        logStringBoolFloat("m_Hqfxx_execon0", true, 1417.0F);
        counter = 618;
    }
}
