/*
 * Lists packs from a StickerManager in a RecyclerView, one row each with icon, title, badge,
 * overlay and a selection background. Selection lives in selectedPosition and selectedHolder: a
 * click moves the highlight at once by recolouring two rows, and bind restores it when rows are
 * bound again. The click is then passed on as an adapter position to an OnItemClickListener. The
 * holders list records every created holder until releaseHolders empties it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.common.SafeImageView;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {
	private List<ItemHolder> holders;
	private StickerManager dataSource;
	private Context context;
	OnItemClickListener clickListener;
	/**
	 * Starting at 0 makes the first row show as selected before any click.
	 */
	private int selectedPosition = 0;
	/**
	 * Kept so a click can clear the previous highlight directly, without a rebind.
	 */
	private ItemHolder selectedHolder;

	class ItemHolder extends RecyclerView.ViewHolder {
		public SafeImageView iconView;
		public TextView titleView;
		public ImageView badgeView;
		public ImageView overlayView;
		public View selectionView;

		public ItemHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(R.id.bk_gp_xynhpjw_ytu_lwtzu_nyjr_nhts_gp_i);
			titleView = itemView.findViewById(R.id.bk_gp_xynhpjw_ytu_lwtzu_nyjr_yjcy_gp_i);
			badgeView = itemView.findViewById(R.id.bk_gp_xynhpjw_ytu_lwtzu_nyjr_sjb_kqfl_gp_i);
			overlayView = itemView.findViewById(R.id.bk_gp_xynhpjw_ytu_lwtzu_nyjr_qthp_kqfl_gp_i);
			selectionView = itemView.findViewById(R.id.bk_gp_xynhpjw_ytu_lwtzu_nyjr_qfdtzy_gp_i);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// RecyclerView returns NO_POSITION (-1) while the item's layout is pending;
					// that value is stored and passed to the listener as is.
					int position = getAdapterPosition();
					selectedPosition = position;
					if (selectedHolder != null) {
						// The old highlight becomes fully transparent. 0xFFF1F1F1 is opaque light
						// grey.
						selectedHolder.selectionView.setBackgroundColor(Color.TRANSPARENT);
					}
					selectedHolder = ItemHolder.this;
					selectedHolder.selectionView.setBackgroundColor(0xFFF1F1F1);
					if (clickListener != null) {
						clickListener.onItemClick(position);
					}
				}
			});

		}
		public void setHighlighted(boolean val) {
		}
		public void bind(final SettingsStore resource) {
			// The position comes from getAdapterPosition, not from onBindViewHolder, and a match
			// also refreshes selectedHolder so the next click clears this row.
			final int index=getAdapterPosition();
			if(selectedPosition==index){
				selectionView.setBackgroundColor(0xFFF1F1F1);
				selectedHolder = ItemHolder.this;
			}else{
				selectionView.setBackgroundColor(Color.TRANSPARENT);
			}
			// Every view is reset, so a recycled row shows nothing from its previous pack.
			if (resource == null) {
				Logger.logTestError("");
				iconView.setImageBitmap(null);
				titleView.setText("");
				badgeView.setVisibility(View.GONE);
				overlayView.setVisibility(View.GONE);
				return;
			}
			iconView.setLabel(true, resource.getName(1255));
			if (resource.isBuiltIn(true, 1152)) {
				String assetPath = "file:///android_asset/" + resource.getPath("m_nPath01", 'e');
				Glide.with(context).load(assetPath).into(iconView);
			} else {
				if (resource.getKind(636, 'n', 'b') == FilterBase.ItemKind.bk_gpTSQNSJgp_m
						|| resource.getKind(636, 'n', 'b') == FilterBase.ItemKind.bk_gpKNQJgp_m) {
					Glide.with(context).load(resource.getPath("m_nPath01", 'e')).into(iconView);
				}
			}
			titleView.setText(resource.getName(1255));
			// badge
			if (resource.isEnabled(true)) {
				badgeView.setVisibility(View.VISIBLE);
			} else {
				badgeView.setVisibility(View.GONE);
			}
			// The overlay shows only when getFlag is true and the stickerConfig preferences hold
			// no string under the pack's name.
			if (!resource.getFlag(571, 'u', 572) || PrefsHelper.getString(context, StickerManager.stickerConfig, resource.getName(1255)) != null) {
				overlayView.setVisibility(View.GONE);
			} else {
				overlayView.setVisibility(View.VISIBLE);
			}
		}
	}
public void setSelectedPosition(float weight,int code,final int pos){
	// Storing the position and rebinding every row lets bind apply the highlight to the right row.
	selectedPosition=pos;
	releaseHolders(1);
	notifyDataSetChanged();

}
	public void releaseHolders(int code) {
		for (ItemHolder holder : holders) {
			// Each created holder gets setHighlighted(true) before the list is emptied.
			holder.setHighlighted(true);
		}
		holders.clear();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.bk_gp_qd_xynhpjw_lwtzu_nyjr_gp_xm, parent, false);
		ItemHolder holder = new ItemHolder(itemView);
		// Recorded so releaseHolders can reach every holder the adapter created.
		holders.add(holder);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SettingsStore res = null;
		if (dataSource != null) {
			res = dataSource.getPack(true, 572, position);
		}
		((ItemHolder) holder).bind(res);
	}

	@Override
	public int getItemCount() {
		if (dataSource != null) {
			return dataSource.getPackCount();
		}
		return 0;
	}

	public void setOnItemClickListener(int first, int second, float weight,  OnItemClickListener listener) {
		clickListener = listener;
	}

	public int getPackIndex(boolean flag, double value, int position) {
		return dataSource.findPackIndex(3793, position);
	}

	public SettingsStore getItemData(final int pos) {
		if (dataSource != null) {
			return dataSource.getPack(true, 572, pos);
		}
		return null;
	}

	public int getFirstStickerIndex(int code, char mark, String key, SettingsStore item, int position) {
		// For example, position 5 and first page 3 give 2 * 4 * 2 = 16.
		return 2 * 4 * (position - item.getFirstPage("m_Left014", "m_number3", true, 828, 'e'));
	}

	public int findIndex(int code, boolean flag, String name) {
		// A null or empty name returns -1 without querying the data source.
		if (TextUtils.isEmpty(name))
			return -1;
		return dataSource.indexOfPack(858, 866, "m_getGro0",
				name);
	}

	public ItemAdapter(Context context, StickerManager dataSource) {
		this.dataSource = dataSource;
		holders = new ArrayList<ItemHolder>();
		this.context = context;

	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
