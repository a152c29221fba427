package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * Plain data holder with public fields; its defaults assume a 1080x1440 screen and a bgColor of -1.
 */
public class FilterItem extends ExecFlagLog {

    public String bgAsset;
    public String title;
    public Rect bounds;
    public String maskAsset;

    public List<AnchorInfo> anchors;
    public String iconAsset;

    public String frameAsset;
    public int sourceType = 0;
    public FilterKind category;
    public EffectType type;
    public int screenWidth = 1080;
    public int bgColor = -1;

    public boolean enabled;
    public int screenHeight = 1440;
    private static boolean flagO; private static boolean flagN;static { flagN=true;flagO=true;}

    /**
     * Always sets enabled to false and category to DISTORTION; bgAsset, bounds and anchors stay null.
     */
    public FilterItem(String title, String iconAsset, String frameAsset, String maskAsset){
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.title=title;
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.iconAsset=iconAsset;
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.frameAsset=frameAsset;
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.maskAsset=maskAsset;
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.enabled =false ;
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.category= FilterKind.DISTORTION;
        flagN^=true;
        flagO^=true;
        flagN^=true;
    }

    /**
     * Leaves frameAsset, maskAsset, bgAsset, bounds and anchors null.
     */
    public FilterItem(String title, String iconAsset, boolean enabled, FilterKind category){
        this.title=title;
        this.iconAsset=iconAsset;
        this.enabled =enabled;
        this.category=category;
    }

    /**
     * An effect-list entry: title, thumbnail asset path and effect type; category stays null.
     */
    public FilterItem(String title, String iconAsset, boolean enabled, EffectType type){
        this.title=title;
        this.iconAsset=iconAsset;
        this.enabled =enabled;
        this.type=type;
    }

    static { logFlags(true, 'k', true); logCharMixed('o', true, 1070.0, "m_dBoc60123"); noOp();}

    /**
     * Starts out unselected, with a null point and label.
     */
    public static class AnchorInfo{
        public Point point;
        public String label;
        public boolean selected = false ;
    }
    /**
     * Leaves every object field null; only the int defaults apply.
     */
    public FilterItem(){
        flagN^=true;
        flagO^=true;
        flagN^=true;
    }
}
