/*
 * Connects a CutEffectActivity to views found under a source view. The constructor looks up each
 * required view by resource id and stores it on the activity's fields. It also wires eight
 * clickable views to the activity's handler methods through debouncing listeners. The binder keeps
 * its own references to those eight views so that unbind can detach their listeners later. unbind
 * must run once, after the constructor has finished, and clears both the activity's fields and the
 * listeners.
 */
package meltadex.blurimage.background.bokeh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import meltadex.blurimage.background.bokeh.common.SafeImageView;
import meltadex.blurimage.background.bokeh.app.TextEditorView;
import meltadex.blurimage.background.bokeh.aimask.BokehView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;

public class CutEffectActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value marks the bindings as already cleared, which makes a
   * second unbind throw.
   */
  private CutEffectActivity target;

  /**
   * This field and the seven View fields below are kept only so unbind can remove the click
   * listeners set in the constructor; the activity never sees them.
   */
  private View backDialogOkButton;

  private View cutButton;

  private View backDialogView;

  private View backDialogCancelButton;

  private View shareButton;

  private View backButton;

  private View tipDialogOkButton;

  private View tipDialogCancelButton;

  /**
   * Each findRequiredView call throws if the id is missing under source, and the AsType variant
   * also throws if the view has another type; the quoted string names the field or method in that
   * error. Lookups run in order, so a failure leaves the earlier target fields set and no
   * listeners registered after that point.
   */
  public CutEffectActivity_ViewBinding(final CutEffectActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that gets a click listener.
    View view;
    target.sourceImageView = Utils.findRequiredViewAsType(source, R.id.bk_gp_xwhNrlAnjb_gp_i, "field 'bk_gpxwhNrlAnjbgp_m'", SafeImageView.class);
    target.stickerCanvas = Utils.findRequiredViewAsType(source, R.id.bk_gp_xynhpjwAnjb_gp_i, "field 'bk_gpxynhpjwAnjbgp_m'", BokehView.class);
    target.maskPanel = Utils.findRequiredView(source, R.id.bk_gp_hzyXzhhjxxKqfl_gp_i, "field 'bk_gphzyXzhhjxxKqflgp_m'");
    // This view is both exposed to the activity and clickable, so it is stored in
    // target.backDialogPanel and also in backDialogView for unbind.
    view = Utils.findRequiredView(source, R.id.bk_gp_gfhpInfqtl_gp_i, "field 'bk_gpgfhpInfqtlgp_m' and method 'onBackDialogClicked'");
    target.backDialogPanel = view;
    backDialogView = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // being handled, so a quick double tap calls onBackDialogClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackDialogClicked();
      }
    });
    target.previewFrame = Utils.findRequiredViewAsType(source, R.id.bk_gp_ytu_xfaj_hzy_htsyfnsjw_gp_i, "field 'bk_gpytu_xfaj_hzy_htsyfnsjwgp_m'", FrameLayout.class);
    target.resultImageView = Utils.findRequiredViewAsType(source, R.id.bk_gp_tzyuzyNrlAnjb_gp_i, "field 'bk_gptzyuzyNrlAnjbgp_m'", SafeImageView.class);
    target.effectListView = Utils.findRequiredViewAsType(source, R.id.bk_gp_jkkjhyWjhdhqjwAnjb_gp_i, "field 'bk_gpjkkjhyWjhdhqjwAnjbgp_m'", RecyclerView.class);
    target.processingPanel = Utils.findRequiredView(source, R.id.bk_gp_uwtlwjxxHtsyfnsjw_gp_i, "field 'bk_gpuwtlwjxxHtsyfnsjwgp_m'");
    target.loadingGif = Utils.findRequiredViewAsType(source, R.id.bk_gp_lnkAnjb_gp_i, "field 'bk_gplnkAnjbgp_m'", GifView.class);
    target.textEditorView = Utils.findRequiredViewAsType(source, R.id.bk_gp_yjcyJinyAnjb_gp_i, "field 'bk_gpyjcyJinyAnjbgp_m'", TextEditorView.class);
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.bk_gp_ytuGl_gp_i, "field 'bk_gpytuGlgp_m'", ImageView.class);
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bk_gp_glNrlAnjb_gp_i, "field 'bk_gpglNrlAnjbgp_m'", SafeImageView.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.bk_gp_anjbHtsyfnsjw_gp_i, "field 'bk_gpanjbHtsyfnsjwgp_m'", FrameLayout.class);
    target.processingText = Utils.findRequiredViewAsType(source, R.id.bk_gp_uwtlwjxxYjcyAnjb_gp_i, "field 'bk_gpuwtlwjxxYjcyAnjbgp_m'", TextView.class);
    target.failurePanel = Utils.findRequiredView(source, R.id.bk_gp_ynuInfqtl_gp_i, "field 'bk_gpynuInfqtlgp_m'");
    target.stickerLayer = Utils.findRequiredViewAsType(source, R.id.bk_gp_hzyJkkjhyHtsyfnsjw_gp_i, "field 'bk_gphzyJkkjhyHtsyfnsjwgp_m'", RelativeLayout.class);
    // From here on each view is only clickable: the activity gets no field for it, just a handler
    // call.
    view = Utils.findRequiredView(source, R.id.bk_gp_ynuInfqtlTpGys_gp_i, "method 'onTipDialogOkBtnClicked'");
    tipDialogOkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTipDialogOkBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bk_gp_gfhpInfqtlTpGys_gp_i, "method 'onBackDialogOkBtnClicked'");
    backDialogOkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackDialogOkBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bk_gp_hzyGys_gp_i, "method 'onCutBtnClicked'");
    cutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCutBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bk_gp_ytu_gfhp_htsyfnsjw_gp_i, "method 'onBackImpl'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackImpl();
      }
    });
    view = Utils.findRequiredView(source, R.id.bk_gp_ynuInfqtlHfshjqGys_gp_i, "method 'onTipDialogCancelBtnClicked'");
    tipDialogCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTipDialogCancelBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bk_gp_gfhpInfqtlHfshjqGys_gp_i, "method 'onBackDialogCancelBtnClicked'");
    backDialogCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackDialogCancelBtnClicked();
      }
    });
    // Last binding; every one of the eight listener fields is set once the constructor reaches its
    // end.
    view = Utils.findRequiredView(source, R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i, "method 'onShareClicked'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling this.target before clearing anything makes a second
    // call fail with IllegalStateException instead of repeating the work.
    CutEffectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, any activity code that reads these view fields sees null, so it must not
    // touch them once unbind has run.
    target.sourceImageView = null;
    target.stickerCanvas = null;
    target.maskPanel = null;
    target.backDialogPanel = null;
    target.previewFrame = null;
    target.resultImageView = null;
    target.effectListView = null;
    target.processingPanel = null;
    target.loadingGif = null;
    target.textEditorView = null;
    target.previewImageView = null;
    target.bgImageView = null;
    target.imageContainer = null;
    target.processingText = null;
    target.failurePanel = null;
    target.stickerLayer = null;

    // Each listener captures target, so removing them keeps the view tree from holding on to the
    // activity. These calls assume the constructor completed, because each field here is set only
    // after its lookup succeeds.
    backDialogView.setOnClickListener(null);
    backDialogView = null;
    tipDialogOkButton.setOnClickListener(null);
    tipDialogOkButton = null;
    backDialogOkButton.setOnClickListener(null);
    backDialogOkButton = null;
    cutButton.setOnClickListener(null);
    cutButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    tipDialogCancelButton.setOnClickListener(null);
    tipDialogCancelButton = null;
    backDialogCancelButton.setOnClickListener(null);
    backDialogCancelButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
