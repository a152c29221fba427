/*
 * Gives positional and by-title access to a FilterItem list that subclasses fill, and reports its
 * size as the item count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an ordered list of effect items that subclasses fill; looks items up by position or title.
 */
public class BaseItemManager implements EffectItemSource {
    /**
     * List order sets each item's position, and getCount always reflects the current size.
     */
    protected List<FilterItem> items = new ArrayList<>();

    /**
     * Returns null for an index out of range.
     */
    @Override
    public FilterItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The char and double are ignored. Returns the position of the first item titled name, or -1.
     */
    public int indexOfName(char c, double d, String name) {
        for (int i = 0; i < items.size(); i++) {
            // Items with a null title are skipped, and with duplicate titles the lowest position
            // wins.
            if (items.get(i).title != null && items.get(i).title.equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
