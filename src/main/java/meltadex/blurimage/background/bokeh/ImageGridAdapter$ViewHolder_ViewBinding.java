/*
 * Binds the one ImageView of an ImageGridAdapter.ViewHolder from a cell view by resource id, and
 * unbind clears it again, throwing if it runs twice.
 */
package meltadex.blurimage.background.bokeh;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImageGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageGridAdapter.ViewHolder target;

  public ImageGridAdapter$ViewHolder_ViewBinding(ImageGridAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.bk_gp_nyjr_xnslqj_unh_na_gp_i, "field 'bk_gprNyjrXnslqjUnhNagp_m'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind has already run.
    ImageGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
