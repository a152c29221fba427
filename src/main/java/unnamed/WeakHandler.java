/*
 * A Handler that holds its target weakly, so queued messages don't keep it alive; getReference
 * returns null once the target is collected.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {

    protected WeakReference<T> reference;

    public WeakHandler(T reference) {
        this.reference = new WeakReference<>(reference);
    }

    public T getReference() {
        return reference != null ? reference.get() : null;

    }
}
