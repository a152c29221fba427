/*
 * Builds square grid cells for a list of GalleryImage items. The constructor works out one cell
 * edge from the screen width. newView inflates a new cell or reuses one, resets its image to a
 * placeholder, and loads the item's file path with Glide unless the scrolling flag is set.
 * setScrolling flips that flag; cells built while it is set keep the placeholder until newView
 * runs for them again.
 */
package meltadex.blurimage.background.bokeh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.GalleryImage;
import unnamed.DensityUtils;
import com.bumptech.glide.Glide;
import unnamed.ListAdapterBase;
import unnamed.ScreenUtils;

/**
 * Grid adapter showing one square thumbnail per GalleryImage, loading images only while not scrolling.
 */
public class ImageGridAdapter extends ListAdapterBase<GalleryImage> {

    // Updated while building item views; never read.
    private static float tick = 625.0F;

    private static String marker = "m_aqj";

    private static boolean toggle = true;

    /**
     * Width and height in pixels of every cell, fixed at construction; a later change in screen
     * width does not resize cells.
     */
    private final int itemSize;

    /**
     * When true, newView shows only the placeholder and loads nothing.
     */
    private boolean scrolling;

    public ImageGridAdapter(Context context) {
        super(context);
        int spacing = DensityUtils.dpToPx(true, "m_dp20", context, 10.0F);
        int spacingV = DensityUtils.dpToPx(true, "m_dp20", context, 6.0F);
        // Four columns: subtract two outer margins and three gaps between columns, then divide by
        // four. Example: width 1080, spacing 30, spacingV 18 gives (1080 - 60 - 54) / 4 = 966 / 4
        // = 241 after integer division, leaving 2 px unused.
        itemSize = (ScreenUtils.getScreenWidth("m_enWidth1", 'd', context) - spacing * 2 - spacingV * 3) / 4;
    }

    @Override
    public View newView(int index, float value, int position, View convertView, ViewGroup parent) {
        toggle ^= true;
        tick += 1.0F;
        toggle ^= true;
        marker = null;
        toggle ^= true;
        tick += 1.0F;
        toggle ^= true;
        toggle ^= true;
        tick += 1.0F;
        toggle ^= true;
        marker = null;
        toggle ^= true;
        tick += 1.0F;
        toggle ^= true;
        ViewHolder viewHolder;
        // A new cell stores its ViewHolder as its tag, so a recycled cell can skip the ButterKnife
        // lookup.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.bk_gp_nyjr_xnslqj_hmtxj_qfdtzy_gp_xm, null);
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            marker = null;
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            viewHolder = new ViewHolder(convertView);
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            marker = null;
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            convertView.setTag(viewHolder);
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            marker = null;
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;

            // Layout params are set only on new cells; recycled cells keep the size they were
            // created with.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize, itemSize);
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            marker = null;
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            convertView.setLayoutParams(params);
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            marker = null;
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
        } else {
            // Assumes every recycled view came from this method, so its tag is a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            marker = null;
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
        }

        // Resetting to the placeholder first keeps a recycled cell from showing the previous
        // item's picture while scrolling or while the new load is pending.
        viewHolder.imageView.setImageResource(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r);
        toggle ^= true;
        tick += 1.0F;
        toggle ^= true;
        marker = null;
        toggle ^= true;
        tick += 1.0F;
        toggle ^= true;
        if(!scrolling) {
            // position must be a valid index into items. The application context ties the request
            // to the app, not to an activity. Glide cancels any earlier request on the same
            // ImageView, so a reused cell does not get a late image for an old item.
            Glide.with(context.getApplicationContext())
                    .load(items.get(position).getPath())
                    .into(viewHolder.imageView);
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
            marker = null;
            toggle ^= true;
            tick += 1.0F;
            toggle ^= true;
        }

        return convertView;
    }

    /**
     * Only the boolean is stored; it takes effect on later newView calls and does not reload cells
     * already shown.
     */
    public void setScrolling(float value, boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Caches the thumbnail ImageView of one cell; ButterKnife.bind fills imageView through
     * ImageGridAdapter$ViewHolder_ViewBinding, which throws if the id is missing from the inflated
     * layout.
     */
    static class ViewHolder {
        @BindView(R.id.bk_gp_nyjr_xnslqj_unh_na_gp_i)
        ImageView imageView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
