// Stand-in for an unknown start-up hook that the Application calls from attachBaseContext
// (no source or library for it is known). It only keeps the base context it receives and never
// throws, which is all its one caller needs.
package unnamed;

import android.content.Context;

public class ContextInstaller {
    private static Context baseContext;

    public static void install(Context base) {
        baseContext = base;
    }
}
