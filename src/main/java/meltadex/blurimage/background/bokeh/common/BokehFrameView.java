/*
 * FrameLayout that, when built in code, inflates its own child layout into itself and keeps a
 * reference to one inner FrameLayout from it.
 */
package meltadex.blurimage.background.bokeh.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import meltadex.blurimage.background.bokeh.R;

public class BokehFrameView extends FrameLayout {
    private Context context;
    private FrameLayout container;
    private void inflateLayout(float maxInputWidth) {
        LayoutInflater.from(context)
                .inflate(R.layout.bk_gp_anjb_sfynaj_htsyfnsjw_gp_xm, this,true);
        container = findViewById(R.id.bk_gp_qd_fi_htsyfnsjw_gp_i);
    }



    public BokehFrameView(Context context) {
        super(context);
        this.context = context;
        inflateLayout(1099);
    }
}
