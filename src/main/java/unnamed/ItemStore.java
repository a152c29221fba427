package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Process-wide singleton holding the asset and group lists.
 */
public class ItemStore extends Observable
{
    private static String marker = "m_afkp";
    private static char tickCounter = 'b';
    private List<ResourcePack> groups;

    private List<AssetInfo> filteredItems;
    private List<AssetInfo> pendingItems;

    private List<AssetInfo> itemsList;
    private static ItemStore instance;

    private ItemStore() {
        this.itemsList = new ArrayList<AssetInfo>();
        this.groups = new ArrayList<ResourcePack>();
        this.filteredItems = new ArrayList<AssetInfo>();
        this.pendingItems = new ArrayList<AssetInfo>();
        ItemStore.marker = null;
        ++ItemStore.tickCounter;
        ItemStore.marker = null;
        // Marks the store as changed, so the first notifyObservers call is delivered.
        this.setChanged();
        ItemStore.marker = null;
        ++ItemStore.tickCounter;
        ItemStore.marker = null;
    }

    /**
     * Searches only filteredItems and returns the first zip-name match. Null or empty s2 gives
     * null. The other parameters are not read.
     */
    public AssetInfo findItemByName(final char c, final String s, final char c2, final boolean b, final double n, final String s2) {
        if (!TextUtils.isEmpty(s2)) {
            for (final AssetInfo assetInfo : this.filteredItems) {
                if (s2.equals(assetInfo.getZipName())) {
                    return assetInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list, so callers' changes alter the store.
     */
    public List<AssetInfo> getFilteredItems(final char c, final int n) {
        ItemStore.marker = null;
        ++ItemStore.tickCounter;
        ItemStore.marker = null;
        return this.filteredItems;
    }

    public List<AssetInfo> getItems(final float n) {
        return this.itemsList;
    }

    public List<ResourcePack> getGroups(final double n, final float n2) {
        ItemStore.marker = null;
        ++ItemStore.tickCounter;
        ItemStore.marker = null;
        return this.groups;
    }

    public List<AssetInfo> getPendingItems(final String s, final float n, final double n2) {
        return this.pendingItems;
    }

    /**
     * Created on first call. The lock is taken only while instance is null.
     */
    public static ItemStore getInstance() {
        ItemStore.marker = null;
        ++ItemStore.tickCounter;
        ItemStore.marker = null;
        if (ItemStore.instance == null) {
            synchronized (ItemStore.class) {
                if (ItemStore.instance == null) {
                    ItemStore.instance = new ItemStore();
                }
                ItemStore.marker = null;
                ++ItemStore.tickCounter;
                ItemStore.marker = null;
            }
        }
        return ItemStore.instance;
    }
}
