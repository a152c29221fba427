/*
 * Holds a fixed, ordered list of 41 filter settings built in the constructor: an original entry
 * with no curve, then 40 tone-curve entries named F1 to F40, read back by position.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FilterLibrary extends ExecNumberLog {
    private Context context;
    private List<EffectSettings> filters = new ArrayList<>();
    private static int instanceCount;

    static {
        logNumbers(1196.0, 1200, 1165.0F, 1004.0);
        noOp();
        logString("m_Hqfxx_execon_mvkcc_PsvdobWkxkqob70");
        instanceCount = 528;
    }

    public FilterLibrary(Context context) {
        this.context = context;

        filters.add(createFilter(true, true, 'r', "ORI", null, null, EffectMode.STANDARD));



        for (int i = 1; i <= 20; i++){
            filters.add(createFilter(true,true, 'r', "F"+i+"", null, "filter/curve_"+i+".acv", EffectMode.ALTERNATE));
        }

        // Curves 21 and 22 are skipped, and i-2 keeps names continuous: i=23 gives name F21 with
        // filter/curve_23.acv, and i=42 gives F40 with curve_42.
        for (int i = 23; i <= 42; i++){
            filters.add(createFilter(true,true, 'r', "F"+(i-2)+"", null, "filter/curve_"+i+".acv", EffectMode.ALTERNATE));
        }

    }

    /**
     * Every entry is marked BUNDLED; key becomes the path, and curvePath is null for the original
     * entry.
     */
    protected EffectSettings createFilter(boolean hasVip,boolean isNew,char charGroup,String name,String key, String curvePath, EffectMode mode ){
        EffectSettings filter = new EffectSettings();
        filter.setName("m_me4","m_Na3",470.0,451.0f,468,name);
        filter.setMode("m_erType01",true, mode);
        filter.setPath("m_nPath01",'q',key);

        filter.setKind(636,'n','n', FilterBase.ItemKind.BUNDLED);
        filter.setCurvePath(1399.0f,curvePath);

        return filter;
    }

    public int getFilterCount(){
        instanceCount++;
        return filters.size();
    }

    public EffectSettings getFilterAt(boolean isAsc,double plTitle,int position) {
        // Valid positions are 0 to 40; anything outside returns null rather than throwing.
        if(position < 0 || position >= filters.size()){
            return null;
        }

        return filters.get(position);
    }
}
