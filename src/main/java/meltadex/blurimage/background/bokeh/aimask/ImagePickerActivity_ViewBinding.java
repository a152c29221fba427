/*
 * Binds ImagePickerActivity's views from a root view using ButterKnife helpers. The constructor
 * looks up eight required views by id and stores them in the activity's fields. For five of them
 * it also keeps the view and installs a debouncing click listener that calls the activity's
 * onViewClicked with the clicked view. unbind reverses this once: it clears the activity fields,
 * removes the listeners and drops the kept views, and a second call throws.
 */
package meltadex.blurimage.background.bokeh.aimask;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import meltadex.blurimage.background.bokeh.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImagePickerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are active; unbind sets it to null and uses that to detect a
     * repeated call.
     */
    private ImagePickerActivity target;

    /**
     * These five views are kept only so that unbind can remove their click listeners.
     */
    private View backButtonView;
    /**
     * Holds the view bound to folderNameView.
     */
    private View titleTextView;
    private View albumButtonView;
    private View folderIconView;
    private View cameraButtonView;

    public ImagePickerActivity_ViewBinding(ImagePickerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is missing, using the
        // description string in the message. castView then throws if the view is not the requested
        // type.
        view = Utils.findRequiredView(source, R.id.bk_gp_gfw_na_gfhp_gp_i, "field 'bk_gprGfwNaGfhpgp_m' and method 'onViewClicked'");
        target.backButton = Utils.castView(view, R.id.bk_gp_gfw_na_gfhp_gp_i, "field 'bk_gprGfwNaGfhpgp_m'", ImageView.class);
        backButtonView = view;
        // The debouncing listener filters rapid repeat clicks before forwarding. onViewClicked
        // receives the view itself, so it has to tell the five clickable views apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step; the grid, the dropdown
        // anchor and the hint view get no listener.
        target.imageGrid = Utils.findRequiredViewAsType(source, R.id.bk_gp_xnslqj_hmtxj_lwni_gp_i, "field 'bk_gprXnslqjHmtxjLwnigp_m'", GridView.class);
        target.folderDropdownAnchor = Utils.findRequiredViewAsType(source, R.id.bk_gp_xnslqj_hmtxj_utu_fshmtw_gp_i, "field 'bk_gprXnslqjHmtxjUtuFshmtwgp_m'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bk_gp_gfw_ya_ynyqj_gp_i, "field 'bk_gprGfwYaYnyqjgp_m' and method 'onViewClicked'");
        target.folderNameView = Utils.castView(view, R.id.bk_gp_gfw_ya_ynyqj_gp_i, "field 'bk_gprGfwYaYnyqjgp_m'", TextView.class);
        titleTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bk_gp_xnslqj_hmtxj_na_unh_gp_i, "field 'bk_gprXnslqjHmtxjNaUnhgp_m' and method 'onViewClicked'");
        target.albumButton = Utils.castView(view, R.id.bk_gp_xnslqj_hmtxj_na_unh_gp_i, "field 'bk_gprXnslqjHmtxjNaUnhgp_m'", ImageView.class);
        albumButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.hintView = Utils.findRequiredViewAsType(source, R.id.bk_gp_uwtruyYjcyAnjb_gp_i, "field 'bk_gpuwtruyYjcyAnjbgp_m'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bk_gp_gfw_na_itbs_gp_i, "field 'bk_gprGfwNaItbsgp_m' and method 'onViewClicked'");
        target.folderIcon = Utils.castView(view, R.id.bk_gp_gfw_na_itbs_gp_i, "field 'bk_gprGfwNaItbsgp_m'", ImageView.class);
        folderIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bk_gp_xnslqj_hmtxj_na_yfpj_gp_i, "field 'bk_gprXnslqjHmtxjNaYfpjgp_m' and method 'onViewClicked'");
        target.cameraButton = Utils.castView(view, R.id.bk_gp_xnslqj_hmtxj_na_yfpj_gp_i, "field 'bk_gprXnslqjHmtxjNaYfpjgp_m'", ImageView.class);
        cameraButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local variable and the field is set to null first, so a second
        // unbind fails at the check instead of clearing fields twice.
        ImagePickerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.imageGrid = null;
        target.folderDropdownAnchor = null;
        target.folderNameView = null;
        target.albumButton = null;
        target.hintView = null;
        target.folderIcon = null;
        target.cameraButton = null;

        // Removing each listener drops the anonymous listeners that refer to the activity, and
        // then the kept view is released.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        titleTextView.setOnClickListener(null);
        titleTextView = null;
        albumButtonView.setOnClickListener(null);
        albumButtonView = null;
        folderIconView.setOnClickListener(null);
        folderIconView = null;
        cameraButtonView.setOnClickListener(null);
        cameraButtonView = null;
    }
}
