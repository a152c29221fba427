/*
 * Builds a fixed list of twelve filter items once and serves them by index. getInstance creates
 * the single instance under a class lock and fills it with loadItems; getItem and getCount then
 * read that list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EffectRepository extends DebugProbeCharDouble implements EffectItemSource {
    List<FilterItem> items = new ArrayList<>();
    private static EffectRepository instance;

    static {
        logCharDoubleChar('b', 1616.0, 's');
        logBooleanIntFloatDouble(true, 1278, 1315.0F, 1112.0);
        placeholder();
    }

    public static EffectRepository getInstance() {
        synchronized (EffectRepository.class) {
            if (null == instance) {
                instance = new EffectRepository();
                instance.loadItems(631, "m_init0");
            }
        }
        return instance;
    }

    /**
     * Returns null for any index outside 0 to size - 1, including -1.
     */
    public FilterItem getItem(int i) {
        if (i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    public int getCount() {
        return items.size();
    }

    private EffectRepository() {
    }

    private void loadItems(float x, String s) {
        // The list is cleared first so a second call does not duplicate entries.
        items.clear();

        items.add(new FilterItem("E1", "effect/demo_icon.jpg", true, EffectType.STYLE_E1));
        items.add(new FilterItem("E2", "effect/demo_icon.jpg", false, EffectType.STYLE_E2));
        items.add(new FilterItem("E3", "effect/demo_icon.jpg", false, EffectType.STYLE_E3));
        items.add(new FilterItem("E4", "effect/demo_icon.jpg", false, EffectType.STYLE_E4));
        items.add(new FilterItem("E5", "effect/demo_icon.jpg", false, EffectType.STYLE_E5));

        items.add(new FilterItem("BW", "effect/demo_icon.jpg", true, EffectType.STYLE_BW));
        items.add(new FilterItem("BlurBg", "effect/demo_icon.jpg", true, EffectType.STYLE_BLUR_BG));
        items.add(new FilterItem("BlurBg2", "effect/demo_icon.jpg", true, EffectType.STYLE_BLUR_BG2));

        // Adds P1 to P4, each with an icon path and two image paths built from i. For i = 2 they
        // are image/effect_2_icon.jpg, image/effect_2_1.jpg and image/effect_2_2.png.
        for (int i = 1; i < 5; i++) {
            items.add(new FilterItem("P" + i, "image/effect_" + i + "_icon.jpg", "image/effect_" + i + "_1.jpg", "image/effect_" + i + "_2.png"));
        }
    }
}
