/*
 * Base for a list dropdown built on ListPopupWindow that makes the host activity's window
 * translucent while the list is open and restores full opacity when it closes. A subclass calls
 * setupPopup once with its adapter and size. show then anchors and opens the list and applies the
 * alpha, and item clicks go to the subclass's onItemClicked. The context must be an Activity,
 * because setWindowAlpha casts it to reach the window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import meltadex.blurimage.background.bokeh.R;

public abstract class DropdownPopup extends DebugTraceValues
{
    protected Context context;
    protected ListPopupWindow popup;
    /**
     * Window alpha applied by show, 0.5 by default; setAlpha changes it only for the next show.
     */
    protected float alpha;

    protected abstract void onItemClicked(boolean unusedFlag, final AdapterView<?> adapterView,
                                          final View view, int position, final long l);

    /**
     * Sets the alpha of the activity's own window. The popup is a separate window, so it stays
     * opaque, and 1.0 makes the activity window fully opaque again.
     */
    public void setWindowAlpha(float unusedDebug, int unusedDebug2, float alpha)
    {
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        final WindowManager.LayoutParams lp = ((Activity) this.context).getWindow().getAttributes();
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        lp.alpha = alpha;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        ((Activity) this.context).getWindow().setAttributes(lp);
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
    }

    public DropdownPopup(Context context)
    {
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        this.context = context;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        // Created once per instance and reused across every show and dismiss cycle.
        this.popup = new ListPopupWindow(this.context);
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        this.alpha = 0.5f;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
    }

    /**
     * The adapter and size from setupPopup must already be set. The window dims only after
     * popup.show has positioned the list against the anchor.
     */
    public void show(int gravity, View anchor)
    {
        this.popup.setDropDownGravity(gravity);
        this.popup.setAnchorView(anchor);
        this.popup.show();
        this.setWindowAlpha(997.0f, 1098, this.alpha);
    }

    public void setAlpha(int opFrom, boolean opTo, double cardinalityEstimate, float alpha)
    {
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        this.alpha = alpha;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
    }

    /**
     * Modal mode makes the popup take touch and key input while it is shown. The dismiss listener
     * is what undoes the dimming, so opacity comes back however the popup closes, including
     * outside taps and dismissPopup.
     */
    public void setupPopup(float alpha, ListAdapter adapter, int width, int height)
    {
        this.popup.setAdapter(adapter);
        this.popup.setWidth(width);
        this.popup.setHeight(height);
        this.popup.setModal(true);
        this.popup.setBackgroundDrawable(this.context.getResources().getDrawable(R.color.fv_gp_bmnyj_gp_vs));
        this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DropdownPopup.this.setWindowAlpha(997.0f, 1098, 1.0f);
            }
        });
        this.popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                DropdownPopup.this.onItemClicked(true, adapterView, view, position, id);
            }
        });
    }

    /**
     * Dismissing fires the listener set in setupPopup, which resets the window alpha to 1.0.
     */
    public void dismissPopup()
    {
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        this.popup.dismiss();
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
        tickB += 1.0F;
        tickA += 1.0F;
        tickFlag ^= true;
        tickA += 1.0F;
    }

    static {

        reset();
        logString("m_Hqfxx_execon_mvkcc_LkcoVscdZyz60");
        logFloatFlag(1945.0F, true);
        tickA = 301;
        tickB = 625;
        tickFlag = (true ^ false);

        }

    private static boolean tickFlag;
    private static float tickB;
    private static float tickA;
}
