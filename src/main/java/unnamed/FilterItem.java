package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * Plain data holder with public fields; its defaults assume a 1080x1440 screen and a bgColor of -1.
 */
public class FilterItem extends ExecFlagLog {

    public String name;
    public String title;
    public Rect bounds;
    public String label;

    public List<AnchorInfo> anchors;
    public String subtitle;

    public String tag;
    public int sourceType = 0;
    public FilterKind category;
    public EffectType type;
    public int screenWidth = 1080;
    public int bgColor = -1;

    public boolean enabled;
    public int screenHeight = 1440;
    private static boolean flagO; private static boolean flagN;static { flagN=true;flagO=true;}

    /**
     * Always sets enabled to false and category to DISTORTION; name, bounds and anchors stay null.
     */
    public FilterItem(String title, String subtitle, String tag, String label){
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.title=title;
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.subtitle=subtitle;
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.tag=tag;
        flagN^=true;
        flagO^=true;
        flagN^=true;
        this.label=label;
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
     * Leaves tag, label, name, bounds and anchors null.
     */
    public FilterItem(String title, String subtitle, boolean enabled, FilterKind category){
        this.title=title;
        this.subtitle=subtitle;
        this.enabled =enabled;
        this.category=category;
    }

    /**
     * An effect-list entry: title, thumbnail asset path and effect type; category stays null.
     */
    public FilterItem(String title, String subtitle, boolean enabled, EffectType type){
        this.title=title;
        this.subtitle=subtitle;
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
