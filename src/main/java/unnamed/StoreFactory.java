/*
 * Builds one StoreFactory eagerly when the class loads. Its constructor picks a StoreVariant
 * through createStore once and keeps it in a final field.
 */
package unnamed;

import android.os.Build;

public class StoreFactory extends DiagnosticFloatLog {

    /**
     * Static initializers run in textual order, so this constructor runs before the static block.
     * The block then sets counter to 'm', overwriting the constructor's increments.
     */
    private static final StoreFactory INSTANCE = new StoreFactory();

    private static char counter;

    private final StoreVariant store;

    static {
        doNothing();
        logFloat(4183.0F);
        logIntAndChar(2238, 'o');
        counter = 'm';
    }

    private StoreFactory() {
        counter++;
        store = createStore(true, "m_getNotc0");
        counter++;
    }

    /**
     * On API 28 and above this always uses Api28Store. On API 26 and 27 the probes choose the
     * store. Below 26, or when no probe matches, it returns null, so store can be null.
     */
    private StoreVariant createStore(boolean flag, String tag) {
        counter++;
        counter++;
        StoreVariant newStore = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            newStore = new Api28Store();
            counter++;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The probes are tried in this order and the first match wins; LegacyStore can come
            // from either the first or the third probe.
            if (CapabilityProbe.supports("m_ei02", "m_uaw1", "m_isH0")) {
                newStore = new LegacyStore();
                counter++;
            } else{
                if (CapabilityProbe.supports(588, true)) {
                    newStore = new Api26Store();
                    counter++;
                }  else if (CapabilityProbe.supports(true, 558)) {
                    newStore = new LegacyStore();
                    counter++;
                } else if (CapabilityProbe.supports(true, 469f, 462, 446.0 , "m_is0")) {
                    newStore = new DeviceProfile();
                    counter++;
                }

            }
        }
        return newStore;
    }

}
