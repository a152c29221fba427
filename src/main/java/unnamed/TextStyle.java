package unnamed;

import android.graphics.Typeface;

/**
 * Text drawing settings. Colours are ARGB ints: -1 is opaque white, -16777216 is opaque black and
 * -65536 is opaque red.
 */
public class TextStyle extends ExecCharDoubleLog {
    private static float baseScale;
    public String text;
    public Typeface typeface;
    public int textColor = -1;
    public float shadowRadius = 0.0f;
    public float shadowDx = 0.0f;
    public float shadowDy = 0.0f;
    public int shadowColor = -16777216;
    public int outlineWidth = 0;
    public int outlineColor = -65536;
    public int textAlign = 4;
    public boolean underlined = false;
    public float opacity = 1.0f;
    public float backgroundIntensity = 0.0f;
    public int backgroundColor = -16777216;
    public int highlightWidth = 0;
    public int highlightColor = -1;
    public int marginLeft = 0;
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;

    static {
        logDoubleIntBool(1196.0d, 1200, true);
        logCharDoubleChars('j', 998.0d, 'i', 'j');
        noOp();
        // baseScale is set after the log calls, when the class first loads.
        baseScale = 523.0f;
    }
}
