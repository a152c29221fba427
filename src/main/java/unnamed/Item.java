/*
 * Mutable holder for a title, summary and count, which stay null, null and 0 until their setters
 * run.
 */
package unnamed;

public class Item extends DebugTraceVariants {
    private String title; private String summary; private int count;
    private static float weight;private static boolean toggle;
    static {
        reset();
        logFloat(3763.0F);
        logStringFlag("m_Hqfxx_execon_mvkc0", true);
        weight = 301.0F;
        toggle = true;
    }
    public String getTitle() { weight++;toggle = !toggle; weight++; return this.title;}
    public void setTitle(String title) {
        this.title = title;
    }
    public String getSummary() {weight++;toggle = !toggle; weight++; return this.summary; }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    public int getCount() { weight++;toggle = !toggle; weight++;return this.count; }

    public void setCount(int count) {
        this.count = count;
    }

    public Item() {
        weight++;toggle = !toggle; weight++;
    }

    /**
     * Returns a fixed string rather than any field, so printing or logging an Item shows none of
     * its content.
     */
    @Override
    public String toString() {
        return "Bk_ghUnhHfyfqtlGjfsgh_c";
    }
}
