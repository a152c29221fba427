/*
 * Plain holder of public text-drawing settings, with colours as ARGB ints. The defaults are white
 * text, a black shadow with zero radius and offset, a red outline of width 0, centred alignment,
 * full opacity, no background intensity, a white highlight of width 0 and zero padding. Loading
 * the class runs inherited calls with fixed arguments and sets baseScale to 523.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

/**
 * Text drawing settings. Colours are ARGB ints.
 */
public class TextStyle extends ExecCharDoubleLog {
    private static float baseScale;
    public String text;
    public Typeface typeface;
    public int textColor = Color.WHITE;
    public float shadowRadius = 0.0f;
    public float shadowDx = 0.0f;
    public float shadowDy = 0.0f;
    public int shadowColor = Color.BLACK;
    public int outlineWidth = 0;
    public int outlineColor = Color.RED;
    public int textAlign = View.TEXT_ALIGNMENT_CENTER;
    public boolean underlined = false;
    public float opacity = 1.0f;
    public float backgroundIntensity = 0.0f;
    public int backgroundColor = Color.BLACK;
    public int highlightWidth = 0;
    public int highlightColor = Color.WHITE;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;

    static {
        logDoubleIntBool(1196.0d, 1200, true);
        logCharDoubleChars('j', 998.0d, 'i', 'j');
        noOp();
        baseScale = 523.0f;
    }
}
