/*
 * Base for list adapters that keeps its items in a list and leaves view creation to subclasses
 * through newView. replaceItems swaps the list contents and notifies attached views; refresh only
 * notifies.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapterBase<T> extends BaseAdapter {
    protected List<T> items;

    protected Context context;
    private static float f_sss = 301;

    public ListAdapterBase(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        f_sss += 1;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        f_sss += 1;
        // A position outside 0 to size-1 throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        f_sss += 1;
        // Ids are positions, so an item's id changes when the item moves.
        return position;
    }

    public List<T> getItems(float ll) {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        f_sss += 1;
        return newView(828, 835, position, convertView, parent);
    }

    protected abstract View newView(int lll, float fff, int position, View convertView, ViewGroup parent);

    public void replaceItems(char cc, String s_ss, List<T> list) {
        f_sss+=1;
        // A null list makes addAll throw after the items have already been cleared.
        items.clear();
        f_sss+=1;
        items.addAll(list);
        f_sss+=1;
        notifyDataSetChanged();
        f_sss+=1;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
