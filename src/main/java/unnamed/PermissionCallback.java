/*
 * Callback interface with no state; the implementer supplies both answers' behaviour.
 */
package unnamed;

/**
 * The two answers of a permission rationale dialog.
 */
public interface PermissionCallback {

    void retry();

    void cancel();
}
