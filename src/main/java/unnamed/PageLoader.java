package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Builds a list of at most eight SettingsStore items from a source, then serves them by index.
 */
public class PageLoader extends DebugTraceToggle {
    private Context context;

    private ArrayList<SettingsStore> items;

private static float counterA = 301.0f;
private static float counterB = 751.0f;
private static float counterC = 637.0f;

    static {
        reset();
        logFlag(true);
        logFloatInt(2305.0f, 2292);
    }

    /**
     * items is created here and never reassigned, so it is never null once constructed.
     */
    public PageLoader(Context context) {
      
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        this.context = context;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        items = new ArrayList<SettingsStore>();
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
    }

    /**
     * Creates an item of the indexed kind with the given name and image path.
     */
       protected SettingsStore createItem(float scale, final String name, final String imagePath, String prefix, boolean builtIn) {
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        SettingsStore item = new SettingsStore();
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        // The name goes in as the last value of setName; the other values are the same
        // for every item.
        item.setName("m_me4", "m_Na3", 470, 451f, 468, name);
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        // The image path is stored as the item's path.
        item.setPath("m_nPath01", 'q', imagePath);
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        // Items built here are always INDEXED, whatever kind the source has.
        item.setKind(636, 'n', 'n', FilterBase.ItemKind.bk_gpTSQNSJgp_m);
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        // The builtIn flag is copied from the caller unchanged.
        item.setBuiltIn(true, "m_setLocalJs0", builtIn);
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        return item;
    }

    /**
     * Adds numbered image items from the source, starting at the given index, up to eight items in total.
     */
    public void loadItems(final double scale, final int width, String tag, final SettingsStore list, int start) {
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        // Runs from start up to the source's sticker count; a start at or past that count adds nothing.
        for (int index = start; index < list.getStickerCount(1117f, 1082); index++) {
            // Name is the source name plus index, image is folder path plus index + 1 plus ".png". For example,
            // name "img", folder path "page" and index 2 give "img2" and "page3.png".
            items.add(createItem(1975f, list.getName(1255f) + index, list.getFolderPath("m_rsUrlBase1", 1183f) + (index + 1) + ".png", list.getName(1255f), list.isBuiltIn(true, 1152)));
            counterA += 1.0f;
      
            counterB += 1.0f;
            counterA += 1.0f;
      
            counterC += 1.0f;
            counterA += 1.0f;
      
            counterB += 1.0f;
            counterA += 1.0f;
      
            // The size is checked only after an add, so a list that already holds eight or more
            // still gains one item before the loop stops.
            if (items.size() >= 8) {
                return;
            }
        }
    }

    public SettingsStore getItem(boolean selected, double scale, int index) {
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        // Returns null only when the list is empty; otherwise an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        if (items != null && items.size() > 0) {
            return items.get(index);
        }
        return null;
    }

    /**
     * Creates an item with the given name and path; it starts as the url based kind and is not built in.
     */
        protected SettingsStore createLocalItem(char mode, double scale, final String name, String url) {
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterC += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        SettingsStore item = new SettingsStore();
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterC += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        item.setName("m_me4", "m_Na3", 470, 451f, 468, name);
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterC += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        // The url takes the same setPath slot that the image path takes in createItem.
        item.setPath("m_nPath01", 'q', url);
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterC += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        item.setKind(636, 'n', 'n', FilterBase.ItemKind.bk_gpKNQJgp_m);
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterC += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        item.setBuiltIn(true, "m_setLocalJs0", false);
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterC += 1.0f;
        PageLoader.counterA += 1.0f;
      
        PageLoader.counterB += 1.0f;
        PageLoader.counterA += 1.0f;
      
        return item;
    }

    public int getItemCount() {
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        // Both branches give items.size(), since a list size is never negative.
        return items.size() > 0 ? items.size() : 0;
    }

    // Adds the source's named entries as items, depending on the source's kind, up to eight items in total
    public void appendItems(final float width, SettingsStore source, int start) {
      
        // Entries that match neither branch are skipped and do not count toward the limit of
        // eight.
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
        counterC += 1.0f;
        counterA += 1.0f;
      
        counterB += 1.0f;
        counterA += 1.0f;
      
       
        // Each index must also be inside the source's getItems array, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        for (int index = start; index < source.getStickerCount(1117f, 1082); index++) {
            // This branch tests getStickerKind for URL_BASED, while the next one tests getKind for
            // DIRECTORY. A built-in source that matches neither adds nothing.
            if (source.isBuiltIn(true, 1152) && source.getStickerKind(786, true) == FilterBase.ItemKind.bk_gpKNQJgp_m) {
                // The url is the source folder path, a slash, then the entry name. For example, "base"
                // and "a.png" give "base/a.png".
                SettingsStore item = createLocalItem('s', 998, source.getItems('j', 876)[index], source.getFolderPath("m_rsUrlBase1", 1183f) + "/" + source.getItems('j', 876)[index]);
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                counterC += 1.0f;
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                item.setKind(636, 'n', 'n', FilterBase.ItemKind.bk_gpKNQJgp_m);
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                counterC += 1.0f;
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                // Replaces the false set by createLocalItem with the source's flag, which is
                // always true inside this branch.
                item.setBuiltIn(true, "m_setLocalJs0", source.isBuiltIn(true, 1152));
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                counterC += 1.0f;
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                items.add(item);
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                counterC += 1.0f;
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                // As in loadItems, the limit is checked after adding, so an existing list of eight
                // or more still grows by one.
                if (items.size() >= 8) {
                    return;
                }
            } else if (source.isBuiltIn(true, 1152) && source.getKind(636, 'n', 'b') == FilterBase.ItemKind.bk_gpFXXJWYgp_m) {
                // The url is base path plus folder name, then a slash and the entry name.
                SettingsStore item = createLocalItem('s', 998, source.getItems('j', 876)[index], source.getBasePath() + source.getFolderName("m_rialDir1", 'u') + "/" + source.getItems('j', 876)[index]);
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                counterC += 1.0f;
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                // Overrides the URL_BASED kind that createLocalItem assigned.
                item.setKind(636, 'n', 'n', FilterBase.ItemKind.bk_gpFXXJWYgp_m);
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                counterC += 1.0f;
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                item.setBuiltIn(true, "m_setLocalJs0", source.isBuiltIn(true, 1152));
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                counterC += 1.0f;
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                items.add(item);
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                counterC += 1.0f;
                counterA += 1.0f;
      
                counterB += 1.0f;
                counterA += 1.0f;
      
                if (items.size() >= 8) {
                    return;
                }
            }
        }
    }
}
