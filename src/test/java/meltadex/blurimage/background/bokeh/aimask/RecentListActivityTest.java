/*
 * Exercises the list of downloaded sticker packs in RecentListActivity. Every pack of a test
 * catalogue is downloaded first. Reordering goes through the activity's ItemTouchHelper callback,
 * reached by reflection, and each move must be saved as a JSON array under "key_sticker_store" in
 * "sp_sticker_store". A reopened list shows that saved order. Deleting through the confirm dialog
 * must remove the pack's folder, zip, md5-named file and config entry, while the other packs stay
 * ready.
 */
package meltadex.blurimage.background.bokeh.aimask;

import static meltadex.blurimage.background.bokeh.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.view.StickerStoreTest;
import unnamed.AssetInfo;
import unnamed.ItemStore;
import unnamed.StickerOnlineManager;

/** The downloaded packs' list: drag to reorder (saved where sortStickers reads it), delete with confirm. */
@RunWith(RobolectricTestRunner.class)
public class RecentListActivityTest {

    /**
     * The activity comes back through the out array because the test needs its itemTouchHelper as
     * well as the list.
     */
    private static RecyclerView open(RecentListActivity[] out) throws InterruptedException {
        RecentListActivity recent = Robolectric.buildActivity(RecentListActivity.class).setup().get();
        out[0] = recent;
        final RecyclerView list = recent.findViewById(R.id.bk_gp_wa_ifyf_gp_i);
        // The adapter fills after setup returns, so the test waits for rows and then idles the
        // looper so view holders exist for every position.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String titles(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // This assumes every row is bound; findViewHolderForAdapterPosition returns null for a
            // row that is not laid out.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.bk_gp_xynhpjw_qng_xjyynsl_sfrj_yjcyanjb_gp_i)).getText());
        }
        return names.toString();
    }

    @Test
    public void dragOrderIsSavedAndReadBackAndDeleteRemovesThePacksFilesAndEntry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ItemStore store = StickerStoreTest.newStore(StickerStoreTest.catalogueUrl());
        for (AssetInfo pack : store.getGroupPacks('j', 0)) {
            StickerStoreTest.download(app, pack);
        }
        RecentListActivity[] recent = new RecentListActivity[1];
        RecyclerView list = open(recent);
        // each download is put first in the config
        assertEquals("Blue,Orange,Red", titles(list));

        // mCallback is a private field of ItemTouchHelper; reflection lets the test call onMove
        // directly instead of faking a drag gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(recent[0].itemTouchHelper);
        // the last pack is dragged to the top, a row at a time; each step saves the order
        drag.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        // Moving row 2 onto row 1 turns Blue,Orange,Red into Blue,Red,Orange, which is saved
        // asynchronously, hence the wait.
        waitFor(() -> "[\"Blue\",\"Red\",\"Orange\"]".equals(app.getSharedPreferences("sp_sticker_store", Context.MODE_PRIVATE).getString("key_sticker_store", null)));
        // Moving row 1 onto row 0 then gives Red,Blue,Orange.
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        waitFor(() -> "[\"Red\",\"Blue\",\"Orange\"]".equals(app.getSharedPreferences("sp_sticker_store", Context.MODE_PRIVATE).getString("key_sticker_store", null)));
        // Reopening proves the list reads the saved order back rather than keeping it in memory.
        list = open(recent);
        assertEquals("Red,Blue,Orange", titles(list));

        // Row 2 is now Orange; its delete button only opens a dialog, and the file work starts
        // after the dialog's button is clicked.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bk_gp_xynhpjw_qng_xjyynsl_ijqjyj_nrlanjb_gp_i).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bk_gp_tp_gp_i).performClick();
        assertFalse(confirm.isShowing());
        final StickerOnlineManager files = new StickerOnlineManager(app, 0);
        final String dir = StickerOnlineManager.getStickerDir(true, app);
        final AssetInfo orange = store.getGroupPacks('j', 0).get(1);
        // Deletion runs in the background. The wait ends only when the folder is gone and the
        // config has lost Orange but kept Blue.
        waitFor(() -> !new File(dir + "Orange_material").exists() && !files.readConfigJson(0, 0, 0).contains("Orange")
                && files.readConfigJson(0, 0, 0).contains("Blue"));
        assertFalse(new File(dir + "Orange.zip").exists());
        assertFalse(new File(dir + StickerOnlineManager.md5(orange.getMaterial())).exists());
        // The pack at catalogue index 2 is still ready, so deletion touched only Orange's files.
        assertTrue(files.isStickerReady('e', "", 0, store.getGroupPacks('j', 0).get(2)));
        waitFor(() -> "[\"Red\",\"Blue\"]".equals(app.getSharedPreferences("sp_sticker_store", Context.MODE_PRIVATE).getString("key_sticker_store", null)));
        assertEquals("Red,Blue", titles(open(recent)));
    }
}
