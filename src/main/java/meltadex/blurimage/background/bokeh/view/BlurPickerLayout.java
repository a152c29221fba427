/*
 * Shows a horizontal strip of pack thumbnails above a ViewPager of sticker pages, and keeps the
 * strip, the pager and a dot indicator in step. The constructor inflates the layout and wires two
 * buttons, then starts loading packs through StickerManager. The pager pages, the replacement
 * scroller and the indicator are built only when the loader's onLoaded callback runs. Tapping a
 * thumbnail moves the pager to that pack's first page, and swiping the pager selects and scrolls
 * to the matching thumbnail. Grid item taps, pack banner taps and button clicks all leave through
 * the one Listener, which may be null.
 */
package meltadex.blurimage.background.bokeh.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.app.PageDotIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.FilterBase;
import unnamed.PrefsHelper;
import unnamed.ItemAdapter;
import unnamed.GridAdapter;
import unnamed.ItemStore;
import unnamed.StickerManager;
import unnamed.SnapScroller;
import unnamed.AssetInfo;
import unnamed.SettingsStore;

public class BlurPickerLayout extends LinearLayout
{
    private Context context;
    private ViewPager pager;
    private Listener listener;

    RecyclerView thumbnailList;
    private ItemAdapter thumbnailAdapter;

    /**
     * Filled by buildGridPages with one adapter per recycled grid page, so index i pairs with the
     * grid used for pager slot i.
     */
    private final List<GridAdapter> gridAdapters = new ArrayList<>();
    StickerManager dataModel;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this view; it is used to defer thumbnail scrolling.
     */
    private Handler handler = new Handler();
    /**
     * Chooses which saved pack onLoaded reselects: the name stored in preferences when false, or
     * the name of selectedItem when true.
     */
    private boolean useLastSelection = true;

    /**
     * Assigned only in replacePagerScroller, which buildGridPages calls once packs have loaded;
     * setPage dereferences it, so setPage must not be called before then.
     */
    SnapScroller pageScroller;

    private AssetInfo selectedItem;

    /**
     * Selects the thumbnail at position and shows its pack. A tapped thumbnail (fromClick) is
     * already on screen, so only programmatic selections scroll the strip, and that scroll is
     * posted to run after the current work on the handler's thread. A null item leaves the pager
     * where it is.
     */
    public void selectPosition(float ignored, final int position, boolean fromClick)
    {
        if(!fromClick)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    thumbnailList.smoothScrollToPosition(position);
                }
            });
        }
        SettingsStore data = thumbnailAdapter.getItemData(position);
        if (data != null)
        {
            // Goes to the pack's first page without animation; for example, if that is page 7
            // while page 2 is showing, setPage takes its instant-jump branch.
            setPage(data.getFirstPage("m_Left014", "m_number3", true, 828, 'e'), false);
        }
    }

    private void notifyItemSelected(int ignored1, boolean ignored2, SettingsStore data)
    {
        if (listener != null)
        {
            listener.onItemSelected(data);
        }
    }

    /**
     * The last setInstantScroll argument is turned on only around this one setCurrentItem call and
     * cleared right after, so later swipes and near moves scroll normally. For example, from page
     * 3 a move to page 5 (distance 2) jumps at once, while a move to page 4 animates.
     */
    public void setPage(int position, boolean smooth)
    {
        int cur = pager.getCurrentItem();
        // Jumps across more than one page are made without the scroll animation
        if (Math.abs(cur - position) > 1)
        {
            pageScroller.setInstantScroll(true, 'g', true, true);
            pager.setCurrentItem(position, smooth);
            pageScroller.setInstantScroll(true, 'g', true, false);
        }
        else
        {
            pageScroller.setInstantScroll(true, 'g', true, false);
            pager.setCurrentItem(position, smooth);
        }
    }

    /**
     * initViews must run first, because it finds the pager that buildGridPages later uses.
     */
    public BlurPickerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);

        setupAdapters(1213.0f, 3);
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    /**
     * Receives the two button clicks, tapped grid items and tapped pack banners; this class always
     * passes 1 to onSecondButtonClick.
     */
    public interface Listener
    {
        void onFirstButtonClick();

        void onSecondButtonClick(int id);

        void onItemSelected(FilterBase filterItem);

        void onPackSelected(AssetInfo pack);
    }


    public void initViews(Context context)
    {
        this.context = context;
        // Inflates into this LinearLayout itself, so the ids looked up below are found among its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.bk_gp_qd_xynhpjw_gfw_anjb_gp_xm, this);

        this.findViewById(R.id.bk_gp_xynhpjw_gfw_hqtxj_gys_gp_i).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onFirstButtonClick();
                }
            }
        });

        this.findViewById(R.id.bk_gp_xynhpjw_gfw_xytwj_gys_gp_i).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onSecondButtonClick(1);
                }
            }
        });

        pager = this.findViewById(R.id.bk_gp_xynhpjw_lwtzu_anjbufljw_gp_i);
    }

    /**
     * Builds the thumbnail strip and starts loading packs. Thumbnail taps route back into
     * selectPosition with fromClick set, which moves the pager but leaves the strip's scroll
     * alone.
     */
    private void setupAdapters(float d, int i)
    {
        dataModel = new StickerManager(getContext(), false);
        thumbnailAdapter = new ItemAdapter(getContext(), dataModel);
        // Selection starts at index 0 until buildGridPages picks the pack shown at pager position
        // 0.
        thumbnailAdapter.setSelectedPosition(907.0f, 876, 0);
        thumbnailAdapter.setOnItemClickListener(1296, 1380, 1393.0f, new ItemAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                selectPosition(2419.0f, position, true);
            }
        });


        thumbnailList = this.findViewById(R.id.bk_gp_lwtzuWjhdhqjwAnjb_gp_i);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setAdapter(thumbnailAdapter);

        // Everything that depends on the loaded packs is done inside onLoaded, including the pager
        // adapter and the scroller replacement.
        dataModel.loadPacks(1381.0f,
                new StickerManager.OnLoadListener()
                {
                    @Override
                    public void onLoaded(int count)
                    {
                        thumbnailAdapter.notifyDataSetChanged();
                        buildGridPages(true, 'f', true, 474, true, 21);
                        // Reselects a stored pack by name. findIndex returns -1 when no thumbnail
                        // matches, and then nothing is selected. The selection is posted with a
                        // delay, so it runs after the pager adapter set by buildGridPages just
                        // above.
                        if (!useLastSelection)
                        {
                            String packName = PrefsHelper.getString(context, "sp_smd", "key_smd_apply");
                            final int index = thumbnailAdapter.findIndex(1284, true, packName);
                            if (index != -1)
                            {
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        selectPosition(2419.0f, index, false);
                                    }
                                }, 300);
                            }
                        }
                        else if (selectedItem != null)
                        {
                            String packName = selectedItem.getName();
                            final int index = thumbnailAdapter.findIndex(1284, true, packName);
                            if (index != -1)
                            {
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        selectPosition(2419.0f, index, false);
                                    }
                                }, 200);
                            }

                        }
                    }
                });
    }

    /**
     * Builds the pager content. Pack pages get a fresh banner view each time, and other pages
     * reuse one of five GridViews chosen by position % 5. Each grid's click listener captures its
     * own adapter, so a tap reports the item of whichever page that grid currently shows.
     */
    private void buildGridPages(boolean reserved, char tag, boolean reservedFlag, int reservedCount, boolean extraFlag, int extraCount)
    {
        // Five grid pages are recycled across all pager positions
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 5; i++)
        {
            GridView view = (GridView) LayoutInflater.from(getContext()).inflate(R.layout.bk_gp_qd_xynhpjw_nyjr_lwnianjb_gp_xm, null, false);
            pages.add(view);
            final GridAdapter adapter = new GridAdapter(getContext());
            gridAdapters.add(adapter);
            view.setAdapter(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    SettingsStore item = adapter.getItemData(position);
                    notifyItemSelected(1266, true, item);
                }
            });
        }

        replacePagerScroller('m', 870);

        // The indicator starts on the pack at pager position 0. Its dot count is that pack's page
        // count, and the selected dot is 0 minus the pack's first page. The indicator is hidden if
        // that pack is a banner page.
        final PageDotIndicator indicator = this.findViewById(R.id.bk_gp_au_nsinhfytw_gp_i);
        int page = thumbnailAdapter.getPackIndex(true, 1346.0, 0);
        thumbnailAdapter.setSelectedPosition(907.0f, 876, page);
        SettingsStore firstSectionItem = thumbnailAdapter.getItemData(page);
        if (firstSectionItem != null)
        {
            if (firstSectionItem.isPackPage(830.0, 865.0f))
            {
                indicator.setVisibility(GONE);
            }
        }

        if (firstSectionItem != null)
        {
            indicator.createDots(true, firstSectionItem.getPageCount(1016.0, true), true);
            indicator.selectDot('k', 1076.0, 0 - firstSectionItem.getFirstPage("m_Left014", "m_number3", true, 828, 'e'), false);
        }

        PagerAdapter pagerAdapter = new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                // The count spans the pages of all packs, so a pager position indexes across every
                // pack, and getPackIndex maps it back to a thumbnail index.
                return dataModel.getTotalPageCount("m_number012", 'i', 1038);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                int realIndex = thumbnailAdapter.getPackIndex(true, 1346.0, position);
                SettingsStore item = thumbnailAdapter.getItemData(realIndex);
                // A pack page shows a banner for the recommended pack with the same name. When
                // none matches, the inflated layout is still added, empty, and its button gets no
                // listener.
                if (item.isPackPage(830.0, 865.0f))
                {
                    List<AssetInfo> recommendedPacks = ItemStore.getInstance().getRecommendedPacks("m_s012", 535.0f, 572.0);
                    AssetInfo pack = null;
                    for (AssetInfo temp : recommendedPacks)
                    {
                        if (item.getName(1255.0f).equals(temp.getName()))
                        {
                            pack = temp;
                            break;
                        }
                    }
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.bk_gp_qd_xynhpjw_gfw_nyjr_itbsqtfi_xydqj_gp_xm, null, false);

                    if (pack != null)
                    {
                        ImageView background = view.findViewById(R.id.bk_gp_wjh_nhts_gp_i);
                        Glide.with(getContext())
                                .load(pack.getBannerUrl("m_nner01", 'w'))
                                .into(background);
                        TextView title = view.findViewById(R.id.bk_gp_wjh_sfrj_gp_i);
                        title.setText(pack.getName());

                        final AssetInfo selected = pack;
                        view.findViewById(R.id.bk_gp_wjh_itbsqtfi_gp_i).setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (selected != null)
                                {
                                    if (listener != null)
                                    {
                                        listener.onPackSelected(selected);
                                    }
                                }
                            }
                        });
                    }
                    container.addView(view);
                    return view;
                }
                else
                {
                    // The slot is position % 5, so positions less than five apart never share a
                    // grid. For example, positions 3 and 8 both use slot 3, and showing 8 takes
                    // that grid away from 3.
                    int i = position % 5;
                    GridAdapter adapter = gridAdapters.get(i);
                    adapter.setData(1310.0, 'u', item,
                            thumbnailAdapter.getFirstStickerIndex(738, 'q', "m_getSta0", item, position));
                    GridView gridView = (GridView) pages.get(i);
                    ViewGroup vg = (ViewGroup) gridView.getParent();
                    // A View may have only one parent, so a grid still attached for an earlier
                    // position is detached first; otherwise addView would throw.
                    if (vg != null)
                    {
                        vg.removeView(gridView);
                    }
                    container.addView(gridView);
                    return gridView;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view == object;
            }

            // Pack pages are removed here. A recycled grid stays, as it may already serve a new
            // position, and is detached when its slot is instantiated again.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                if (!pages.contains(object))
                {
                    container.removeView((View) object);
                }
            }
        };

        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Keeps the thumbnail strip and the indicator on the pack that owns the new page;
                // the strip scroll is posted, as in selectPosition.
                int realIndex = thumbnailAdapter.getPackIndex(true, 1346.0, position);
                thumbnailAdapter.setSelectedPosition(907.0f, 876, realIndex);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        thumbnailList.smoothScrollToPosition(realIndex);

                    }
                });
                SettingsStore item = thumbnailAdapter.getItemData(realIndex);
                if (item.isPackPage(830.0, 865.0f))
                {
                    indicator.createDots(true, 0, true);
                    indicator.setVisibility(GONE);
                }
                else
                {
                    indicator.createDots(true, item.getPageCount(1016.0, true), true);
                    indicator.setVisibility(VISIBLE);
                }
                // The dot index is the page's offset within its pack: for a pack starting at page
                // 4, position 5 selects dot 1.
                indicator.selectDot('k', 1076.0, position - item.getFirstPage("m_Left014", "m_number3", true, 828, 'e'), true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    // Replaces ViewPager's private scroller so page changes can skip the animation
    private void replacePagerScroller(char ignored1, int ignored2)
    {
        // pageScroller is assigned before the reflection, so setPage can still call it if the
        // field swap fails. In that case the exception is only printed, the pager keeps its own
        // scroller, and the instant flag has no effect on it.
        pageScroller = new SnapScroller(pager.getContext());
        try
        {
            // mScroller is a private ViewPager field, so this lookup depends on the library
            // keeping that field name.
            Field fieldScroller = ViewPager.class.getDeclaredField("mScroller");
            fieldScroller.setAccessible(true);
            fieldScroller.set(pager, pageScroller);
        }
        catch (NoSuchFieldException ne)
        {
            ne.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }
}
