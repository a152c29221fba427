package unnamed;

/**
 * Marker type of the stores StoreFactory can choose between.
 */
public interface StoreVariant {
}
