/*
 * Binds and unbinds the three views of an ItemListAdapter.ViewHolder. The constructor looks each
 * one up by id in the row view and fails if any is missing or of the wrong type, and unbind clears
 * them and throws if it has already run.
 */
package meltadex.blurimage.background.bokeh.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import meltadex.blurimage.background.bokeh.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ItemListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemListAdapter.ViewHolder target;
  
  public ItemListAdapter$ViewHolder_ViewBinding(ItemListAdapter.ViewHolder holder, View view) {
    this.target = holder;
    holder.imageView = Utils.findRequiredViewAsType(view, R.id.bk_gp_nyjr_xnslqj_fqq_na_gp_i, "field 'bk_gprNyjrXnslqjFqqNagp_m'", ImageView.class);
    holder.titleView = Utils.findRequiredViewAsType(view, R.id.bk_gp_nyjr_xnslqj_fqq_ya_ynyqj_gp_i, "field 'bk_gprNyjrXnslqjFqqYaYnyqjgp_m'", TextView.class);
    holder.subtitleView = Utils.findRequiredViewAsType(view, R.id.bk_gp_nyjr_xnslqj_fqq_ya_xnej_gp_i, "field 'bk_gprNyjrXnslqjFqqYaXnejgp_m'", TextView.class);
  }
  
  public void unbind() {
    ItemListAdapter.ViewHolder viewHolder = this.target;
// A null target means unbind already ran, so a second call is an error rather than a silent no-op.
if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      viewHolder.imageView = null;
      viewHolder.titleView = null;
      viewHolder.subtitleView = null;
    }
  }
}
