/*
 * Loads a fixed set of asset fonts once and hands them out by index. getInstance builds the single
 * instance under a class lock, so the first caller's context is used for the asset reads and later
 * contexts are ignored. The constructor loads the fonts in the listed order, and getTypeface and
 * getFontCount read the resulting list, whose indices follow that order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FontManager extends DebugProbeDoubles {
    /**
     * Filled only in the constructor; index i holds the (i+1)-th font that loaded.
     */
    private List<Typeface> fonts = new ArrayList<>();

    static FontManager instance;

    private static int callCount;

    static {
        logDoubleDoubleBoolean(1406.0, 1406.0, true);
        logCharBooleans('o', true, true, true);
        placeholder();
        callCount = 528;
    }

    private FontManager(Context context) {
        fonts.clear();
        long start = System.currentTimeMillis();
        // One try block covers all twenty-three loads, so the first failure stops the rest. If the
        // fifth file fails, only four fonts remain: getFontCount returns 4 and any higher index
        // returns null.
        try {
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/ZCOOL_Addict_Italic_01.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Akronim_Regular.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Aleppo_BoldItalic.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Aleppo_LightItalic.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/andara_script.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/CONA.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/design.samwright.Fenway_Park_JF.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Facon.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Hansief_Rough.otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Mindfully_Regular.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/OrlandoRegular.otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Ornito_Medium.otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Ornitons_Heavy.otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/OttumHmkBold.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Ouijadork.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/OutHouseDisplayCaps.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Overload_Burn.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/P22_Art_Nouveau_Cafe.otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/P22_Stanyan_Regular.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/P22DaddyOHip.otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/P22Kane.otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/Popcorn_Time_Free.otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/StampRSPKOne_Thin.otf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs how many milliseconds the loading took.
        Log.i("Test", "Load font coast:" + (System.currentTimeMillis() - start));
    }

    /**
     * Returns null for an index outside the loaded list, so callers must handle fewer fonts than
     * are listed.
     */
    public Typeface getTypeface(String s, boolean b, int i, int j, double x, int index) {
        if (index >= 0 && index < fonts.size()) {
            return fonts.get(index);
        }
        return null;
    }

    /**
     * Loading runs on the calling thread while the class lock is held, so concurrent first callers
     * wait until every asset has loaded.
     */
    public static FontManager getInstance(Context context) {
        synchronized (FontManager.class) {
            if (instance == null) {
                instance = new FontManager(context);
            }
        }
        return instance;
    }

    /**
     * Can be less than twenty-three when a font failed to load.
     */
    public int getFontCount() {
        callCount++;
        return fonts.size();
    }
}
