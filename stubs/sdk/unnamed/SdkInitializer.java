// Stand-in for an unknown SDK initialiser that the Application calls from onCreate (no source or
// library for it is known). A single instance that records the context it was initialised with.
package unnamed;

import android.content.Context;

public class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();

    private Context context;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
