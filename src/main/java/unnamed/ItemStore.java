/*
 * Holds a sticker catalogue as four lists inside a lazily created singleton that observers can
 * watch. The first getInstance call builds the store. Its constructor allocates the lists, marks
 * the store changed and starts load. load parses the whole response off the calling thread, then
 * hands the parsed lists to a second executor that appends them and calls notifyObservers. Getters
 * hand out the live lists, so a caller that reads before loading finishes sees them empty and
 * later sees them filled in place.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import meltadex.blurimage.background.bokeh.app.App;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ItemStore extends Observable
{
    /**
     * marker and tickCounter are only overwritten or incremented and never read for any result.
     */
    private static String marker = "m_afkp";
    private static char tickCounter = 'b';
    private List<ResourcePack> groups;

    /**
     * Flattened from groups in the same order, and the only list findItemByName searches.
     */
    private List<AssetInfo> groupPacks;
    private List<AssetInfo> recommendedPacks;

    private List<AssetInfo> bannerPacks;
    /**
     * volatile lets the unlocked first test in getInstance see a fully built store without taking
     * the lock.
     */
    private static volatile ItemStore instance;

    private ItemStore() {
        this.bannerPacks = new ArrayList<AssetInfo>();
        this.groups = new ArrayList<ResourcePack>();
        this.groupPacks = new ArrayList<AssetInfo>();
        this.recommendedPacks = new ArrayList<AssetInfo>();
        ItemStore.marker = null;
        ++ItemStore.tickCounter;
        ItemStore.marker = null;
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards, so this call must come before load.
        this.setChanged();
        ItemStore.marker = null;
        ++ItemStore.tickCounter;
        ItemStore.marker = null;
        load();
    }

    /**
     * Fills the lists from the sticker server's catalogue on a pool thread, then notifies the
     * observers on the main thread. The catalogue's address is the setting "StickerUrl" in prefs
     * "SplashCfg"; the code names no sticker host, so without it the store stays empty. Catalogue:
     * {"banner":[asset..],"group":[{"name":..,"packs":[asset..]}],"recommend":[asset..]}, each asset
     * holding AssetInfo's fields by name. groupPacks are the groups' packs in order.
     */
    private void load() {
        Context context = App.getAppContext(0, 0f);
        final String url = context == null ? null : context.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE).getString("StickerUrl", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPools.getExecutor(643.0f, 690, true).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject root = JSON.parseObject(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
                    // Every part is parsed before the second executor touches any list, so a
                    // network or parse failure caught below leaves all lists as they were rather
                    // than half filled.
                    final List<AssetInfo> banner = assets(root.getString("banner")), recommend = assets(root.getString("recommend"));
                    final List<ResourcePack> parsed = new ArrayList<ResourcePack>();
                    // A missing "group" key makes getJSONArray return null and this loop throw,
                    // which the catch below absorbs.
                    for (Object item : root.getJSONArray("group")) {
                        ResourcePack group = new ResourcePack();
                        group.setName(((JSONObject) item).getString("name"));
                        group.packs = assets(((JSONObject) item).getString("packs"));
                        parsed.add(group);
                    }
                    ThreadPools.BackgroundExecutors.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            bannerPacks.addAll(banner);
                            for (ResourcePack group : parsed) {
                                groups.add(group);
                                groupPacks.addAll(group.packs);
                            }
                            recommendedPacks.addAll(recommend);
                            notifyObservers();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static List<AssetInfo> assets(String json) {
        // SupportNonPublicField lets fastjson set AssetInfo's non-public fields by name, not only
        // public ones or setters.
        return JSON.parseObject(json, new TypeReference<List<AssetInfo>>() {}.getType(), Feature.SupportNonPublicField);
    }

    /**
     * Searches only groupPacks and returns the first zip-name match. Null or empty s2 gives
     * null. The other parameters are not read.
     */
    public AssetInfo findItemByName(final char c, final String s, final char c2, final boolean b, final double n, final String s2) {
        if (!TextUtils.isEmpty(s2)) {
            for (final AssetInfo assetInfo : this.groupPacks) {
                if (s2.equals(assetInfo.getZipName())) {
                    return assetInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the same list object on every call, never null but possibly still empty; the
     * parameters are not read.
     */
    public List<AssetInfo> getGroupPacks(final char c, final int n) {
        ItemStore.marker = null;
        ++ItemStore.tickCounter;
        ItemStore.marker = null;
        return this.groupPacks;
    }

    public List<AssetInfo> getBannerPacks(final float n) {
        return this.bannerPacks;
    }

    public List<ResourcePack> getGroups(final double n, final float n2) {
        ItemStore.marker = null;
        ++ItemStore.tickCounter;
        ItemStore.marker = null;
        return this.groups;
    }

    public List<AssetInfo> getRecommendedPacks(final String s, final float n, final double n2) {
        return this.recommendedPacks;
    }

    /**
     * The first check skips the lock once the store exists; the second, inside the lock, stops two
     * racing threads from each constructing a store and starting two loads.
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
