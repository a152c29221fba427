/*
 * Connects a ShareActivity to the views of its layout. The constructor finds eleven views by
 * resource ID in source and stores each in a field of the activity. Eight of them also get a
 * debouncing click listener that forwards to the activity's onViewClicked, and this object keeps
 * those eight so unbind can detach their listeners later. The binding is created once with a fully
 * inflated layout and unbound once; a second unbind throws.
 */
package meltadex.blurimage.background.bokeh.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import meltadex.blurimage.background.bokeh.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a repeated unbind is detected.
   */
  private ShareActivity target;

  /**
   * Each of these fields holds a clickable view only so that unbind can remove its listener; the
   * activity's own fields are nulled separately.
   */
  private View viewBackImage;
  private View viewShareSheet;
  private View viewTwitterButton;
  private View viewThumbImage;
  private View viewInstagramButton;
  private View viewMoreButton;
  private View viewPreviewImage;
  private View viewFacebookButton;

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // If the ID is absent from source, findRequiredView throws an exception whose message uses the
    // description string, so each of these views must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.bk_gp_gfw_na_gfhp_gp_i, "field 'bk_gprGfwNaGfhpgp_m' and method 'onViewClicked'");
    // castView checks the type, so a layout that gives this ID to something other than an
    // ImageView fails here rather than at first use.
    target.backImage = Utils.castView(view, R.id.bk_gp_gfw_na_gfhp_gp_i, "field 'bk_gprGfwNaGfhpgp_m'", ImageView.class);
    viewBackImage = view;
    // DebouncingOnClickListener ignores rapid repeat clicks. Every clickable view routes to the
    // same onViewClicked, which has to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here, since
    // unbind has no listener to remove from them.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bk_gp_gfw_qq_wtty_gp_i, "field 'bk_gprGfwQqWttygp_m'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bk_gp_xmfwj_qq_gnl_gp_i, "field 'bk_gprXmfwjQqGnlgp_m' and method 'onViewClicked'");
    target.shareSheet = Utils.castView(view, R.id.bk_gp_xmfwj_qq_gnl_gp_i, "field 'bk_gprXmfwjQqGnlgp_m'", LinearLayout.class);
    viewShareSheet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bk_gp_xmfwj_ya_ybnyyjw_gp_i, "field 'bk_gprXmfwjYaYjnyyjwgp_m' and method 'onViewClicked'");
    target.twitterButton = Utils.castView(view, R.id.bk_gp_xmfwj_ya_ybnyyjw_gp_i, "field 'bk_gprXmfwjYaYjnyyjwgp_m'", TextView.class);
    viewTwitterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.bk_gp_gfw_ya_ynyqj_gp_i, "field 'bk_gprGfwYaYnyqjgp_m'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bk_gp_xmfwj_na_xrfqq_gp_i, "field 'bk_gprXmfwjNaXrfqqgp_m' and method 'onViewClicked'");
    target.thumbImage = Utils.castView(view, R.id.bk_gp_xmfwj_na_xrfqq_gp_i, "field 'bk_gprXmfwjNaXrfqqgp_m'", ImageView.class);
    viewThumbImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bk_gp_xmfwj_ya_nsxyflwfr_gp_i, "field 'bk_gprXmfwjYaNsxyflwfrgp_m' and method 'onViewClicked'");
    target.instagramButton = Utils.castView(view, R.id.bk_gp_xmfwj_ya_nsxyflwfr_gp_i, "field 'bk_gprXmfwjYaNsxyflwfrgp_m'", TextView.class);
    viewInstagramButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bk_gp_xmfwj_ya_rtwj_gp_i, "field 'bk_gprXmfwjYaRtwjgp_m' and method 'onViewClicked'");
    target.moreButton = Utils.castView(view, R.id.bk_gp_xmfwj_ya_rtwj_gp_i, "field 'bk_gprXmfwjYaRtwjgp_m'", TextView.class);
    viewMoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bk_gp_gfw_na_wnlmy_gp_i, "field 'bk_gprGfwNaWnlmygp_m' and method 'onViewClicked'");
    target.previewImage = Utils.castView(view, R.id.bk_gp_gfw_na_wnlmy_gp_i, "field 'bk_gprGfwNaWnlmygp_m'", ImageView.class);
    viewPreviewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sharedImage = Utils.findRequiredViewAsType(source, R.id.bk_gp_xmfwj_na_gnl_gp_i, "field 'bk_gprXmfwjNaGnlgp_m'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bk_gp_xmfwj_ya_kfhjgttp_gp_i, "field 'bk_gprXmfwjYaKfhjgttpgp_m' and method 'onViewClicked'");
    target.facebookButton = Utils.castView(view, R.id.bk_gp_xmfwj_ya_kfhjgttp_gp_i, "field 'bk_gprXmfwjYaKfhjgttpgp_m'", TextView.class);
    viewFacebookButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // Guards against a second unbind; when this throws, nothing else has been changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the guard above trips on any later call while the
    // rest of this method works from the local copy.
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.backImage = null;
    target.topBar = null;
    target.shareSheet = null;
    target.twitterButton = null;
    target.titleText = null;
    target.thumbImage = null;
    target.instagramButton = null;
    target.moreButton = null;
    target.previewImage = null;
    target.sharedImage = null;
    target.facebookButton = null;

    // Each listener holds the activity as target, so a view that outlives the activity would keep
    // the activity reachable unless its listener is removed here.
    viewBackImage.setOnClickListener(null);
    viewBackImage = null;
    viewShareSheet.setOnClickListener(null);
    viewShareSheet = null;
    viewTwitterButton.setOnClickListener(null);
    viewTwitterButton = null;
    viewThumbImage.setOnClickListener(null);
    viewThumbImage = null;
    viewInstagramButton.setOnClickListener(null);
    viewInstagramButton = null;
    viewMoreButton.setOnClickListener(null);
    viewMoreButton = null;
    viewPreviewImage.setOnClickListener(null);
    viewPreviewImage = null;
    viewFacebookButton.setOnClickListener(null);
    viewFacebookButton = null;
  }
}
