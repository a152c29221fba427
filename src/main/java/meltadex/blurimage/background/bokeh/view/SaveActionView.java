/*
 * Shows a save panel with a bitmap preview, a label and three buttons, and passes each button
 * click to one registered SaveActionListener as onSave, onOverwrite or onCancel. Every constructor
 * ends in initView, which inflates the layout and looks up the child views that setBitmap and
 * setSaveNew later use. setSaveNew switches the label text and the overwrite button's visibility.
 */
package meltadex.blurimage.background.bokeh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import meltadex.blurimage.background.bokeh.R;

/**
 * Save Action View
 */
public class SaveActionView extends FrameLayout {
    /**
     * Holds one listener, replaced on each setListener call; clicks before any listener is set do
     * nothing.
     */
    SaveActionListener listener;
    ImageView previewImage;
    /**
     * Stores whatever setBitmap last received, including a recycled bitmap, and starts as null.
     */
    Bitmap bitmap = null;
    TextView saveLabel;

    public SaveActionView(Context context) {
        this(context, null);
    }

    public SaveActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaveActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so each instance inflates and wires its buttons
        // exactly once; the first two arguments are unused.
        initView(true, 764.0, context);
    }

    /**
     * Both parameters are ignored; returns the stored field as is.
     */
    public Bitmap getBitmap(String ignored1, char ignored2) {
        return bitmap;
    }

    public void setListener(String ignored1, float ignored2, SaveActionListener listener) {
        this.listener = listener;
    }

    public void setBitmap(String ignored1, char ignored2, Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null or recycled bitmap clears the preview, while the field still keeps the value
        // passed in.
        if (bitmap != null && !bitmap.isRecycled()) {
            previewImage.setImageBitmap(bitmap);
        } else {
            previewImage.setImageBitmap(null);
        }
    }

    /**
     * 初始化UI
     *
     * @param context
     */
    private void initView(boolean b, double bd, Context context) {
        // Passing this as the root attaches the inflated views as children, so the findViewById
        // calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.bk_gp_qd_xfaj_xynhpjw_infqtl_gp_xm, this);
        this.saveLabel = findViewById(R.id.bk_gp_xfajGysYjcyAnjb_gp_i);
        this.previewImage = findViewById(R.id.bk_gp_xfajNrlAnjb_gp_i);
        // Each click handler reads the listener field when clicked, so a listener set after
        // construction still gets the events.
        findViewById(R.id.bk_gp_xfajGys_gp_i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSave();
                }
            }
        });
        findViewById(R.id.bk_gp_wjuqfhjGys_gp_i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onOverwrite();
                }
            }
        });
        findViewById(R.id.bk_gp_hfshjqXfajGys_gp_i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Only isSaveNew is used; the label texts are fixed strings, not resources.
     */
    public void setSaveNew(char ch, double dd, boolean isSaveNew) {
        // The overwrite button is shown only in save-new mode.
        if (isSaveNew) {
            findViewById(R.id.bk_gp_wjuqfhjGys_gp_i).setVisibility(View.VISIBLE);
            saveLabel.setText("Save New");
        } else {
            findViewById(R.id.bk_gp_wjuqfhjGys_gp_i).setVisibility(View.GONE);
            saveLabel.setText("Save");
        }
    }

    public interface SaveActionListener {
        void onSave();

        void onOverwrite();

        void onCancel();
    }
}
