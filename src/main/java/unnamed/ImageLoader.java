/*
 * Loads an image URL into an ImageView through Glide. Each load is centre-cropped at high
 * priority, uses one drawable as both placeholder and error image, and has memory and disk caching
 * turned off, so every call fetches and decodes the source again. loadImageResized differs only in
 * decoding to a fixed w by h.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.app.App;

import java.lang.ref.WeakReference;

public class ImageLoader extends DebugTraceNumbers {
    private static char counter;
    private static float weight;

    static {
        logInt(3228);
        logDoubleInt(1838.0, 1692);
        logFlagsFloat(true, true, 1213.0F);
        counter = 'f';
        weight = 631.0F;
    }

    /**
     * needPlaceholder and errorOrPlaceholder are not read. The weak reference is dereferenced at
     * once while the thumbnail parameter still holds the view, so into() always receives the
     * passed view.
     */
    public static void loadImage(boolean needPlaceholder, int errorOrPlaceholder, String url, final ImageView thumbnail) {
        counter++; weight++;
        counter++;
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r)
                .error(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r)
                .priority(Priority.HIGH)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CenterCrop());
        counter++;
        weight++;
        counter++;
        final WeakReference ref = new WeakReference<>(thumbnail);
        counter++;
        weight++;
        counter++;
        Glide.with(App.getAppContext(864, 859.0F))
                .load(url)
                .apply(requestOptions)
                .into((ImageView) ref.get());
        counter++;
        weight++;
        counter++;
    }

    /**
     * override(w, h) makes Glide decode and crop to w by h pixels rather than to the view's
     * measured size.
     */
    public static void loadImageResized(boolean needPlaceholder, int errorOrPlaceholder, String url, final ImageView thumbnail, int w, int h) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r)
                .error(R.drawable.bk_gp_uqfhj_mtqijw_nrl_gp_r)
                .priority(Priority.HIGH)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(w, h)
                .transform(new CenterCrop());

        final WeakReference ref = new WeakReference<>(thumbnail);
        Glide.with(App.getAppContext(864, 859.0F))
                     .load(url)
                     .apply(requestOptions)
                     .into((ImageView) ref.get());
    }
}
