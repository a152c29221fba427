/*
 * Builds the ordered list of sticker packs and numbers their pages across all packs, eight
 * stickers to a page, so that a page position can be mapped back to its pack. loadPacks starts a
 * load whose callback rebuilds the list from the built-in packs, the loaded packs and one-page
 * entries for recommended packs the cache lacks. The order of that list depends on success or
 * error, and the listener then receives 1 or 2. createPack and layoutPacks both write
 * totalPageCount and each pack's first page. downloadSticker fetches missing recommended packs on
 * a thread pool.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ordered pack list and a running page total in totalPageCount. Each pack stores its first
 * page (setFirstPage) and its page count (setPageCount), so pages are numbered across all packs.
 */
public class StickerManager extends ExecCharLog {
    public static String stickerConfig = "sticker_config";

    /**
     * Called with 1 when the load succeeded and with 2 when it failed, in both cases after the
     * pack list has been rebuilt.
     */
    public interface OnLoadListener {
        void onLoaded(int flag);
    }

    static {
        // Runs inherited calls with fixed arguments once, when the class loads; no pack state is
        // involved.
        logStringChars("m_Hqfxx_execon_m0", 'v', 'q');
        logDoubleBoolCharBool(1406.0d, true, 'v', true);
        noOp();
    }

    /**
     * Pack backed by the saved-stickers folder; after refreshSavedPack it is in packs only while
     * that folder holds at least one .png file.
     */
    SettingsStore savedPack;
    /**
     * Consulted by addRecommendedPacks to decide which recommended packs need a placeholder and a
     * download.
     */
    StickerOnlineManager cache;
    private Context context;
    /**
     * Display order of the packs; getPack, findPackIndex and indexOfPack all work with this list
     * index.
     */
    private List<SettingsStore> packs = new ArrayList<>();
    /**
     * Sum of the page counts handed out so far, and the first page the next createPack assigns;
     * after layoutPacks it equals the pages of all listed packs.
     */
    private int totalPageCount = 0;

    public StickerManager(Context context, boolean isDebug) {
        this.context = context;
        this.cache = new StickerOnlineManager(context, 3);
    }

    /**
     * Returns the total number of pages across packs. The arguments are ignored.
     */
    public int getTotalPageCount(String pack, char repeat, int position) {
        return this.totalPageCount;
    }

    /**
     * Rebuilds packs from scratch. totalPageCount is not reset here; any stale total from an
     * earlier load is replaced when addDefaultPacks reaches refreshSavedPack, which runs
     * layoutPacks over the packs present at that point.
     */
    private void loadStickerPacks(float ratio, boolean isPurchase, final Context context, final OnLoadListener listener) {
        List<SettingsStore> list = this.packs;
        if (list != null) {
            list.clear();
        }
        // A separate StickerOnlineManager, not the cache field, performs this load; all list
        // building happens in its callbacks.
        new StickerOnlineManager(context, 4).loadStickers(1158, 1208.0d, "m_getCacheD0", new StickerOnlineManager.StickerLoadListener() {
            @Override
            public void onLoaded(List<ResourcePack> resourcePacks) {
                // Default packs come first on success. The online packs follow, then recommended
                // packs not yet downloaded.
                StickerManager.this.addDefaultPacks(1086, 1051.0f, false, context);
                StickerOnlineManager.sortStickers(1189.0f, "m_sortBySave0", context, resourcePacks);
                for (ResourcePack pack : resourcePacks) {
                    // Icon paths are the pack path followed by the icon name. The sticker count is
                    // the number of files, so the page count follows from it. The pages are
                    // indexed items (PageLoader.loadItems): the material folder, then 1.png..n.png.
                    SettingsStore stickerPack = StickerManager.this.createPack(true, 'f', true, 474, true, false, pack.getName(), pack.getPath(799.0f, 870) + pack.getIcon(true, "m_getGro0"), pack.getPath(799.0f, 870) + pack.getIcon(true, "m_getGro0"), pack.getPath(799.0f, 870) + pack.getMaterial("m_1234", "m_al03", "m_eri2", 'o', 572.0d) + "/", 0, pack.getStickerFiles('j', 876).length, 0, false, false, FilterBase.ItemKind.bk_gpTSQNSJgp_m);
                    stickerPack.setItems('j', 888, pack.getStickerFiles('j', 876));
                    stickerPack.setBasePath(pack.getPath(799.0f, 870));
                    stickerPack.setFolderName("m_rialDir1", 'j', pack.getMaterial("m_1234", "m_al03", "m_eri2", 'o', 572.0d));
                    // Appending straight after createPack keeps this pack's first page equal to
                    // the pages of every pack before it.
                    StickerManager.this.packs.add(stickerPack);
                }
                // On success the recommended placeholders go last, so their pages follow every
                // loaded pack.
                StickerManager.this.addRecommendedPacks("m_cData1", true, 1);
                OnLoadListener onLoadListener = listener;
                // The listener may be null; the list is rebuilt either way.
                if (onLoadListener != null) {
                    onLoadListener.onLoaded(1);
                }
            }

            @Override
            public void onError(int flag) {
                // On error the order flips: recommended packs come first. The saved pack is still
                // put at index 0 by refreshSavedPack.
                StickerManager.this.addRecommendedPacks("m_cData1", true, 2);
                StickerManager.this.addDefaultPacks(1086, 1051.0f, true, context);
                OnLoadListener onLoadListener = listener;
                if (onLoadListener != null) {
                    onLoadListener.onLoaded(2);
                }
            }
        });
    }

    /**
     * Reloads the saved pack from the directory at its folder path. Only ".png"
     * files count. The arguments are ignored.
     */
    public void refreshSavedPack(String pack, String object, String origin, String string, float level) {
        // Without a saved pack nothing changes, not even the page layout.
        if (this.savedPack != null) {
            String savedPath = this.savedPack.getFolderPath("m_rsUrlBase1", 1183.0f);
            File savedFile = new File(savedPath);
            // File.list returns null when the path is not a readable directory, and that case is
            // handled like an empty folder.
            String[] stickers = savedFile.list();
            List<String> stickerList = new ArrayList<>();
            // Count and items are cleared first, so a missing or empty folder leaves the pack at
            // zero stickers.
            this.savedPack.setStickerCount(1117.0f, 1094.0d, 0);
            this.savedPack.setItems('j', 888, null);
            if (stickers != null && stickers.length > 0) {
                for (String sticker : stickers) {
                    // Only the name suffix is checked; for example, a folder holding a.png, b.jpg
                    // and c.png yields the items a.png and c.png and a count of 2.
                    if (sticker.endsWith(".png")) {
                        stickerList.add(sticker);
                    }
                }
                if (stickerList.size() > 0) {
                    stickers = new String[stickerList.size()];
                    for (int i = 0; i < stickerList.size(); i++) {
                        stickers[i] = stickerList.get(i);
                    }
                    this.savedPack.setItems('j', 888, stickers);
                    this.savedPack.setStickerCount(1117.0f, 1094.0d, stickerList.size());
                }
            }
            // The pack is listed only while it has stickers: it goes to index 0 when non-empty and
            // is removed when empty, and contains prevents a second copy.
            if (this.savedPack.getStickerCount(1117.0f, 1082.0d) > 0) {
                if (!this.packs.contains(this.savedPack)) {
                    this.packs.add(0, this.savedPack);
                }
            } else if (this.packs.contains(this.savedPack)) {
                this.packs.remove(this.savedPack);
            }
            // Page starts are recomputed for the packs present now. Packs added later take their
            // start from createPack's running totalPageCount, so they must be appended in the order
            // they were created.
            layoutPacks(true, 1260);
        }
    }

    /**
     * Assigns page counts and first pages in list order; it must run after any insert or removal
     * that is not at the end of the list, such as the index-0 insert of the saved pack.
     */
    private void layoutPacks(boolean forceKey, int pack) {
        if (this.packs != null) {
            // start positions are recomputed from the first pack
            this.totalPageCount = 0;
            for (SettingsStore pack2 : this.packs) {
                int clips = pack2.getStickerCount(1117.0f, 1082.0d);
                // Ceiling of clips / 8: 16 gives 2, 17 gives 3 and 0 gives 0, so a zero-page pack
                // gets the same first page as the pack after it.
                int page = clips % 8 > 0 ? (clips / 8) + 1 : clips / 8;
                pack2.setPageCount(1016.0d, true, page);
                pack2.setFirstPage(true, this.totalPageCount);
                this.totalPageCount += page;
            }
        }
    }

    /**
     * Adds a one-page pack for each recommended pack the cache does not have ready yet. The pack is
     * added before its background download finishes.
     */
    private void addRecommendedPacks(String pack, boolean repeat, int buttons) {
        SettingsStore stickerPack;
        List<AssetInfo> recommended = ItemStore.getInstance().getRecommendedPacks("m_s012", 535.0f, 572.0d);
        for (AssetInfo asset : recommended) {
            // Packs the cache reports as ready are skipped, so they get neither a placeholder nor
            // a download.
            if (!this.cache.isStickerReady('e', "m_isStick0", 4, asset)) {
                downloadSticker(793.0f, 866.0d, buttons, asset);
                // The folder path is the sticker dir plus the md5 of the material, the same path
                // downloadSticker writes to; a size of 1 gives the placeholder one page.
                stickerPack = createPack(true, 'f', true, 474, true, true, asset.getName(), StickerOnlineManager.getStickerDir(true, this.context) + StickerOnlineManager.md5(asset.getMaterial()), StickerOnlineManager.getStickerDir(true, this.context) + StickerOnlineManager.md5(asset.getMaterial()), "", 0, 1, 0, false, false, FilterBase.ItemKind.bk_gpKNQJgp_m);
                stickerPack.setPackPage(true, 866.0d, true);
                this.packs.add(stickerPack);
            }
        }
    }

    /**
     * Creates the saved pack first, then the Emoji, Heart and Cat packs from fixed file names; the
     * saved pack ends up at index 0 if its folder has stickers and is otherwise left out.
     */
    private void addDefaultPacks(int viewType, float elapsed, boolean force, Context context) {
        String path = BitmapHelper.getStickerDir(1122, 1183.0f, context);
        // The folder path is the sticker dir with its last character removed, so that path must be
        // non-empty; a size of 0 gives this pack no pages until refreshSavedPack counts its files.
        SettingsStore demoPack = createPack(true, 'f', true, 474, true, false, "Saved", "sticker/emoji/emoji_16.png", null, path.substring(0, path.length() - 1), 0, 0, 0, false, true, FilterBase.ItemKind.bk_gpFXXJWYgp_m);
        demoPack.setBasePath(null);
        demoPack.setFolderName("m_rialDir1", 'j', null);
        demoPack.setStickerKind(786, true, FilterBase.ItemKind.bk_gpKNQJgp_m);
        demoPack.setLocked(1026, 'c', true);
        // Assigned before refreshSavedPack, which reads this field; the refresh also recomputes
        // every first page given so far.
        this.savedPack = demoPack;
        refreshSavedPack("m_01234", "m_cker3", "m_dSti2", "m_Save1", 673.0f);
        // 34 stickers give 5 pages (34 / 8 is 4, remainder 2); the item array below must have the
        // same length as the size passed here.
        SettingsStore emojiPack = createPack(true, 'f', true, 474, true, false, "Emoji", "sticker/emoji/emoji_16.png", null, "sticker/emoji/", 0, 34, 0, false, true, FilterBase.ItemKind.bk_gpFXXJWYgp_m);
        String[] items = new String[34];
        for (int i = 0; i < 34; i++) {
            items[i] = "emoji_" + (i + 1) + ".png";
        }
        emojiPack.setBasePath("sticker/");
        emojiPack.setFolderName("m_rialDir1", 'j', "emoji");
        emojiPack.setItems('j', 888, items);
        this.packs.add(emojiPack);
        // 15 stickers give 2 pages and Cat's 20 give 3; on a successful load with an empty saved
        // pack, the three built-ins cover pages 0-4, 5-6 and 7-9.
        SettingsStore stickerPack = createPack(true, 'f', true, 474, true, false, "Heart", "sticker/heart/heart_1.png", null, "sticker/heart/", 1, 15, 0, false, true, FilterBase.ItemKind.bk_gpFXXJWYgp_m);
        String[] items2 = new String[15];
        for (int i2 = 0; i2 < 15; i2++) {
            items2[i2] = "heart_" + (i2 + 1) + ".png";
        }
        stickerPack.setBasePath("sticker/");
        stickerPack.setFolderName("m_rialDir1", 'j', "heart");
        stickerPack.setItems('j', 888, items2);
        this.packs.add(stickerPack);
        SettingsStore stickerPack2 = createPack(true, 'f', true, 474, true, false, "Cat", "sticker/cat/cat_2.png", null, "sticker/cat/", 3, 20, 0, false, true, FilterBase.ItemKind.bk_gpFXXJWYgp_m);
        String[] items3 = new String[20];
        for (int i3 = 0; i3 < 20; i3++) {
            items3[i3] = "cat_" + (i3 + 1) + ".png";
        }
        stickerPack2.setBasePath("sticker/");
        stickerPack2.setFolderName("m_rialDir1", 'j', "cat");
        stickerPack2.setItems('j', 888, items3);
        this.packs.add(stickerPack2);
    }

    public SettingsStore getPack(boolean lock, double link, int clipIndex) {
        // Returns null for a negative index, an index past the end, or a null list.
        if (this.packs == null || clipIndex < 0 || clipIndex >= this.packs.size()) {
            return null;
        }
        return this.packs.get(clipIndex);
    }

    /**
     * Scans packs in order for the one whose range from first page to first page plus count minus
     * one holds position; with pages 0-4, 5-6 and 7-9, position 6 returns 1. A zero-page pack has
     * an empty range and never matches, and a position outside every range returns the list size.
     */
    public int findPackIndex(float ratio, int position) {
        int i = 0;
        for (SettingsStore pack : this.packs) {
            int start = pack.getFirstPage("m_Left014", "m_number3", true, 828, 'e');
            int end = pack.getFirstPage("m_Left014", "m_number3", true, 828, 'e') + pack.getPageCount(1016.0d, true) - 1;
            if (position >= start && position <= end) {
                return i;
            }
            i++;
        }
        return i;
    }

    public void loadPacks(float total, OnLoadListener listener) {
        // The outcome arrives through listener.onLoaded, not as a return value.
        loadStickerPacks(1771.0f, false, this.context, listener);
    }

    private void downloadSticker(float duration, double im, int tag, final AssetInfo asset) {
        final String target = StickerOnlineManager.getStickerDir(true, this.context) + StickerOnlineManager.md5(asset.getMaterial());
        // An existing target skips the download, so a second call for the same asset after the
        // file exists starts nothing.
        if (!new File(target).exists()) {
            final FileDownloader downloader = new FileDownloader();
            // The download runs on a pool thread, so the placeholder pack is already listed when
            // it starts.
            ThreadPools.getExecutor(643.0f, 690, true).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception is printed and not rethrown; the pack stays in the list
                        // either way.
                        downloader.download(1591.0f, asset.getMaterial(), target, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public int getPackCount() {
        // Returns 0 instead of failing when the list is null.
        if (this.packs != null) {
            return this.packs.size();
        }
        return 0;
    }

    /**
     * Side effect: the new pack starts at the current totalPageCount, which then grows by the pack's
     * pages, even if the pack is never added to the list.
     */
    protected SettingsStore createPack(boolean repeat, char y, boolean size, int require, boolean gave, boolean withdrawn, String name, String iconPath, String chance, String folderPath, int image, int packSize, int opInfo, boolean cost, boolean builtIn, FilterBase.ItemKind kind) {
        SettingsStore pack = new SettingsStore();
        pack.setName("m_me4", "m_Na3", 470.0d, 451.0f, 468, name);
        pack.setKind(636, 'n', 'n', kind);
        pack.setStickerKind(786, true, kind);
        pack.setBuiltIn(true, "m_setLocalJs0", builtIn);
        pack.setPath("m_nPath01", 'q', iconPath);
        pack.setFolderPath("m_rsUrlBase1", 1195.0f, folderPath);
        pack.setStickerCount(1117.0f, 1094.0d, packSize);
        // True only when opInfo is 1; every call in this class passes 0.
        pack.setFlag(571.0f, 'u', 584.0d, opInfo == 1);
        pack.setEnabled(680.0d, 781.0f, 'm', cost);
        // Same ceiling rule as layoutPacks, so both give the same page count for the same sticker
        // count.
        int page = packSize % 8 > 0 ? (packSize / 8) + 1 : packSize / 8;
        pack.setPageCount(1016.0d, true, page);
        pack.setFirstPage(true, this.totalPageCount);
        this.totalPageCount += page;
        return pack;
    }

    public int indexOfPack(int duration, double lat, String time, String pan) {
        int i = 0;
        for (SettingsStore pack : this.packs) {
            // pan must not be null, since equals is called on it; the first pack with that name
            // wins, and -1 means none matched.
            if (pan.equals(pack.getName(1255.0f))) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
