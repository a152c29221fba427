/*
 * Resolves color state lists and drawables for a Context. On API 23 and later, colors go straight
 * to the framework. Below that, getColorStateList first checks a per-Context cache keyed by
 * resource id. On a miss it inflates selector XML and caches the result, and otherwise falls back
 * to ContextCompat. The cache is shared across threads under cacheLock, and each entry carries the
 * Configuration it was built under.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class CompatResources {

    /**
     * One TypedValue per thread, reused by isColorResourceType so each lookup avoids an allocation
     * and no two threads ever share it.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
    /**
     * Weak keys let a Context be collected along with its cached lists; the inner SparseArray maps
     * a resource id to its entry.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCache
            = new WeakHashMap<>(0);
    /**
     * Guards colorStateListCache and its SparseArrays, neither of which synchronizes on its own.
     */
    private static final Object cacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        ColorStateList cached = getCachedColorStateList(context, resId);
        if (cached != null) {
            return cached;
        }
        // Use ColorStateListInflater to handle <selector> tags in XML
        ColorStateList fromXml = loadColorStateListFromXml(context, resId);
        // Only lists inflated here are cached; a result from the ContextCompat fallback is fetched
        // again on every call.
        if (fromXml != null) {
            addColorStateListToCache(context, resId, fromXml);
            return fromXml;
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    private static ColorStateList loadColorStateListFromXml(Context context, int resId) {
        // A plain color resource has no selector XML to parse, so returning null sends the caller
        // on to ContextCompat.
        if (isColorResourceType(context, resId)) {
            // Simple color, not worth inflating
            return null;
        }
        final Resources resources = context.getResources();
        XmlResourceParser parser = resources.getXml(resId);
        try {
            return ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            // Closed in finally so the parser is released whether inflation succeeds or throws.
            parser.close();
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // A cached list is valid only for an equal configuration; on a mismatch the
                    // entry is dropped, and returning null makes the caller inflate and cache it
                    // afresh.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }
                    entries.remove(resId);
                }
            }
            return null;
        }
    }

    private static void addColorStateListToCache(Context context, int resId, ColorStateList cs) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // append is fastest when ids arrive in rising order and otherwise behaves like put,
            // replacing any entry already stored under resId.
            entries.append(resId, new ColorStateListCacheEntry(cs, context.getResources().getConfiguration()));
        }
    }

    private static boolean isColorResourceType(Context context, int resId) {
        Resources resources = context.getResources();
        TypedValue value = obtainTypedValue();
        // resolveRefs true follows references, so a color defined as a hex value reports a
        // color-int type, while a selector file reports a string type and yields false.
        resources.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static TypedValue obtainTypedValue() {
        TypedValue tv = typedValueCache.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueCache.set(tv);
        }
        return tv;
    }

    static class ColorStateListCacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
