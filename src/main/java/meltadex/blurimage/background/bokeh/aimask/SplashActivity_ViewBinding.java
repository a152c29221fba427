/*
 * Connects SplashActivity's preview ImageView and its edit-button click to views found in the
 * inflated layout, and undoes both in unbind. The constructor fails if either view is missing.
 */
package meltadex.blurimage.background.bokeh.aimask;

import android.view.View;
import android.widget.ImageView;

import meltadex.blurimage.background.bokeh.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View editButton;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        View view;
        target.previewImage = Utils.findRequiredViewAsType(source, R.id.bk_gp_mtrjGl_gp_i, "field 'bk_gpmtrjGlgp_m'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bk_gp_jinyGys_gp_i, "method 'onEditBtnClicked'");
        editButton = view;
        // The debouncing listener filters out rapid repeat clicks before onEditBtnClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditBtnClicked();
            }
        });
    }

    /**
     * Clears target first, so a second unbind throws instead of clearing twice; then it drops the
     * view reference and click listener.
     */
    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.previewImage = null;

        editButton.setOnClickListener(null);
        editButton = null;
    }
}
