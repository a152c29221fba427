/*
 * Builds once, under the class lock, a filtered copy of EffectRepository's items, keeping only
 * those whose frame and mask assets are both non-empty. The list is fixed after that first call,
 * so items added to the repository later never appear here, and positions here can differ from
 * those in the repository.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The local frame list that EffectAdapter shows when it is built with local data: the items of
 * EffectRepository that have a frame asset (frameAsset) and a mask (maskAsset), in repository order. It also
 * finds where an effect title stands in that list.
 */
public class ImageIndexResolver implements EffectItemSource {
    private static ImageIndexResolver instance;
    private final List<FilterItem> items = new ArrayList<>();

    public static synchronized ImageIndexResolver getInstance() {
        if (instance == null) {
            instance = new ImageIndexResolver();
            EffectRepository repository = EffectRepository.getInstance();
            for (int i = 0; i < repository.getCount(); i++) {
                FilterItem item = repository.getItem(i);
                // TextUtils.isEmpty treats null and the empty string alike, so an item missing
                // either asset is skipped.
                if (!TextUtils.isEmpty(item.frameAsset) && !TextUtils.isEmpty(item.maskAsset)) {
                    instance.items.add(item);
                }
            }
        }
        return instance;
    }

    public FilterItem getItem(int position) {
        // Positions out of range, including negative ones, give null rather than an exception.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * The char and double are ignored. Returns the position of the first item titled title, or -1.
     */
    public int resolveIndex(char c, double d, String title) {
        for (int i = 0; i < items.size(); i++) {
            // The null check skips untitled items, and a null title argument never matches.
            if (items.get(i).title != null && items.get(i).title.equals(title)) {
                return i;
            }
        }
        return -1;
    }
}
