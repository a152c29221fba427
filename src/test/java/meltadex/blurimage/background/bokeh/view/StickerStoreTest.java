/*
 * Drives the sticker store from catalogue to applied pack under Robolectric, against the stub
 * sticker server. newStore must run first in every test that needs data: it clears the ItemStore
 * singleton by reflection, writes the catalogue URL into the SplashCfg preferences and waits until
 * groups arrive. The main test follows one pack, Red, from the list (request code 1640) to the
 * detail screen, through download, unzip and apply (result 1641), and back to the list, which
 * forwards result 1911. The failure tests build packs from JSON whose archive is missing or whose
 * server never answers, then wait for the "download failure" toast. The last test covers a missing
 * catalogue setting.
 */
package meltadex.blurimage.background.bokeh.view;

import static meltadex.blurimage.background.bokeh.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.StubServerProcess;
import unnamed.AssetInfo;
import unnamed.ItemStore;
import unnamed.StickerOnlineManager;

/** The sticker store filled from the sticker server's catalogue, a pack's download and its apply. */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {

    /** The store as SplashActivity creates it, with the catalogue setting given (null: none); waits for a filled one. */
    public static ItemStore newStore(String stickerUrl) throws Exception {
        // Setting the private static "instance" to null makes the next getInstance build a new
        // store, so no groups carry over from an earlier test.
        Field instance = ItemStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The setting is written before getInstance, so the new store sees this test's URL;
        // passing null stores null under StickerUrl.
        RuntimeEnvironment.getApplication().getSharedPreferences("SplashCfg", Context.MODE_PRIVATE).edit().putString("StickerUrl", stickerUrl).commit();
        final ItemStore store = ItemStore.getInstance();
        if (stickerUrl != null) {
            // Without a URL no groups ever arrive, so the wait is skipped; it would otherwise
            // never end.
            waitFor(() -> !store.getGroups(0, 0).isEmpty());
        }
        return store;
    }

    /**
     * The path is served by StubServerProcess; every catalogue test points the store here.
     */
    public static String catalogueUrl() throws Exception {
        return StubServerProcess.baseUrl() + "/sticker/catalogue";
    }


    /** Downloads a pack as the detail screen does and waits until it is unzipped and recorded. */
    public static void download(final Context context, final AssetInfo pack) throws InterruptedException {
        // Ready means three things in this helper: the manager reports the pack ready, the
        // "<name>_material" folder holds exactly getStickerCount(0) files, and the JSON from
        // readConfigJson holds a "name" entry for the pack.
        final StickerOnlineManager manager = new StickerOnlineManager(context, 0);
        manager.downloadSticker(true, context, pack, null);
        final File material = new File(StickerOnlineManager.getStickerDir(true, context) + pack.getName() + "_material");
        waitFor(() -> manager.isStickerReady('e', "", 0, pack) && material.list().length == pack.getStickerCount(0)
                && String.valueOf(manager.readConfigJson(0, 0, 0)).contains("\"name\":\"" + pack.getName() + "\""));
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void catalogueFillsListThenDetailDownloadsUnzipsAndApplyReturns1641() throws Exception {
        // The stub catalogue gives three banner packs and two groups in the order Warm, then Cool;
        // the group and recommendation lookups give three packs each.
        ItemStore store = newStore(catalogueUrl());
        assertEquals(3, store.getBannerPacks(0).size());
        assertEquals("Warm", store.getGroups(0, 0).get(0).getName());
        assertEquals("Cool", store.getGroups(0, 0).get(1).getName());
        assertEquals(3, store.getGroupPacks('j', 0).size());
        assertEquals(3, store.getRecommendedPacks("", 0, 0).size());

        // The "start_with_result" flag makes the list hand the chosen pack back as a result
        // instead of staying open, as its end shows.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StickerListActivity.class).putExtra("start_with_result", true);
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class, open).setup().get();
        RecyclerView grid = list.findViewById(R.id.bk_gp_xynhpjwQngwfwdWjhdhqjwAnjb_gp_i);
        // header, "Warm" title, Red, Orange, "Cool" title, Blue
        assertEquals(6, grid.getAdapter().getItemCount());
        // Position 2 is Red: 0 is the header and 1 is the "Warm" title. The holder exists only
        // because setup() already laid the grid out.
        RecyclerView.ViewHolder red = grid.findViewHolderForAdapterPosition(2);
        assertEquals("Red", ((TextView) red.itemView.findViewById(R.id.bk_gp_xynhpjw_nyjr_lwtzu_sfrj_gp_i)).getText().toString());
        // Before download the cell shows this string resource; after download it shows the other
        // label resource that the detail button also uses.
        assertEquals(list.getString(R.string.fv_gp_xynhpjw_qng_nyjr_ynux_gp_vs),
                ((TextView) red.itemView.findViewById(R.id.bk_gp_xynhpjw_nyjr_ya_mnsy_gp_i)).getText().toString());
        red.itemView.performClick();
        // A tap on the cell starts the detail screen for a result with request code 1640. The pack
        // travels as a Serializable under "sticker".
        ShadowActivity.IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1640, toDetail.requestCode);
        AssetInfo sticker = (AssetInfo) toDetail.intent.getSerializableExtra("sticker");
        assertEquals("Red", sticker.getName());

        // The detail screen is built from the very intent the list started.
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, toDetail.intent).setup().get();
        assertEquals("Red", text(detail, R.id.bk_gp_xynhpjw_qng_ijynfq_lwtzu_sfrj_ycyanjb_gp_i));
        // Five previews, matching the five files the Red_material folder must hold after unzip.
        assertEquals(5, ((GridView) detail.findViewById(R.id.bk_gp_li_xynhpjw_gp_i)).getAdapter().getCount());
        TextView button = detail.findViewById(R.id.bk_gp_ya_mnsy_gp_i);
        button.performClick();
        // The button is unclickable while the download runs, so a second tap cannot start it
        // again.
        assertFalse(button.isClickable());
        final StickerOnlineManager files = new StickerOnlineManager(detail, 0);
        // The button becomes clickable again only at the end, so the wait covers the whole
        // download and unzip.
        waitFor(() -> files.isStickerReady('e', "", 0, sticker) && button.isClickable()
                && new File(StickerOnlineManager.getStickerDir(true, detail) + "Red_material").list().length == 5);
        // Runs the UI work still posted to the main looper, such as the label change, before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.fv_gp_xynhpjw_qng_nyjr_fuuqd_gp_vs), button.getText().toString());
        // A download leaves four things: the zip, the material image stored under the md5 of its
        // URL, the unzipped images, and a StickerOnlineConfig entry naming the pack.
        String dir = StickerOnlineManager.getStickerDir(true, detail);
        assertTrue(new File(dir + "Red.zip").isFile());
        assertTrue(new File(dir + StickerOnlineManager.md5(sticker.getMaterial())).isFile());
        assertTrue(new File(dir + "Red_material/5.png").length() > 0);
        assertTrue(new String(Files.readAllBytes(new File(dir + "StickerOnlineConfig").toPath())).contains("\"name\":\"Red\""));

        // The same button now applies the pack. The screen closes with 1641 and hands the pack
        // back under the "start_with_result" key. Its name is also stored in sp_smd as
        // key_smd_apply.
        button.performClick();
        assertTrue(detail.isFinishing());
        assertEquals(1641, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("Red", ((AssetInfo) result.getSerializableExtra("start_with_result")).getName());
        assertEquals("Red", detail.getSharedPreferences("sp_smd", Context.MODE_PRIVATE).getString("key_smd_apply", null));

        // The list forwards the applied pack under 1911 and closes; reopened, the cell shows ready.
        shadowOf(list).receiveResult(toDetail.intent, 1641, result);
        assertTrue(list.isFinishing());
        assertEquals(1911, shadowOf(list).getResultCode());
        // A new list built from the same intent reads the finished download, so the Red cell shows
        // the downloaded label.
        StickerListActivity again = Robolectric.buildActivity(StickerListActivity.class, open).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.bk_gp_xynhpjwQngwfwdWjhdhqjwAnjb_gp_i);
        assertEquals(detail.getString(R.string.fv_gp_xynhpjw_qng_nyjr_fuuqd_gp_vs), ((TextView) grid2.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bk_gp_xynhpjw_nyjr_ya_mnsy_gp_i)).getText().toString());
    }

    @Test
    public void openedOnASectionNameTheGridScrollsToThatSectionsTitle() throws Exception {
        newStore(catalogueUrl());
        // The "sticker_name" extra picks the section to scroll to by its title.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StickerListActivity.class).putExtra("sticker_name", "Cool");
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class, open).setup().get();
        RecyclerView grid = list.findViewById(R.id.bk_gp_xynhpjwQngwfwdWjhdhqjwAnjb_gp_i);
        // the Cool section's title row and its sticker row are in full view
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).findLastCompletelyVisibleItemPosition());
    }

    @Test
    public void failedArchiveDownloadShowsFailureAndFreesTheButton() throws Exception {
        // A pack named Gone under the Red folder, so the archive it asks for is Gone.zip, which
        // the test expects the stub server not to have.
        AssetInfo missing = pack(StubServerProcess.baseUrl() + "/sticker/Red/", "Gone");
        StickerDetailActivity detail = downloadUntilFailure(missing);
        TextView button = detail.findViewById(R.id.bk_gp_ya_mnsy_gp_i);
        // After a failure the button shows the failure string and can be tapped again to retry,
        // and the pack is not marked ready.
        assertEquals(detail.getString(R.string.fv_gp_xynhpjw_ifyf_jwwtw_gp_vs), button.getText().toString());
        assertTrue(button.isClickable());
        assertFalse(new StickerOnlineManager(detail, 0).isStickerReady('e', "", 0, missing));
    }

    @Test
    public void aServerThatAcceptsButNeverAnswersEndsInFailureNotAHang() throws Exception {
        // A socket that is bound but never accepted still completes the TCP connect on loopback,
        // since the backlog is 50, but never answers the HTTP request. The download's own timeout
        // must then end in failure, or waitFor never sees the toast. The try block closes the
        // socket after the test.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            StickerDetailActivity detail = downloadUntilFailure(pack("http://127.0.0.1:" + silent.getLocalPort() + "/sticker/Red/", "Still"));
            assertTrue(detail.findViewById(R.id.bk_gp_ya_mnsy_gp_i).isClickable());
        }
    }

    /** A pack named name whose archive and files are under base. */
    private static AssetInfo pack(String base, String name) {
        // Fields are set by fastjson with SupportNonPublicField, so no setters are needed. The
        // name goes in iconUrl, the archive is base + name + ".zip" and the material is base +
        // "material.png". Values are pasted in unescaped, so they must not contain quotes or
        // backslashes.
        return JSON.parseObject("{\"iconUrl\":\"" + name + "\",\"path\":\"" + base + name + ".zip\",\"material\":\""
                + base + "material.png\",\"subtitle\":\"" + base + "\",\"version\":5}", AssetInfo.class, Feature.SupportNonPublicField);
    }

    /** Opens the pack's detail screen, taps its download button and waits for the failure toast. */
    private static StickerDetailActivity downloadUntilFailure(AssetInfo pack) throws InterruptedException {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StickerDetailActivity.class).putExtra("sticker", pack);
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.bk_gp_ya_mnsy_gp_i).performClick();
        // Matches the latest toast's text exactly; any other wording keeps waiting.
        waitFor(() -> "download failure".equals(ShadowToast.getTextOfLatestToast()));
        return detail;
    }

    @Test
    public void withoutTheCatalogueSettingTheStoreStaysEmptyAndTheListSaysSo() throws Exception {
        ItemStore store = newStore(null);
        // Runs any posted startup work, so an empty store is really empty and not just still
        // loading.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.getGroups(0, 0).isEmpty());
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class).setup().get();
        assertEquals("Data Error", ShadowToast.getTextOfLatestToast());
        // One item only, where a filled catalogue gives six.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.bk_gp_xynhpjwQngwfwdWjhdhqjwAnjb_gp_i)).getAdapter().getItemCount());
    }
}
