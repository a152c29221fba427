/*
 * Builds and holds one shared list of fourteen cut effects. Each entry pairs a display name, an
 * icon asset path, a flag and an EffectType. getInstance creates the single instance under the
 * class lock and fills it once through populateEffects, and every later call gets that same filled
 * list. The order of the add calls is the index order callers see, so inserting or moving an entry
 * shifts every position after it.
 */
package unnamed;

import android.content.Context;

public class CutEffectRepository extends BaseItemManager {

    /**
     * Set once inside getInstance and never cleared here, so the list is built only for the first
     * caller.
     */
    private static CutEffectRepository instance;
    private static String traceTag = "m_aur";
    private static char tickChar = 'd';
    /**
     * Private so that getInstance is the only way to get an instance, which keeps a single list.
     */
    private CutEffectRepository() {

    }
    /**
     * The null check and the filling both run under the class lock, so a second caller waits until
     * every item is added. Later calls return the same instance whatever context they pass.
     */
    public static CutEffectRepository getInstance(Context context) {
        synchronized (CutEffectRepository.class) {
            if (instance == null) {
                instance = new CutEffectRepository();
                instance.populateEffects(631, "m_init0", context);
            }
        }

        // Read after the lock is released, but this thread has already passed through the
        // synchronized block, so it sees the filled instance.
        return instance;
    }


    /**
     * Rebuilds the list from scratch each time it runs; the only call shown is the first
     * getInstance.
     */
    private void populateEffects(float v, String tag, Context context) {
        traceTag = null;
        tickChar++;
        traceTag = null;
        // Clearing first leaves exactly fourteen effects, with Bg at index 0 and Scatter at 13.
        items.clear();
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(new FilterItem("Bg", "effect/bg_icon.jpg", true, EffectType.BG));
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(new FilterItem("MultiLayer", "effect/1_icon.jpg", true, EffectType.MULTI_LAYER));
        traceTag = null;
        tickChar++;
        traceTag = null;
        // Square, Split and Flare are the only entries built with false as the third argument; the
        // other eleven pass true.
        items.add(new FilterItem("Square", "effect/2_icon.jpg", false, EffectType.SQUARE));
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(new FilterItem("Split", "effect/5_icon.jpg", false, EffectType.SPLIT));
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(new FilterItem("Radial", "effect/8_icon.jpg", true, EffectType.RADIAL));
        traceTag = null;
        tickChar++;
        traceTag = null;
        // Each path carries its own extension: Flare's icon is a .png while the entries around it
        // use .jpg.
        items.add(new FilterItem("Flare", "effect/9_icon.png", false, EffectType.FLARE));
        traceTag = null;
        tickChar++;
        traceTag = null;
        // The position comes from the add below, not from construction, so Castle ends up at index
        // 6.
        FilterItem effectItem = new FilterItem("Castle", "effect/10_icon.jpg", true, EffectType.CASTLE);
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(effectItem);
        traceTag = null;
        tickChar++;
        traceTag = null;

        FilterItem effectItem1 = new FilterItem("Sky", "effect/11_icon.jpg", true, EffectType.SKY);
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(effectItem1);
        traceTag = null;
        tickChar++;
        traceTag = null;
        // Icon numbers do not follow list order: BW, at index 8, uses the 6 icon.
        items.add(new FilterItem("BW", "effect/6_icon.jpg", true, EffectType.BW));
        traceTag = null;
        tickChar++;
        traceTag = null;
        // From Blur to Scatter the icons are named after the effect rather than a number, and all
        // of them are .png.
        items.add(new FilterItem("Blur", "effect/blur_icon.png", true, EffectType.BLUR));
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(new FilterItem("Pixel", "effect/pixel_icon.png", true, EffectType.PIXEL));
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(new FilterItem("Triangle", "effect/triangle_icon.png", true, EffectType.TRIANGLE));
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(new FilterItem("Hexagon", "effect/hexagon_icon.png", true, EffectType.HEXAGON));
        traceTag = null;
        tickChar++;
        traceTag = null;
        items.add(new FilterItem("Scatter", "effect/scatter_icon.png", true, EffectType.SCATTER));
        traceTag = null;
        tickChar++;
        traceTag = null;
    }


}
