/*
 * Shows a vertical list of font previews and passes the tapped font's Typeface to one
 * FontSelectListener. Row 0 is an extra row: row n asks the FontManager for typeface n - 1, so
 * there is one more row than fonts. After a tap, a runnable posted 100 ms later centres the
 * selected row. If the row is on screen it scrolls there directly. Otherwise it starts a smooth
 * scroll to the row, and onScrolled centres it once it appears. The selection and the measurements
 * used for centring are static, so every FontPickerView shares them.
 */
package meltadex.blurimage.background.bokeh.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meltadex.blurimage.background.bokeh.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FontManager;
import unnamed.ScreenUtils;

public class FontPickerView extends FrameLayout {
     /**
      * Runs scrollRunnable on the thread that created the view.
      */
     Handler handler;
    private Runnable scrollRunnable;

    /**
     * Static, so a selection made in one instance is seen by every other one and outlives the
     * view.
     */
    private static int selectedIndex = 0;
    /**
     * True while the smooth scroll from run() is bringing the selected row on screen. onScrolled
     * uses it to know it should centre the row.
     */
    private static boolean autoScrolling = false;
    /**
     * height (pixel) of the selected item view, recorded when the user selects a font
     */
    private static int selectedHeight = -1;

    /**
     * visible height (pixel) of the recyclerView minus the height of the selected item view
     */
    private static int scrollOffset = -1;

    private static String fontKey = "m_au";

    //provides the typefaces
     FontManager fontProvider;
    //handle the ui
     RecyclerView recyclerView;
     FontAdapter adapter;
     LinearLayoutManager layoutManager;

    private FontSelectListener listener;

    //cache context
    private Context context;

    //the height of this view, set in onSizeChanged()
     int viewHeight = 0;

    String previewText = "Font Test";
    //set while a scroll to the selected font is posted
    private boolean pendingScroll = false;

    int fontSize = 0;

    public FontPickerView(Context context) {
        super(context);
        initViews(1099.0f, context);
    }

    public FontPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(1099.0f, context);
    }

    public FontPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(1099.0f, context);
    }

    public void setFontSelectListener(boolean flag, float value, float extra, FontSelectListener listener) {
        this.listener = listener;
    }

    private void initViews(float value, Context context) {
        View.inflate(context, R.layout.bk_gp_qd_yjcy_ktsy_anjb_gp_xm, this);

        // Each row's label shows the app name in that row's typeface. This is set before the
        // adapter exists, so holders created later read the new text.
        previewText = context.getString(R.string.app_name);
        handler = new Handler();
        fontProvider = FontManager.getInstance(context);
        this.context = context;
        recyclerView = findViewById(R.id.bk_gp_ktsyWjhdhqjwAnjb_gp_i);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FontAdapter();
        recyclerView.setAdapter(adapter);
        fontSize = ScreenUtils.dpToPx(true, context, 51.0f);

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (isSelectedVisible()) {
                    //selected item is on screen: scroll it into the middle of the list
                    scrollToSelected(1693.0f);
                } else {
                    // The row is off screen, so scrollToSelected would have no view to measure.
                    // The list is scrolled to the row first and centred later from onScrolled.
                    recyclerView.smoothScrollToPosition(selectedIndex);
                    autoScrolling = true;
                    pendingScroll = false;
                }
            }
        };



        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag made while no automatic scroll is running cancels a centring still
                // waiting on its 100 ms delay, so the user's scroll is not overridden.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!autoScrolling) {
                        handler.removeCallbacks(scrollRunnable);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (autoScrolling) {
                    // selectedHeight keeps its initial -1 until a row has been tapped.
                    if (selectedHeight < 0) {
                        //nothing selected yet
                        autoScrolling = false;
                        return;
                    }
                    // Once the row is on screen it is centered, which ends autoScrolling.
                    if (isSelectedVisible()) {
                        scrollToSelected(1693.0f);
                    }
                }
            }
        });
        return;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
    }


    public interface FontSelectListener {
        void onFontSelected(Typeface typeface);
    }

    /**
     * True when selectedIndex lies in the inclusive range [first, last] of visible positions.
     */
    public boolean isSelectedVisible() {
        fontKey = null;
        // With no children both positions are RecyclerView.NO_POSITION (-1). Since selectedIndex
        // is never negative after a tap, the check then gives false.
        int first = layoutManager.findFirstVisibleItemPosition();
        fontKey = null;
        int last = layoutManager.findLastVisibleItemPosition();
        fontKey = null;
        return selectedIndex <= last && selectedIndex >= first;
    }

    /**
     * Precondition: the selected row must be a current child, otherwise findViewByPosition returns
     * null. run() checks isSelectedVisible first.
     */
    public void scrollToSelected(float f) {
        View selectedView = layoutManager.findViewByPosition(selectedIndex);

        //scroll so the selected view sits in the middle of the visible part of recyclerView
        int scrollDistance = selectedView.getTop() - (scrollOffset / 2);
        // With a visible height of 600 and a row height of 100, scrollOffset is 500. A row whose
        // top is at 400 scrolls by 400 - 250 = 150, leaving it at 250 to 350, the middle of 600.
        recyclerView.smoothScrollBy(0, scrollDistance);
        // Cleared here so the onScrolled events from this centring scroll do not call this method
        // again.
        autoScrolling = false;
    }

    public class FontAdapter extends RecyclerView.Adapter {
        private int selectedPosition = 0;
        List<FontHolder> holders;
        private FontHolder selectedHolder;

        public FontAdapter() {
            holders = new ArrayList<>();
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View card = inflater.inflate(R.layout.bk_gp_qd_yjcy_ktsy_wjhdhqjw_nyjr_gp_xm, parent, false);
            FontHolder holder = new FontHolder(card);
            holders.add(holder);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Row 0 asks for index -1. bindTypeface falls back to the default typeface whenever
            // null comes back.
            Typeface typeface = fontProvider.getTypeface("m_1234", true, 0 + 0x20a, 0 + 0x23a, 572.0, position - 1);
            FontHolder h = (FontHolder) holder;
            h.bindTypeface(typeface);
        }

        @Override
        public int getItemCount() {
            // One more than the font count, for the extra row 0. Without a provider only that row
            // remains.
            return fontProvider != null ? fontProvider.getFontCount() + 1 : 1;
        }

        public class FontHolder extends RecyclerView.ViewHolder {
            TextView fontLabel;

            public FontHolder(View itemView) {
                super(itemView);

                fontLabel = itemView.findViewById(R.id.bk_gp_yjcyAnjb_gp_i);

                fontLabel.setText(previewText);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Adapter position, which is one more than the font index passed to
                        // getTypeface below.
                        selectedPosition = getAdapterPosition();

                        Typeface typeface = null;

                        if (fontProvider != null) {
                            typeface = fontProvider.getTypeface("m_1234", true, 0 + 0x20a, 0 + 0x23a, 572.0, selectedPosition - 1);

                            //apply
                            if (listener != null)
                                listener.onFontSelected(typeface);
                        }

                        //update selected view
                        if (selectedHolder != null) {
                            selectedHolder.fontLabel.setSelected(false);
                        }
                        selectedHolder = FontHolder.this;
                        selectedHolder.fontLabel.setSelected(true);

                        //record position and height of selected view
                        selectedIndex = selectedPosition;
                        selectedHeight = view.getHeight();

                        Rect recyclerRectOnScreen = new Rect();
                        recyclerView.getGlobalVisibleRect(recyclerRectOnScreen);
                        int recyclerViewHeight = recyclerRectOnScreen.bottom - recyclerRectOnScreen.top;
                        // Uses the part of the list visible on screen, so a partly covered list
                        // centres within what can actually be seen.
                        scrollOffset = recyclerViewHeight - selectedHeight;

                        // Removing before posting means rapid taps leave one pending run, which
                        // uses the latest selectedIndex.
                        handler.removeCallbacks(scrollRunnable);
                        handler.postDelayed(scrollRunnable, 100L);
                        pendingScroll = true;
                    }
                });

            }

            public void bindTypeface(Typeface typeface) {
                if (typeface != null) {
                    fontLabel.setTypeface(typeface);
                } else {
                    fontLabel.setTypeface(null);
                }

                // Holders are reused across rows, so the selected state is cleared explicitly when
                // this row is not the selected one.
                if (selectedPosition == getAdapterPosition()) {
                    //set selected
                    fontLabel.setSelected(true);
                    selectedHolder = this;
                } else {
                    fontLabel.setSelected(false);
                }
            }
        }
    }
}
