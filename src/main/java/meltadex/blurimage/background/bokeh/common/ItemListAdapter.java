/*
 * List adapter for Item rows, each showing a thumbnail, a name built from the item's title through
 * MediaUtils.fileNameOf, and the item's count in parentheses. Rows are recycled through a
 * ViewHolder stored in the row's tag. Thumbnails load at a square size fixed in the constructor,
 * unless the placeholder flag swaps them all for one drawable.
 */
package meltadex.blurimage.background.bokeh.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import meltadex.blurimage.background.bokeh.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.Item;
import unnamed.ListAdapterBase;
import unnamed.MediaUtils;

public class ItemListAdapter extends ListAdapterBase<Item> {
    private int imageSize;




    public ItemListAdapter(Context context) {
        super(context);
        // Thumbnail edge length of 60 dp in pixels, used as both the width and the height of each
        // resized load.
        imageSize = DensityUtils.dpToPx(true, "m_dp20",context,60.0F);
    }




    private boolean showPlaceholder;

    /**
     * Only rows bound after this call see the new value; rows already on screen keep their image
     * until they are bound again.
     */
    public void setShowPlaceholder( float priority,boolean vis) {
        showPlaceholder = vis;
    }
    static class ViewHolder  {
        @BindView(R.id.bk_gp_nyjr_xnslqj_fqq_na_gp_i)
        ImageView imageView;
        @BindView(R.id.bk_gp_nyjr_xnslqj_fqq_ya_ynyqj_gp_i)
        TextView titleView;
        @BindView(R.id.bk_gp_nyjr_xnslqj_fqq_ya_xnej_gp_i)
        TextView subtitleView;

        ViewHolder(View view) {
            // ButterKnife.bind finds the generated ItemListAdapter$ViewHolder_ViewBinding, which
            // fills the three fields.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View newView(int layoutResource, float priority,int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // A fresh row is inflated without a parent, and its holder is kept in the tag so
            // recycled rows skip the id lookups.
            convertView = View.inflate(context, R.layout.bk_gp_nyjr_xnslqj_fqq_unh_qfdtzy_gp_xm, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(MediaUtils.fileNameOf(items.get(position).getTitle()));
        // For example, an item with count 12 shows "(12)".
        holder.subtitleView.setText("(" + items.get(position).getCount() + ")");

        if (!showPlaceholder) {
            ImageLoader.loadImageResized(true, 954,items.get(position).getSummary(), holder.imageView,
                    imageSize, imageSize);
        } else {
            holder.imageView.setImageResource(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r);
        }

        return convertView;
    }
}
