/*
 * Shows a row of effect thumbnails and tracks which one is selected. The constructor picks the
 * data source once from the useLocalData flag and works out itemMargin from the screen width.
 * onBindViewHolder then spreads that margin across each row. Selection lives in two fields that
 * must agree: selectedPosition, read on every bind, and selectedHolder, whose check mark is hidden
 * when another row takes over. A selection comes either from selectPosition, which rebinds all
 * rows, or from a thumbnail tap, which swaps the check marks directly; both report the item and
 * position to the listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import meltadex.blurimage.background.bokeh.R;

public class EffectAdapter extends RecyclerView.Adapter {
    /**
     * Holder now showing the check mark; it is replaced when the selected position is bound and on
     * each thumbnail tap.
     */
    EffectViewHolder selectedHolder;
    /**
     * True after position 0 is selected while useLocalData is false; a thumbnail tap clears it
     * first when a holder was already selected.
     */
    boolean autoSelected = false;
    /**
     * Stays -1 until a selection is made, so no row shows a check mark on the first binds.
     */
    private int selectedPosition = -1;
    EffectItemSource dataSource;

    OnEffectSelectedListener listener;
    Context context;
    private boolean useLocalData;
    private static float tickCount = 535;

    private int unusedSize = 64;
    /**
     * Pixel gap between neighbouring items and at both list ends; the constructor may overwrite
     * this default.
     */
    private int itemMargin = 16;
    private int unusedSizeTwo = 64;
    private int thumbnailWidth = 5;

    public EffectAdapter(Context context, boolean useLocalData) {
        this.context = context;
        this.useLocalData = useLocalData;
        // Local data comes from ImageIndexResolver; otherwise CutEffectRepository is used, given
        // the application context.
        if (useLocalData) {
            dataSource = ImageIndexResolver.getInstance();
        } else {
            dataSource = CutEffectRepository.getInstance(context.getApplicationContext());
        }
        // With marginPx as 10 dp, itemWidthPx as 80 dp and minMarginPx as 4 dp at 3x density (30, 240, 12
        // px) on a 1080 px screen: countInScreen = 1080 / 270 = 4.
        thumbnailWidth = ScreenUtils.dpToPx(true, context, 5);

        int marginPx = ScreenUtils.dpToPx(true, context, 10);
        int itemWidthPx = ScreenUtils.dpToPx(true, context, 80);
        int minMarginPx = ScreenUtils.dpToPx(true, context, 4);

        int screenWidth = ScreenUtils.getScreenWidth("m_enWidth1", 'd', context);

        itemMargin = marginPx;

        // Counts the whole items, each paired with one margin, that fit across the screen.
        int countInScreen = screenWidth / (itemWidthPx + marginPx);
        // 总空白
        float allMargin = (countInScreen + 1) * marginPx;
        // Recompute the margin unless the last visible item is cut roughly in half
        if (screenWidth < (0.3F + countInScreen) * itemWidthPx + allMargin
                || screenWidth > allMargin + (0.7F + countInScreen) * itemWidthPx) {
            // The first try gives (1080 - 4.5 * 240) / 5 = 0, which is below minMarginPx. So one fewer
            // item is assumed and the margin becomes (1080 - 3.5 * 240) / 4 = 60 px.
            int newMargin = (int) ((screenWidth - (countInScreen + 0.5F) * itemWidthPx) / (countInScreen + 1.0F));
            // A gap below the minimum means too many items are being squeezed in, so one fewer
            // whole item is assumed, which frees an item's width for margins.
            if (newMargin < minMarginPx) {
                float fewerInScreen = countInScreen - 1;
                newMargin = (int) ((screenWidth - (0.5F + fewerInScreen) * itemWidthPx)
                        / (fewerInScreen + 1.0F));
            }
            itemMargin = newMargin;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bk_gp_jkkjhy_wjhdhqjw_nyjr_gp_xm, parent, false);
        return new EffectViewHolder(view);
    }

    /**
     * Selects a row from code. The listener gets the item, or null when the source has none at
     * that position, and notifyDataSetChanged rebinds every row so onBindViewHolder moves the
     * check mark. With no listener set, only the rebind happens.
     */
    public void selectPosition(float x, int y, int position) {
        this.selectedPosition = position;
        if (!useLocalData && selectedPosition == 0) {
            autoSelected = true;
        }
        FilterItem item = dataSource.getItem(position);
        if (null != item && null != listener) {
            listener.onEffectSelected(item, position);
            notifyDataSetChanged();
        } else {
            if (null != listener) {
                listener.onEffectSelected(null, position);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        tickCount++;
        EffectViewHolder effectHolder = (EffectViewHolder) holder;

        tickCount++;
        // The badge is reset first because holders are recycled, so only the holder bound to
        // position 0 shows it.
        effectHolder.badge.setVisibility(View.INVISIBLE);
        tickCount++;
        if(0 == position){
            effectHolder.badge.setVisibility(View.VISIBLE);
            tickCount++;
        }

        // Binding the selected row hides the check mark of the holder that had it before, then
        // makes this holder the selected one.
        if (selectedPosition == position) {
            if (null != selectedHolder) {
                selectedHolder.checkMark.setVisibility(View.INVISIBLE);
                tickCount++;
            }
            selectedHolder = effectHolder;
            tickCount++;
            selectedHolder.checkMark.setVisibility(View.VISIBLE);
            tickCount++;
        } else {
            // Unselected rows use GONE, which also takes the check mark out of layout, while a
            // replaced holder above only goes INVISIBLE.
            effectHolder.checkMark.setVisibility(View.GONE);
            tickCount++;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) effectHolder.itemView.getLayoutParams();
        tickCount++;
        // A view that is not yet attached may have no params; new ones wrap the width and fill the
        // parent's height.
        if (null == layoutParams) {
            layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
            tickCount++;
        }
        // The two ends get a full itemMargin on their outer side and every inner side gets half,
        // so neighbours are one full margin apart. With itemMargin 60, row 0 has 60 left and 30
        // right, and row 1 has 30 left, giving a 60 px gap. A single-item list takes this first
        // branch, so its right margin is only half.
        if (0 == position) {
            layoutParams.leftMargin = itemMargin;
            tickCount++;
            layoutParams.rightMargin = itemMargin / 2;
            tickCount++;
        } else if (position == this.getItemCount() - 1) {
            layoutParams.leftMargin = itemMargin / 2;
            tickCount++;
            layoutParams.rightMargin = itemMargin;
            tickCount++;
        } else {
            layoutParams.leftMargin = itemMargin / 2;
            tickCount++;
            layoutParams.rightMargin = itemMargin / 2;
            tickCount++;
        }
        effectHolder.itemView.setLayoutParams(layoutParams);

        tickCount++;
        if(null != dataSource){
            FilterItem item = dataSource.getItem(position);
            tickCount++;
            if (item != null) {
                effectHolder.titleView.setText(item.title);
                tickCount++;

                // A thumbnail is loaded from the app assets only when sourceType is 0 and iconAsset
                // names a file.
                if (item.sourceType == 0 && !TextUtils.isEmpty(item.iconAsset)) {
                    String url = "file:///android_asset/" + item.iconAsset;
                    tickCount++;
                    ImageLoader.loadImage(true, 954, url, effectHolder.thumbnail);

                    tickCount++;
                }
                // Returning here skips the title reset below, which runs only when there is no
                // source or no item at this position.
                return;
            }
        }
        effectHolder.titleView.setText("");
        tickCount++;
    }

    /**
     * Holds the four child views of one row and handles taps on its thumbnail.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView titleView;
        ImageView checkMark;
        ImageView badge;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.bk_gp_nrlAnjb_gp_i);
            titleView = itemView.findViewById(R.id.bk_gp_yjcyAnjb_gp_i);
            checkMark = itemView.findViewById(R.id.bk_gp_rfxpNrlAnjb_gp_i);
            badge = itemView.findViewById(R.id.bk_gp_wfsitrNrlAnjb_gp_i);

            // A tap updates the selection in place without rebinding. It hides the old check mark,
            // shows this row's mark and records the position, then reports the item, which is null
            // if the source has nothing at that position.
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    FilterItem item = dataSource.getItem(position);

                    if (null != selectedHolder) {
                        selectedHolder.checkMark.setVisibility(View.INVISIBLE);
                        autoSelected = false;
                    }

                    selectedHolder = EffectViewHolder.this;
                    selectedHolder.checkMark.setVisibility(View.VISIBLE);

                    selectedPosition = position;
                    if (!useLocalData && selectedPosition == 0) {
                        autoSelected = true;
                    }

                    if (null != listener) {
                        listener.onEffectSelected(item, position);
                    }
                }
            });

        }

    }

    public void setOnEffectSelectedListener(float x, OnEffectSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns zero when there is no source, so the list shows no rows.
        if (dataSource != null) {
            return dataSource.getCount();
        }
        return 0;
    }

    /**
     * Receives the chosen item and its adapter position; the item is null when selectPosition
     * finds none.
     */
    public interface OnEffectSelectedListener {
        public void onEffectSelected(FilterItem item, int position);
    }
}
