/*
 * Builds BlurPickerLayout inside a bare activity, over a sticker store prepared with
 * StickerStoreTest helpers, and checks the pack strip, the paged grids of its ViewPager and what
 * reaches its listener. The listener appends every picked item and pack to picked in call order,
 * so later assertions index that list by the order of the taps. Pages are found by matching a
 * child's left edge to the pager's scroll, and the looper is idled after each page change so that
 * page views exist before they are inspected. A separate test checks PageDotIndicator sizes at
 * xhdpi density.
 */
package meltadex.blurimage.background.bokeh.view;

import static meltadex.blurimage.background.bokeh.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.app.PageDotIndicator;
import unnamed.AssetInfo;
import unnamed.FilterBase;
import unnamed.ItemStore;
import unnamed.StickerOnlineManager;

/** The sticker picker panel: asset, downloaded and pending packs, pages of 8, taps to its listener. */
@RunWith(RobolectricTestRunner.class)
public class BlurPickerLayoutTest {

    /**
     * Holds both FilterBase items and AssetInfo packs, in the order the listener received them.
     */
    private final List<Object> picked = new ArrayList<>();

    /**
     * The pager's adapter arrives asynchronously, so the panel is only handed back once it is set
     * and the looper has idled.
     */
    private BlurPickerLayout panel(Activity host) throws InterruptedException {
        final BlurPickerLayout panel = new BlurPickerLayout(host, null);
        panel.setListener(new BlurPickerLayout.Listener() {
            public void onFirstButtonClick() {
            }

            public void onSecondButtonClick(int id) {
            }

            public void onItemSelected(FilterBase item) {
                picked.add(item);
            }

            public void onPackSelected(AssetInfo pack) {
                picked.add(pack);
            }
        });
        host.setContentView(panel);
        waitFor(() -> ((ViewPager) panel.findViewById(R.id.bk_gp_xynhpjw_lwtzu_anjbufljw_gp_i)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /** The page the pager shows. */
    private static View current(ViewPager pager) {
        // Only a page whose left edge equals the scroll position counts; mid-scroll no page
        // matches, and null is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static GridView currentGrid(ViewPager pager) {
        // Null for pages that are not grids, such as a pending pack's page.
        return current(pager) instanceof GridView ? (GridView) current(pager) : null;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pageDotsAreTwoDpWhicheverConstructorMadeThem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (PageDotIndicator dots : new PageDotIndicator[] {new PageDotIndicator(host), new PageDotIndicator(host, null)}) {
            // Dot 1 is checked because it is the only dot that follows another; both constructors
            // must give the same result.
            dots.createDots(true, 2, true);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dots.getChildAt(1).getLayoutParams();
            // At xhdpi one dp is 2 px, so two dp appear as 4 px in both width and left margin.
            assertEquals(4, lp.width);
            assertEquals(4, lp.leftMargin);
        }
    }

    @Test
    public void listsAssetDownloadedAndPendingPacksPagesByEightAndReportsTaps() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemStore store = StickerStoreTest.newStore(StickerStoreTest.catalogueUrl());
        // The pack at index 2 of this group is downloaded before the panel is built, so it lists
        // with the downloaded packs.
        AssetInfo blue = store.getGroupPacks('j', 0).get(2);
        StickerStoreTest.download(host, blue);
        BlurPickerLayout panel = panel(host);
        RecyclerView strip = panel.findViewById(R.id.bk_gp_lwtzuWjhdhqjwAnjb_gp_i);
        ViewPager pager = panel.findViewById(R.id.bk_gp_xynhpjw_lwtzu_anjbufljw_gp_i);

        // Emoji 34, Heart 15, Cat 20, Blue 10 (downloaded), then Red and Orange (pending): 5+2+3+2+1+1 pages
        assertEquals(6, strip.getAdapter().getItemCount());
        assertEquals(14, pager.getAdapter().getCount());
        // The first Emoji page is full, holding 8 items.
        assertEquals(8, currentGrid(pager).getAdapter().getCount());

        // Strip row 3 is Blue, and its first page is 10 because the 5 + 2 + 3 pages of the three
        // packs before it come first.
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, pager.getCurrentItem());
        // Blue's 10 items need two pages, so the indicator shows two dots.
        assertEquals(2, ((android.view.ViewGroup) panel.findViewById(R.id.bk_gp_au_nsinhfytw_gp_i)).getChildCount());
        GridView grid = currentGrid(pager);
        assertEquals(8, grid.getAdapter().getCount());
        // Position 7 is the last cell of the page and maps to 8.png, so item files are numbered
        // from 1.
        grid.performItemClick(null, 7, 7);
        String dir = StickerOnlineManager.getStickerDir(true, host);
        assertEquals(dir + "Blue_material/8.png", ((FilterBase) picked.get(0)).getPath("", 'e'));

        pager.setCurrentItem(11, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Blue's second page holds the remaining 10 - 8 = 2 items, and position 1 on it maps to
        // 10.png.
        assertEquals(2, currentGrid(pager).getAdapter().getCount());
        currentGrid(pager).performItemClick(null, 1, 1);
        assertEquals(dir + "Blue_material/10.png", ((FilterBase) picked.get(1)).getPath("", 'e'));

        // A pending pack's page offers the pack itself.
        pager.setCurrentItem(12, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A pending pack's page is not a grid, so currentGrid returns null.
        assertNull(currentGrid(pager));
        current(pager).findViewById(R.id.bk_gp_wjh_itbsqtfi_gp_i).performClick();
        assertEquals("Red", ((AssetInfo) picked.get(2)).getName());

        // Paging away from the pack pages and back leaves only the two pack pages now in reach.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(5, false);
            shadowOf(Looper.getMainLooper()).idle();
            pager.setCurrentItem(12, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int packPages = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Counts the pager's live children that are not grids, which are the pack pages.
            packPages += pager.getChildAt(i) instanceof GridView ? 0 : 1;
        }
        assertEquals(2, packPages);
        // A step of one page animates from this page to the next without passing either.
        int from = pager.getScrollX();
        int to = from + pager.getWidth();
        // The animated step is stepped by hand: 15 rounds of 20 ms with computeScroll, and every
        // sampled scroll must stay between the two pages.
        panel.setPage(13, true);
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
            assertTrue(from + " to " + to + ": " + pager.getScrollX(), pager.getScrollX() >= from && pager.getScrollX() <= to);
        }
        assertEquals(13, pager.getCurrentItem());
        // The step ends exactly one pager width to the right, on page 13.
        assertEquals(to, pager.getScrollX());
    }
}
