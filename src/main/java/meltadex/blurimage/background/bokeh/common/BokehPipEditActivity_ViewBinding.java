/*
 * Connects a BokehPipEditActivity to the views of its inflated layout, in the form ButterKnife
 * uses for generated bindings. The constructor looks up each required view by id, stores it into
 * the activity's fields, and attaches debounced click listeners that call the activity's
 * onBackImpl and onShareClicked. unbind reverses this: it clears all ten fields, detaches both
 * listeners and drops the target, and a second call throws. The binding holds the two clicked
 * views itself so unbind can still reach them to remove their listeners.
 */
package meltadex.blurimage.background.bokeh.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.aimask.BokehView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;

public class BokehPipEditActivity_ViewBinding implements Unbinder {
    private BokehPipEditActivity target;
    private View backButton;
    private View shareButton;

    public BokehPipEditActivity_ViewBinding(final BokehPipEditActivity bokehPipEditActivity, View view) {
        this.target = bokehPipEditActivity;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class; the quoted string only names the field in that error message.
        bokehPipEditActivity.frameContainer = Utils.findRequiredViewAsType(view, R.id.bk_gp_anjbHtsyfnsjw_gp_i ,"field 'bk_gpanjbHtsyfnsjwgp_m'", FrameLayout.class);
        bokehPipEditActivity.resultImageView = Utils.findRequiredViewAsType(view, R.id.bk_gp_glNrlAnjb_gp_i, "field 'bk_gpglNrlAnjbgp_m'", ImageView.class);
        bokehPipEditActivity.stickerOverlayView = Utils.findRequiredViewAsType(view, R.id.bk_gp_xynhpjwAnjb_gp_i, "field 'bk_gpxynhpjwAnjbgp_m'", BokehView.class);
        bokehPipEditActivity.loadingGifView = Utils.findRequiredViewAsType(view, R.id.bk_gp_lnkAnjb_gp_i, "field 'bk_gplnkAnjbgp_m'", GifView.class);
        bokehPipEditActivity.pressedImageView = Utils.findRequiredViewAsType(view, R.id.bk_gp_xwhNrlAnjb_gp_i, "field 'bk_gpxwhNrlAnjbgp_m'", ImageView.class);
        bokehPipEditActivity.originalImageView = Utils.findRequiredViewAsType(view, R.id.bk_gp_klNrlAnjb_gp_i, "field 'bk_gpklNrlAnjbgp_m'", ImageView.class);
        // Uses plain findRequiredView, so the overlay is kept as a generic View and no type check
        // is made.
        bokehPipEditActivity.progressOverlay = Utils.findRequiredView(view, R.id.bk_gp_uwtlwjxxHtsyfnsjw_gp_i, "field 'bk_gpuwtlwjxxHtsyfnsjwgp_m'");
        bokehPipEditActivity.overlayImageView = Utils.findRequiredViewAsType(view, R.id.bk_gp_tzyuzyNrlAnjb_gp_i, "field 'bk_gptzyuzyNrlAnjbgp_m'", ImageView.class);
        bokehPipEditActivity.imageListView = Utils.findRequiredViewAsType(view, R.id.bk_gp_jkkjhyWjhdhqjwAnjb_gp_i, "field 'bk_gpjkkjhyWjhdhqjwAnjbgp_m'", RecyclerView.class);
        bokehPipEditActivity.progressText = Utils.findRequiredViewAsType(view, R.id.bk_gp_uwtlwjxxYjcyAnjb_gp_i, "field 'bk_gpuwtlwjxxYjcyAnjbgp_m'", TextView.class);
        // The description names the handler method in the error raised when the back button id is
        // absent.
        View backView = Utils.findRequiredView(view, R.id.bk_gp_ytu_gfhp_htsyfnsjw_gp_i, "method 'onBackImpl'");
        this.backButton = backView;
        // ButterKnife's debouncing listener drops clicks that arrive before its posted re-enable
        // runs, so a fast double tap calls onBackImpl once; the gate is shared, so a quick tap on
        // share right after back is dropped too.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                bokehPipEditActivity.onBackImpl();
            }
        });
        View shareView = Utils.findRequiredView(view, R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i, "method 'onShareClicked'");
        this.shareButton = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                bokehPipEditActivity.onShareClicked();
            }
        });
    }

    public void unbind() {
        BokehPipEditActivity bokehPipEditActivity = this.target;
        if (bokehPipEditActivity != null) {
            // target is nulled first so the null check above turns a repeated call into the
            // IllegalStateException below.
            this.target = null;
            bokehPipEditActivity.frameContainer = null;
            bokehPipEditActivity.resultImageView = null;
            bokehPipEditActivity.stickerOverlayView = null;
            bokehPipEditActivity.loadingGifView = null;
            bokehPipEditActivity.pressedImageView = null;
            bokehPipEditActivity.originalImageView = null;
            bokehPipEditActivity.progressOverlay = null;
            bokehPipEditActivity.overlayImageView = null;
            bokehPipEditActivity.imageListView = null;
            bokehPipEditActivity.progressText = null;
            // Removing the listeners breaks the reference from each button back to the activity
            // held by the anonymous listeners.
            this.backButton.setOnClickListener(null);
            this.backButton = null;
            this.shareButton.setOnClickListener(null);
            this.shareButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
