/*
 * Declares a generic callback that receives an integer id with a list of items.
 */
package unnamed;

import java.util.List;

public interface ItemListener<T> {
    void onItemsChanged(int id, List<T> item);
}
