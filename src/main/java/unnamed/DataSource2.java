package unnamed;

/**
 * A positional list of effect items, as the effect strip reads it.
 */
public interface DataSource2 {
    FilterItem getItem(int position);

    int getCount();
}
