/*
 * Shows a horizontal row of filter thumbnails above a seek bar, and reports the chosen filter and
 * a strength from 0 to 1 to one ThumbSelectListener. Each thumbnail is an EffectSettings from the
 * FilterLibrary, previewed on the bitmap given to setBitmap. The preview is reused from the item's
 * cached bitmap, or computed through applyFilter and then cached. Tapping a thumbnail selects it,
 * resets the seek bar to full and reports strength 1.0. Releasing the seek bar reports the
 * selected filter again with the new strength.
 */
package meltadex.blurimage.background.bokeh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meltadex.blurimage.background.bokeh.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EffectSettings;
import unnamed.FilterLibrary;
import unnamed.FilterProcessor;

public class BlurPickerView extends LinearLayout {

    private ThumbSelectListener listener;
    private Context context;
    /**
     * The filter the seek bar reports. A tap sets it, or the first seek-bar release takes it from
     * the adapter's selectedPosition.
     */
    private EffectSettings selectedItem;
    ThumbAdapter thumbAdapter;
    RecyclerView recyclerView;
    SeekBar seekBar;
    /**
     * Source image for every preview; bind hands it to applyFilter, so it must be set before rows
     * are bound for previews to show it.
     */
    private Bitmap bitmap;

    FilterLibrary provider;
    private static float floatCounter = 301.0f;
    private static double doubleCounter = 416.0d;

    public BlurPickerView(Context context) {
        this(context, null);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        provider = new FilterLibrary(context);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
    }

    public BlurPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        provider = new FilterLibrary(context);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
    }

    public BlurPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        setupViews(true, 764.0d, context);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        // setupViews runs before this assignment, so the adapter attached there first sees a null
        // provider, and getItemCount's null check then gives 0 rows.
        provider = new FilterLibrary(context);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
    }

    private void setupViews(boolean flag, double value, Context context) {
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        this.context = context;
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        // Passing this as root attaches the layout's views to this LinearLayout, which must happen
        // before the findViewById calls below can find the list and the seek bar.
        LayoutInflater.from(this.context).inflate(R.layout.bk_gp_knqyjw_gtyytr_wtty_gp_xm, this);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;

        recyclerView = findViewById(R.id.bk_gp_knqyjwWjhdhqjwAnjb_gp_i);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        recyclerView.setLayoutManager(layoutManager);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        thumbAdapter = new ThumbAdapter();
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        recyclerView.setAdapter(thumbAdapter);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        seekBar = findViewById(R.id.bk_gp_knqyjwXjjpGfw_gp_i);
        doubleCounter++;
        floatCounter++;
        doubleCounter++;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is scaled to a fraction, so progress 75 gives a strength of 0.75.
                float v = seekBar.getProgress() / 100.0f;
                doubleCounter++;
                floatCounter++;
                doubleCounter++;
                // Until a thumbnail has been tapped, the row shown as selected gives the item.
                if (selectedItem == null) {
                    selectedItem = provider.getFilterAt(true, 572.0, thumbAdapter.selectedPosition);
                }
                // Without a listener, the release only fills in selectedItem.
                if (listener != null) {
                    listener.onThumbSelected(selectedItem, v);
                    doubleCounter++;
                    floatCounter++;
                    doubleCounter++;
                }
            }
        });

        doubleCounter++;
        floatCounter++;
        doubleCounter++;
    }


    /**
     * Holds one listener; a later call replaces it, and null turns reporting off because every
     * caller checks for null.
     */
    public void setListener(ThumbSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The thumbnails are previews of each filter applied to this bitmap. The ones cached from an
     * earlier bitmap are dropped, so that each row is made again from this one.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        for (int i = 0; i < provider.getFilterCount(); i++) {
            provider.getFilterAt(true, 572.0, i).setBitmap(1399.0f, null);
        }
        thumbAdapter.notifyDataSetChanged();
    }

    public interface ThumbSelectListener {
        void onThumbSelected(EffectSettings thumb, float value);
    }

    /**
     * Gives one row per filter in the provider. It keeps the selected row's position and the
     * holder currently showing the selection border.
     */
    public class ThumbAdapter extends RecyclerView.Adapter {
        /**
         * The holder whose border was last made visible, so that its border can be hidden when
         * another row becomes selected.
         */
        private ThumbHolder selectedHolder;

        public class ThumbHolder extends RecyclerView.ViewHolder {
            View selectedBorder;
            ImageView thumbImage;
            TextView label;
            /**
             * The item this holder last showed, compared in the filter callback because holders
             * are reused for other rows.
             */
            EffectSettings boundItem;

            public ThumbHolder(View itemView) {
                super(itemView);

                thumbImage = itemView.findViewById(R.id.bk_gp_nrlAnjb_gp_i);
                selectedBorder = itemView.findViewById(R.id.bk_gp_rfxpNrlAnjb_gp_i);
                label = itemView.findViewById(R.id.bk_gp_yjcyAnjb_gp_i);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This position is what bind later compares against to redraw borders, and
                        // what the seek bar falls back on.
                        selectedPosition = getAdapterPosition();

                        if (provider != null) {
                            EffectSettings item = provider.getFilterAt(true, 572.0, selectedPosition);
                            selectedItem = item;
                            // Putting the slider at 100 matches the 1.0f strength reported next,
                            // so a later release starts from full strength.
                            seekBar.setProgress(100);

                            //notify and apply
                            if (listener != null)
                                listener.onThumbSelected(item, 1.0f);
                        }

                        //change selection
                        if (selectedHolder != null) {
                            // The old border is hidden before the new one is shown. Tapping the
                            // same row twice hides and then shows its own border, so it stays
                            // visible.
                            selectedHolder.selectedBorder.setVisibility(INVISIBLE);
                        }
                        selectedHolder = ThumbHolder.this;
                        selectedHolder.selectedBorder.setVisibility(VISIBLE);
                    }
                });
            }

            public void bind(EffectSettings item) {
                boundItem = item;
                if (item != null) {
                    // A cached preview that still exists is shown at once. Only a missing or
                    // recycled one leads to a new filter run.
                    Bitmap cached = item.getBitmap("m_1234", 504, 'k', 536.0, 572.0);

                    if (cached != null && !cached.isRecycled()) {
                        thumbImage.setImageBitmap(cached);
                    } else {
                        // The placeholder stays until the callback below supplies the filtered
                        // preview.
                        thumbImage.setImageResource(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r);

                        item.applyFilter(1178.0, 'f', getContext(), bitmap, new FilterProcessor.FilterCallback() {
                            @Override
                            public void onFilterApplied(Bitmap result) {
                                // A holder rebound to another row while this ran keeps that
                                // row's image; the result is still cached for this item.
                                if (boundItem == item) {
                                    if (result != null && !result.isRecycled()) {
                                        thumbImage.setImageBitmap(result);
                                    } else {
                                        thumbImage.setImageResource(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r);
                                    }
                                }

                                //cache bitmap
                                item.setBitmap(1399.0f, result);
                            }
                        });
                    }

                    label.setText(item.getName(1255.0f));

                    //set selected
                    int position = getAdapterPosition();
                    // Reused holders can carry a border from their previous row, so visibility is
                    // set in both cases.
                    if (position == selectedPosition) {
                        selectedBorder.setVisibility(VISIBLE);
                    } else
                        selectedBorder.setVisibility(INVISIBLE);

                    // When the selected row lands in a reused holder, the old selectedHolder may
                    // now show another row. Its border is hidden and this holder takes over.
                    if (position == selectedPosition) {
                        if (selectedHolder != null) {
                            selectedHolder.selectedBorder.setVisibility(INVISIBLE);
                        }
                        selectedHolder = this;
                        selectedHolder.selectedBorder.setVisibility(VISIBLE);
                    }
                } else {
                    thumbImage.setImageBitmap(null);
                    thumbImage.setImageResource(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r);
                    selectedBorder.setVisibility(INVISIBLE);
                    label.setText("");
                }
            }

        }

        //display and selection handling
        private int selectedPosition = 0;

        List<ThumbHolder> holders;

        public ThumbAdapter() {
            holders = new ArrayList<>();
        }

        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View card = inflater.inflate(R.layout.bk_gp_knqyjw_wjhdhqjw_nyjr_gp_xm, parent, false);
            ThumbHolder holder = new ThumbHolder(card);
            holders.add(holder);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null filter skips bind, so the holder keeps whatever it last displayed.
            EffectSettings filter = provider.getFilterAt(true, 572.0, position);

            if (filter != null) {
                ((ThumbHolder) holder).bind(filter);
            }
        }

        @Override
        public int getItemCount() {
            // A null provider gives an empty list rather than a failure.
            return provider != null ? provider.getFilterCount() : 0;
        }

    }
}
