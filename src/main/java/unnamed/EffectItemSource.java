/*
 * Lets callers walk the effect items by index, from 0 up to getCount minus one.
 */
package unnamed;

/**
 * A positional list of effect items, as the effect strip reads it.
 */
public interface EffectItemSource {
    FilterItem getItem(int position);

    int getCount();
}
