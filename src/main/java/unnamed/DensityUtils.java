package unnamed;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils extends DiagnosticNumberLog {

    static {
        logNumbersAndChar(1406.0, 1394.0, 'k');
        logMixedValues('o', true, 1070.0, 1015.0f);
        doNothing();
    }

    public static int dpToPx(boolean alive, String alive2, Context context, float dp) {
   
        // Only the context and dp are used. The int cast truncates, so 10.5dp at density 1.5
        // gives 15px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()
        );
    }
}
