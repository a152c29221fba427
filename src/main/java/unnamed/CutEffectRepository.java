package unnamed;

import android.content.Context;

public class CutEffectRepository extends BaseItemManager {

    private static CutEffectRepository instance;
    private static String s_aur = "m_aur";
    private static char c_a = 'd';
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

        return instance;
    }


    private void populateEffects(float v, String s_aurs, Context context) {
        s_aur = null;
        c_a++;
        s_aur = null;
        // Clearing first leaves exactly fourteen effects, with Bg at index 0 and Scatter at 13.
        items.clear();
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Bg", "effect/bg_icon.jpg", true, EffectType.BG));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("MultiLayer", "effect/1_icon.jpg", true, EffectType.MULTI_LAYER));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Square", "effect/2_icon.jpg", false, EffectType.SQUARE));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Split", "effect/5_icon.jpg", false, EffectType.SPLIT));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Radial", "effect/8_icon.jpg", true, EffectType.RADIAL));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Flare", "effect/9_icon.png", false, EffectType.FLARE));
        s_aur = null;
        c_a++;
        s_aur = null;
        // The position comes from the add below, not from construction, so Castle ends up at index
        // 6.
        FilterItem effectItem = new FilterItem("Castle", "effect/10_icon.jpg", true, EffectType.CASTLE);
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(effectItem);
        s_aur = null;
        c_a++;
        s_aur = null;

        FilterItem effectItem1 = new FilterItem("Sky", "effect/11_icon.jpg", true, EffectType.SKY);
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(effectItem1);
        s_aur = null;
        c_a++;
        s_aur = null;
        // Icon numbers do not follow list order: BW, at index 8, uses the 6 icon.
        items.add(new FilterItem("BW", "effect/6_icon.jpg", true, EffectType.BW));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Blur", "effect/blur_icon.png", true, EffectType.BLUR));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Pixel", "effect/pixel_icon.png", true, EffectType.PIXEL));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Triangle", "effect/triangle_icon.png", true, EffectType.TRIANGLE));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Hexagon", "effect/hexagon_icon.png", true, EffectType.HEXAGON));
        s_aur = null;
        c_a++;
        s_aur = null;
        items.add(new FilterItem("Scatter", "effect/scatter_icon.png", true, EffectType.SCATTER));
        s_aur = null;
        c_a++;
        s_aur = null;
    }


}
