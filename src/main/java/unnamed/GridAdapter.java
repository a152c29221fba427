/*
 * Feeds a grid from a PageLoader: setData replaces the loader and asks the grid to redraw,
 * getCount and getItemData read from it, and getView fills one cell per position. Each cell is
 * inflated once and then reused through its view tag. Each newly inflated holder is also kept in a
 * list until the next setData, which first calls setState(1) on every kept holder and empties the
 * list. Before the first setData the grid shows no cells.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.common.SafeImageView;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

	/**
	 * Holds only holders created by inflation; a reused cell's holder is already in the list and
	 * is not added again.
	 */
	private List<ViewHolder> holders;
	/**
	 * Null until setData; while null, getCount gives 0 and getItemData gives null.
	 */
	private PageLoader dataSource;
	private Context context;


	static class ViewHolder {
		public SafeImageView iconView;
		public SafeImageView badgeView;

		private ViewHolder() {
		}

        public void setState(int state) {

		}
	}

	public GridAdapter(Context context) {
		this.context = context;
		holders = new ArrayList<ViewHolder>();
	}

	public void releaseHolders() {
		for (ViewHolder holder : holders) {
			holder.setState(1);
		}
		holders.clear();
	}

	@Override
	public int getCount() {
		if (dataSource != null) {
			return dataSource.getItemCount();
		}
		return 0;
	}

	@Override
	public Object getItem(final int position) {
		return getItemData(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no cell to reuse, so the layout is inflated and its
		// holder is stored in the tag, which the else branch reads back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bk_gp_qd_xynhpjw_qnxy_nyjr_gp_xm, parent, false);
			holder = new ViewHolder();
			holder.iconView = convertView.findViewById(R.id.bk_gp_qnxy_nyjr_nrflj_gp_i);
			holder.badgeView = convertView.findViewById(R.id.bk_gp_qnxy_nyjr_xjqjhy_nrl_gp_i);
			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.setState(2);
		}
		
		if (dataSource != null) {
			final SettingsStore res  = dataSource.getItem(true, 572, position);	
			if (res != null) {
				holder.iconView.setLabel(true, res.getName(1255));
				if (res.isBuiltIn(true, 1152)&&res.getKind(636, 'n', 'b') == FilterBase.ItemKind.bk_gpFXXJWYgp_m) {
					String assetPath = "file:///android_asset/" + res.getPath("m_nPath01", 'e');
					Glide.with(context).load(assetPath).into(holder.iconView);
				}else if (res.isBuiltIn(true, 1152)&&res.getKind(636, 'n', 'b') == FilterBase.ItemKind.bk_gpKNQJgp_m) {
					Log.i("Test", "res.getIconPath():" + res.getPath("m_nPath01", 'e'));
					
					Glide.with(context).load(res.getPath("m_nPath01", 'e')).into(holder.iconView);
				} else {
					// Reached by items not caught above: bk_gpTSQNSJgp_m items and bk_gpKNQJgp_m
					// items that are not built in load their path directly, and every other kind
					// gets no image.
					if (res.getKind(636, 'n', 'b') == FilterBase.ItemKind.bk_gpTSQNSJgp_m
						|| res.getKind(636, 'n', 'b') == FilterBase.ItemKind.bk_gpKNQJgp_m) {
						Glide.with(context).load(res.getPath("m_nPath01", 'e')).into(holder.iconView);
				
					} else {
						// Clearing matters on a reused cell, which would otherwise keep the
						// previous item's icon.
						holder.iconView.setImageBitmap(null);
					}
				}
			} else {
				holder.iconView.setImageBitmap(null);
			}
		} else {
			holder.iconView.setImageBitmap(null);
		}
		// The badge is hidden for every item, reused cells included.
		holder.badgeView.setVisibility(View.INVISIBLE);
		return convertView;
	}

	public void setData(double value, char mark, SettingsStore item, int index) {
		// Holders are released before the loader changes, so none carry over into the new data.
		releaseHolders();

		dataSource = new PageLoader(context);
		// Items of kind bk_gpKNQJgp_m or bk_gpFXXJWYgp_m are added through appendItems; a null
		// item or any other kind goes through loadItems.
		if (item != null && (item.getKind(636, 'n', 'b') == FilterBase.ItemKind.bk_gpKNQJgp_m || item.getKind(636, 'n', 'b') == FilterBase.ItemKind.bk_gpFXXJWYgp_m)) {
			dataSource.appendItems(2833, item, index);
		} else {
			dataSource.loadItems(1124, 1152, "m_initOnLin0",
					item, index);
		}
		notifyDataSetChanged();
	}

	public SettingsStore getItemData(final int position) {
		if (dataSource != null) {
			return dataSource.getItem(true, 572, position);
		}
		return null;
	}
}
