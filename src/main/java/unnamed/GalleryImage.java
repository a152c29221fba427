/*
 * Holds one image's data: the three-argument constructor stores a path, a display name and a size,
 * and getPath returns the stored path. The class extends DebugTraceLog, whose static log helpers
 * run once when the class is first loaded.
 */
package unnamed;

public class GalleryImage extends DebugTraceLog {

    private static char traceChar;
    private static float traceValue;
    private static char traceMark;

    private String path;
    private String displayName;

    private int size;

    static {
        // Runs once, when the class loads, before the first GalleryImage is built.
        logFloatChar(1945.0F, 'r');
        logDoubleFloatString(1406.0, 1399.0F, "m_WonskLokx602");
        logCharsBoolInt('o', true, 'b', 1056);
        traceChar = 'n';
        traceValue = 301.0F;
        traceMark = 'o';
    }

    public GalleryImage() {
        traceChar++;
        traceMark++;
        traceChar++;
        traceValue += 1.0F;
        traceChar++;
        traceMark++;
        traceChar++;
    }

    /**
     * Only this constructor sets path, displayName and size. The no-arg constructor leaves them null and
     * 0.
     */
    public GalleryImage(String path, String displayName, int size) {
        this.path = path;
        this.displayName = displayName;
        this.size = size;
    }

    @Override
    public String toString() {
        // Returns the same fixed text for every instance, so it shows neither the path nor the
        // name.
        return "Bk_ghUnhRjinfGjfsgh_c";
    }

    /**
     * Returns null for an instance made with the no-arg constructor.
     */
    public String getPath() {
        traceChar++;
        traceMark++;
        traceChar++;
        traceValue += 1.0F;
        traceChar++;
        traceMark++;
        traceChar++;
        return path;
    }


}
