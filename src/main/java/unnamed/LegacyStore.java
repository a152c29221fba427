package unnamed;

/**
 * The store StoreFactory picks on API 26 and 27 when a legacy probe matches. It holds nothing.
 */
public class LegacyStore implements StoreVariant {
}
