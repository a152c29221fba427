/*
 * Shows a scrollable catalog of sticker sections: a banner pager at row 0, then each section's
 * title row followed by a two-column grid of its stickers. onCreate reads the launch extras, then
 * loadData fetches banner items and sections from ItemStore and computes sectionPositions, the
 * adapter row of each section's title. The span lookup, view-type choice, binding and click
 * handling all derive their rows from that array and sectionMap, so loadData must run before
 * setupGrid. Tapping a banner page or a sticker opens StickerDetailActivity, for a result when
 * this screen was itself started with "start_with_result". A child result code of 1641 is passed
 * on as this screen's result 1911 and the screen closes.
 */
package meltadex.blurimage.background.bokeh.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.common.AspectImageView;
import meltadex.blurimage.background.bokeh.common.DotIndicatorView;
import meltadex.blurimage.background.bokeh.app.BaseActivity;
import meltadex.blurimage.background.bokeh.aimask.RecentListActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AssetInfo;
import unnamed.ItemStore;
import unnamed.ResourcePack;
import unnamed.ScreenUtils;
import unnamed.StickerOnlineManager;

public class StickerListActivity extends BaseActivity {

    /**
     * Section name to jump to on open, read from the "sticker_name" extra; it may be null, and
     * then no section matches.
     */
    private String stickerName;
    /**
     * Created in loadData and queried while binding, where its readiness answer chooses which of
     * two action styles a sticker cell gets.
     */
    private StickerOnlineManager stickerHelper;
    /**
     * Maps each section's title row to its pack. Keys are the sectionPositions entries except the
     * last, so sticker rows look up their section through findSectionIndex first.
     */
    private Map<Integer, ResourcePack> sectionMap = new HashMap<>();
    private List<AssetInfo> bannerItems;
    private List<ResourcePack> sections;
    /**
     * Strictly increasing once loaded: entry i is the title row of section i, and the last entry
     * is one past the final sticker row, which getItemCount returns as the row count.
     */
    private int[] sectionPositions = {1};
    private List<AssetInfo> groupPacks;
    /**
     * Built at field initialisation so onResume can refresh it safely; it reads the activity's
     * fields on every bind rather than keeping its own copy.
     */
    private StickerAdapter adapter = new StickerAdapter();
    /**
     * Set by matchSectionTitle while loadData runs; -1 leaves the list at its top.
     */
    private int scrollTarget = -1;// 需要滚动到的分组位置
    /**
     * True when launched with "start_with_result"; detail screens are then opened with request
     * code 1640 so their outcome returns through onActivityResult.
     */
    private boolean startWithResult = false;

    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(true, null);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        // 去掉信号栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title window feature above has to be requested before setContentView adds
        // content, or Android throws.
        setContentView(R.layout.bk_gp_fhynanyd_xynhpjw_qngwfwd_gp_xm);
        // Defaults to false, so a plain launch opens detail screens without waiting for a result.
        startWithResult = getIntent().getBooleanExtra("start_with_result", false);
        stickerName = getIntent().getStringExtra("sticker_name");
        findViewById(R.id.bk_gp_xynhpjw_qng_ytu_gfhp_gp_i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true, null);
            }
        });

        findViewById(R.id.bk_gp_xynhpjw_qng_xjyynsl_gp_i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StickerListActivity.this, RecentListActivity.class);
                startActivity(intent);
            }
        });

        // Must precede setupGrid: the grid's span lookup reads sectionPositions and the initial
        // scroll reads scrollTarget, both filled here.
        loadData("m_init0");
        setupGrid();
    }


    /**
     * Sets result code 1911 with the given data, which may be null, and then finishes.
     */
    void finishWithResult(boolean canceled, Intent data) {
        setResult(1911, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1641) {
            setResult(1911, data);
            finishWithResult(true, data);
        }
    }

    /**
     * With two columns, the header and title rows span both columns and each sticker takes one, so
     * stickers pair up side by side. Example with sectionPositions {1,4,7}: row 0 and rows 1 and 4
     * are full width, rows 2,3 and 5,6 form pairs.
     */
    private void setupGrid() {
        RecyclerView recyclerView = findViewById(R.id.bk_gp_xynhpjwQngwfwdWjhdhqjwAnjb_gp_i);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    for (int i : sectionPositions) {
                        if (position == i) {
                            return 2;
                        }
                    }
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Works here because loadData has already run; the list jumps so the requested section's
        // title row is shown.
        if (scrollTarget != -1) {
            layoutManager.scrollToPosition(scrollTarget);
        }
    }

    /**
     * Every section adds its sticker count plus one title row. Example with two sections of 2 and
     * 3 stickers: entries become 1, 1+2+1=4, 4+3+1=8, giving 8 rows: header 0, title 1, stickers 2
     * and 3, title 4, stickers 5 to 7.
     */
    private void loadData(String s) {
        stickerHelper = new StickerOnlineManager(this, 1);
        // ItemStore is reached through a shared instance; the banner list fetched here backs the
        // pager's page count and clicks.
        bannerItems = ItemStore.getInstance().getBannerPacks(1285.0F);
        groupPacks = ItemStore.getInstance().getGroupPacks('j', 876);
        sections = ItemStore.getInstance().getGroups(1238.0, 1297.0F);

        // With no sections a toast is shown and sectionPositions stays {1}: the header row only.
        if (sections == null || sections.size() == 0) {
            Toast.makeText(this, "Data Error", Toast.LENGTH_SHORT).show();
            return;
        }
        // 每个组的开始位置
        sectionPositions = new int[sections.size() + 1];
        sectionPositions[0] = 1;
        for (int i = 0; i < sections.size(); i++) {
            ResourcePack category = sections.get(i);
            sectionPositions[i + 1] = sectionPositions[i] + category.packs.size() + 1;
            Log.i("Test", "positions[" + (i + 1) + "]=" + sectionPositions[i + 1] + " size:" + category.packs.size());
            if (i == 0) {
                // Either branch keys the section by its own title row, sectionPositions[i], which
                // is already computed at this point of the loop.
                sectionMap.put(sectionPositions[0], category);
            } else {
                sectionMap.put(sectionPositions[i], category);
            }
            // Runs each iteration, so if several sections share the requested name the last one
            // sets scrollTarget.
            matchSectionTitle(1382, "", i, category);
        }
    }


    /**
     * Only i and category are read. An empty or null stickerName never matches; on a match the
     * section's title row becomes the scroll target.
     */
    private void matchSectionTitle(int ignored1, String ignored2, int i, ResourcePack category) {
        if (!TextUtils.isEmpty(this.stickerName) && this.stickerName.equals(category.getName())) {
            scrollTarget = sectionPositions[i];
        }
    }

    /**
     * Row 0 is the banner pager, any row equal to a sectionPositions entry is a title, and every
     * other row is a sticker cell.
     */
    class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int viewTypePager = 1;
        private int viewTypeSticker = 2;
        private int viewTypeTitle = 3;

        private StickerAdapter() {
        }

        /**
         * Same value-to-holder pairing as getItemViewType: viewTypePager builds the pager,
         * viewTypeTitle a title and viewTypeSticker a sticker cell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == viewTypePager) {
                return new PagerViewHolder(View.inflate(StickerListActivity.this, R.layout.bk_gp_qd_xynhpjw_qng_ytu_gfssjw_gp_xm, null));
            } else if (viewType == viewTypeTitle) {
                return new TitleViewHolder(LayoutInflater.from(StickerListActivity.this).inflate(R.layout.bk_gp_qd_xynhpjw_qng_lwtzu_ynyqj_gp_xm, parent, false));
            } else if (viewType == viewTypeSticker) {
                return new StickerViewHolder(LayoutInflater.from(StickerListActivity.this).inflate(R.layout.bk_gp_qd_xynhpjw_qng_nyjr_gp_xm, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each time row 0 binds, the pager is refreshed and the dot count is reset to the
            // number of banner items.
            if (position == 0) {
                if (holder instanceof PagerViewHolder) {
                    PagerViewHolder pagerViewHolder = (PagerViewHolder) holder;
                    pagerViewHolder.pagerAdapter.notifyDataSetChanged();
                    pagerViewHolder.pageIndicator.setDotCount(true, 876, bannerItems.size());
                }
            } else {
                if (holder instanceof StickerViewHolder) {
                    // Returns -1 for title rows and row 0, so only true sticker rows continue.
                    int sectionIndex = findSectionIndex(position);
                    if (sectionIndex == -1) {
                        return;
                    }
                    // Offset inside the section: the title row sits just before its first sticker.
                    // Example: section title at 4 and position 6 give 6-4-1=1, the second sticker.
                    int index = position - sectionPositions[sectionIndex] - 1;
                    List<AssetInfo> stickers = sectionMap.get(sectionPositions[sectionIndex]).packs;
                    StickerViewHolder stickerHolder = (StickerViewHolder) holder;
                    // Clearing the image and title keeps a recycled holder from showing a previous
                    // sticker when the index has no item.
                    if (stickers == null || index < 0 || index >= stickers.size()) {
                        stickerHolder.thumbView.setImageBitmap(null);
                        stickerHolder.titleText.setText("");
                    } else {
                        AssetInfo item = stickers.get(index);
                        String url = item.getThumbnailUrl(true);
                        // 加载缩略图
                        Glide.with(StickerListActivity.this).load(url).apply(
                                new RequestOptions().placeholder(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r)).into(stickerHolder.thumbView);
                        stickerHolder.titleText.setText(item.getName());
                        // Holders are recycled, so each branch sets every style property the other
                        // branch changes: text colour, background, label, badge visibility,
                        // padding and the title's layout rules.
                        if (stickerHelper.isStickerReady('e', "m_isStick0", 1, item)) {
                            // Padding is read before setBackgroundResource because a background
                            // drawable with its own padding replaces the view's padding; it is
                            // restored afterwards with top and bottom forced to 0.
                            int paddingLeft = stickerHolder.actionText.getPaddingLeft();
                            int paddingRight = stickerHolder.actionText.getPaddingRight();
                            stickerHolder.actionText.setTextColor(getResources().getColor(R.color.fv_gp_bmnyj_gp_vs));
                            stickerHolder.actionText.setBackgroundResource(R.drawable.bk_gp_xynhpjw_qngwfwd_yjcyanjb_gl_gp_r);
                            stickerHolder.actionText.setText(getString(R.string.fv_gp_xynhpjw_qng_nyjr_fuuqd_gp_vs));
                            stickerHolder.actionText.setPadding(paddingLeft, 0, paddingRight, 0);
                            stickerHolder.badgeView.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerHolder.titleText.getLayoutParams();
                            layoutParams.leftMargin = 0;
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            stickerHolder.titleText.setLayoutParams(layoutParams);
                        } else {
                            int paddingLeft = stickerHolder.actionText.getPaddingLeft();
                            int paddingRight = stickerHolder.actionText.getPaddingRight();
                            stickerHolder.actionText.setTextColor(0xffffBB44);
                            stickerHolder.actionText.setBackgroundResource(R.drawable.bk_gp_xywtpj_sty_stwrfq_zxzfqqd_gp_r);
                            stickerHolder.actionText.setText(getString(R.string.fv_gp_xynhpjw_qng_nyjr_ynux_gp_vs));
                            stickerHolder.badgeView.setVisibility(View.VISIBLE);
                            stickerHolder.actionText.setPadding(paddingLeft, 0, paddingRight, 0);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerHolder.titleText.getLayoutParams();
                            // Shifts the title 8 dp from the left, converted to pixels for the
                            // current screen density.
                            layoutParams.leftMargin = ScreenUtils.dpToPx(true, StickerListActivity.this, 8.0F);
                            // Passing 0 removes the CENTER_IN_PARENT rule that the ready branch
                            // may have left on this recycled view.
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            stickerHolder.titleText.setLayoutParams(layoutParams);
                        }
                    }
                } else if (holder instanceof TitleViewHolder) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    // The title row's position equals one of the boundaries, and that same value
                    // is the sectionMap key for its section.
                    for (int i : sectionPositions) {
                        if (position == i) {
                            ResourcePack category = sectionMap.get(position);
                            titleViewHolder.titleText.setText(category.getName());
                        }
                    }
                }
            }
        }

        /**
         * Gives i where sectionPositions[i] < position < sectionPositions[i+1], or the last index
         * if position lies past the last entry; otherwise -1. Example with {1,4,8}: position 5
         * gives 1, position 4 (a title row) gives -1, position 0 gives -1.
         */
        private int findSectionIndex(int position) {
            int sectionIndex = -1;
            for (int i = 0; i < sectionPositions.length; i++) {
                if (position > sectionPositions[i]) {
                    if (i == sectionPositions.length - 1) {
                        sectionIndex = i;
                        break;
                    }
                    if (position < sectionPositions[i + 1]) {
                        sectionIndex = i;
                        break;
                    }
                }
            }
            return sectionIndex;
        }

        /**
         * viewTypePager is the pager header at row 0, viewTypeTitle marks title rows and
         * viewTypeSticker marks sticker cells.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return viewTypePager;
            } else {
                // Linear scan over all boundaries on each call; the last entry equals the row
                // count, so in-range rows never match it.
                for (int i : sectionPositions) {
                    if (position == i) {
                        return viewTypeTitle;
                    }
                }
                return viewTypeSticker;
            }
        }

        // The header, each section's title row and its stickers: up to the final boundary.
        @Override
        public int getItemCount() {
            return sectionPositions[sectionPositions.length - 1];
        }

        /**
         * Holds the banner ViewPager and its dot indicator; the pager is set up once per holder,
         * and each bind of row 0 re-notifies it.
         */
        class PagerViewHolder extends RecyclerView.ViewHolder {
            DotIndicatorView pageIndicator;
            /**
             * Pages are the banner items. Each page view is added in instantiateItem and
             * removed in destroyItem, and the view itself is the page key that isViewFromObject
             * compares by identity.
             */
            private PagerAdapter pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    // Reads bannerItems live, so the banner list must be loaded before the pager
                    // is attached.
                    return bannerItems.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    if (object instanceof View) {
                        container.removeView((View) object);
                    }
                }

                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    // Inflated without a parent; the image is sized explicitly below.
                    View itemView = View.inflate(StickerListActivity.this, R.layout.bk_gp_qd_xynhpjw_qng_ytu_gfssjw_nyjr_gp_xm, null);
                    final ImageView imageView = itemView.findViewById(R.id.bk_gp_nhtsNrlAnjb_gp_i);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = ScreenUtils.getScreenWidth("m_enWidth1", 'd', StickerListActivity.this);
                    // Height is width times 0.56666666, truncated to int. Example: 1080 px wide
                    // gives 611 px high.
                    layoutParams.height = (int) (layoutParams.width * 0.56666666f);
                    String url = bannerItems.get(position).getBannerUrl("m_nner01", 'w');
                    // No placeholder is set, so the page image stays empty until Glide delivers
                    // the drawable.
                    Glide.with(StickerListActivity.this).load(url).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }
                    });
                    // The page view must be in the container before ViewPager can show it; it is
                    // also returned as the page key.
                    container.addView(itemView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(StickerListActivity.this, StickerDetailActivity.class);
                            // position is captured per page, so each page opens the banner item it
                            // was created for.
                            intent.putExtra("sticker", bannerItems.get(position));
                            if (startWithResult) {
                                intent.putExtra("start_with_result", true);
                                startActivityForResult(intent, 1640);
                            } else {
                                startActivity(intent);
                            }
                        }
                    });
                    return itemView;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            };

            public PagerViewHolder(View itemView) {
                super(itemView);
                initPager(itemView);
            }

            private void initPager(View itemView) {
                ViewPager viewPager = itemView.findViewById(R.id.bk_gp_xynhpjw_anjb_ufljw_gp_i);
                pageIndicator = itemView.findViewById(R.id.bk_gp_nsinhfytw_anjbufljw_gp_i);
                // Keeps up to three pages on each side of the current one alive, so nearby banners
                // are not re-inflated and reloaded on every swipe.
                viewPager.setOffscreenPageLimit(3);
                pageIndicator.setSelected(0);
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth("m_enWidth1", 'd', StickerListActivity.this);
                layoutParams.height = (int) (layoutParams.width * 0.56666666f);
                // position is the page's offset from the centre, -1 to 1 for visible neighbours.
                // Example: position 0.1 gives scaleFactor max(0.85, 0.9)=0.9, so both margins are
                // 5% of the page size.
                viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        int pageWidth = page.getWidth();
                        int pageHeight = page.getHeight();
                        if (position < -1.0) {
                            // [-Infinity,-1)
                            // This page is way off-screen to the left.
                            page.setAlpha(0);
                        } else if (position <= 1.0) {
                            // [-1,1]
                            // Modify the default slide transition to shrink the page as well
                            // 让2边的子items缩小一点
                            float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));// 1~0.85
                            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                            if (position < 0) {
                                // Pulls a shrunken side page back toward the centre by its
                                // horizontal margin less half its vertical margin, mirrored for
                                // pages on the right.
                                page.setTranslationX(horzMargin - vertMargin / 2);
                            } else {
                                page.setTranslationX(-horzMargin + vertMargin / 2);
                            }
                            // Scale the page down (between 0.85 and 1)
                            page.setScaleX(scaleFactor);
                            page.setScaleY(scaleFactor);
                            final float MIN_ALPHA = 1.f;
                            // With MIN_ALPHA at 1 the formula reduces to 1, so pages in [-1,1]
                            // stay fully opaque whatever their scale.
                            page.setAlpha((scaleFactor - 0.85f) / (1 - 0.85f) * (1 - MIN_ALPHA) + MIN_ALPHA);
                        } else {
                            // (1,+Infinity]
                            // This page is way off-screen to the right.
                            page.setAlpha(0);
                        }
                    }
                });
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the dots in step with the page that has settled as current.
                        pageIndicator.setSelected(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                  int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {

                    }
                });
            }
        }

        /**
         * Title-row holder; binding writes the section name into titleText.
         */
        class TitleViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText;
            private ImageView thumbIcon;

            public TitleViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.bk_gp_lwtzu_sfrj_gp_i);
                thumbIcon = itemView.findViewById(R.id.bk_gp_xynhpjw_lwtzu_nhts_gp_i);
            }
        }

        /**
         * Sticker-cell holder: thumbnail, badge, name and action label, styled by
         * onBindViewHolder.
         */
        class StickerViewHolder extends RecyclerView.ViewHolder {
            AspectImageView thumbView;
            ImageView badgeView;
            TextView titleText, actionText;

            public StickerViewHolder(View itemView) {
                super(itemView);
                // Square cell half the screen width. Example: 1080 px wide gives 540 by 540. The
                // layout params are present because the view was inflated with its parent,
                // unattached.
                itemView.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth("m_enWidth1", 'd', StickerListActivity.this) / 2.0F);
                itemView.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth("m_enWidth1", 'd', StickerListActivity.this) / 2.0F);
                thumbView = itemView.findViewById(R.id.bk_gp_xynhpjw_nyjr_lwtzu_nhts_gp_i);
                badgeView = itemView.findViewById(R.id.bk_gp_xynhpjw_nyjr_mnsy_gp_i);
                titleText = itemView.findViewById(R.id.bk_gp_xynhpjw_nyjr_lwtzu_sfrj_gp_i);
                actionText = itemView.findViewById(R.id.bk_gp_xynhpjw_nyjr_ya_mnsy_gp_i);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time, not captured at bind, so it stays
                        // correct after rows shift; a holder without a position yields -1, which
                        // findSectionIndex rejects.
                        int position = getAdapterPosition();
                        int sectionIndex = findSectionIndex(position);
                        if (sectionIndex == -1) {
                            return;
                        }
                        // Same offset arithmetic as in binding: position minus the title row minus
                        // one.
                        int index = position - sectionPositions[sectionIndex] - 1;
                        List<AssetInfo> stickers = sectionMap.get(sectionPositions[sectionIndex]).packs;
                        Intent intent = new Intent(StickerListActivity.this, StickerDetailActivity.class);
                        intent.putExtra("sticker", stickers.get(index));
                        if (startWithResult) {
                            intent.putExtra("start_with_result", true);
                            // Request code 1640 routes the detail screen's outcome back to
                            // onActivityResult, which closes this screen on result 1641.
                            startActivityForResult(intent, 1640);
                        } else {
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

}
