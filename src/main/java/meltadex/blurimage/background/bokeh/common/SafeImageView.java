/*
 * Image view whose drawing skips bitmaps that are null or already recycled and catches any
 * Throwable raised while drawing. When that happens the view stays blank for that frame instead of
 * crashing the app. It also stores a label string.
 */
package meltadex.blurimage.background.bokeh.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SafeImageView extends AppCompatImageView {
    private static String tag="m_aceg";
    private static boolean changeImage=true;
    private String label;
    public SafeImageView(Context context) {
        super(context);
        changeImage ^= true;
        tag=null;
        changeImage ^= true;
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changeImage ^= true;
        tag=null;
        changeImage ^= true;

    }


    protected void onDraw(Canvas canvas) {
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                super.onDraw(canvas);
            } else if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap == null) {
                    return;
                }
                // Drawing a recycled Bitmap makes Canvas throw, so returning early skips the draw
                // and leaves the area empty.
                if (bitmap.isRecycled()) {
                    return;
                }
                super.onDraw(canvas);
            } else {
                super.onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setLabel(boolean vis, String name) {
        changeImage ^= true;
        tag=null;
        changeImage ^= true;
        this.label = name;
        changeImage ^= true;
        tag=null;
        changeImage ^= true;
    }
}
