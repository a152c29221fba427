/*
 * Drives a TextEditorView hosted in a bare Activity the way a user would: clicking its tab
 * buttons, moving seek bars and tapping the colour slider. It then reads the results back from the
 * OutlineEditText and from the style and bitmap the listener receives. The first test ends with
 * the finish tab, whose callback fills the two fields, and checks them against every earlier
 * choice. The second test checks shadow rules on the editor's text and on separate
 * BokehAdjustPanel instances. Each action is followed by idling the main looper so that posted
 * work has run before anything is asserted.
 */
package meltadex.blurimage.background.bokeh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.aimask.ColorSliderView;
import meltadex.blurimage.background.bokeh.view.OutlineEditText;
import unnamed.FontManager;
import unnamed.TextStyle;

/** The text tool edits a text through its five tabs and hands it back as a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditorViewTest {
    /**
     * Set only by the listener lambda in the first test and null until it fires; JUnit builds a
     * fresh instance per test, so nothing carries between tests.
     */
    private TextStyle doneStyle;
    private Bitmap doneBitmap;

    @Test
    public void tabsStyleTheTextAndFinishHandsItsBitmap() {
        TextEditorView editor = openEditor();
        editor.setListener((style, bitmap) -> { doneStyle = style; doneBitmap = bitmap; });
        // The same OutlineEditText is read after every step, so each assertion sees the combined
        // effect of all earlier tabs.
        OutlineEditText text = editor.findViewById(R.id.bk_gp_jinyYjcyAnjb_gp_i);

        // click() idles 10 ms after the tap, so any work the tab posts runs before the text is
        // appended.
        click(editor, R.id.bk_gp_yjcy_pjdgtfwi_htsyfnsjw_gp_i);
        text.append("Bokeh");

        // style tab: left alignment
        click(editor, R.id.bk_gp_yjcy_xjyynsl_htsyfnsjw_gp_i);
        editor.findViewById(R.id.bk_gp_yjcyFqnlsQjky_gp_i).performClick();
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, text.getTextAlignment());

        // colour tab: red text picked on the slider, outline size 5 from the size bar
        click(editor, R.id.bk_gp_yjcy_htqtw_htsyfnsjw_gp_i);
        // The colour panel needs a layout pass before pick() runs, because pick() builds a bitmap
        // from the slider's width and height, which must not be zero.
        idle(50);
        // Cell 3 is expected to yield opaque red, and doneStyle.textColor must later report the
        // same value.
        pick(editor.findViewById(R.id.bk_gp_yjcyHtqtwGfw_gp_i), 3);
        assertEquals(0xFFFF0000, text.getCurrentTextColor());
        ((SeekBar) editor.findViewById(R.id.bk_gp_xywtpjXjjpGfw_gp_i)).setProgress(50);
        assertTrue(text.isOutlined(0));

        // font tab: the list holds the default row and the 23 asset fonts; a tap reports the row's font;
        // the text stays in view above the open list
        click(editor, R.id.bk_gp_yjcy_ktsy_htsyfnsjw_gp_i);
        idle(50);
        RecyclerView fonts = editor.findViewById(R.id.bk_gp_ktsyWjhdhqjwAnjb_gp_i);
        assertEquals(24, fonts.getAdapter().getItemCount());
        // assertSame below demands the very Typeface object that FontManager returns for these
        // arguments, not an equal one.
        fonts.getChildAt(3).performClick();
        Typeface third = FontManager.getInstance(editor.getContext()).getTypeface("", true, 0, 0, 0, 2);
        assertNotNull(third);
        assertSame(third, text.getTypeface());
        assertTrue(editor.findViewById(R.id.bk_gp_yjcyHtsyfnsjw_gp_i).getHeight() > 0);

        click(editor, R.id.bk_gp_yjcy_tp_htsyfnsjw_gp_i);
        // The finish tab's work is posted, so the looper must run before the draw and the capture
        // that follow.
        idle(20);
        // the text view's own render pass (a hardware display list on a device) records its size
        text.draw(new Canvas(Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888)));
        // The capture runs after the draw above has given the text view a rendered size; 200 ms
        // lets any posted delivery reach the listener.
        idle(200);
        assertNotNull(doneBitmap);
        // The handed-back bitmap must match the text view's size exactly, not a padded or scaled
        // copy.
        assertEquals(text.getWidth(), doneBitmap.getWidth());
        assertEquals(text.getHeight(), doneBitmap.getHeight());
        // A bitmap made entirely of transparent pixels would pass the size checks, so at least one
        // inked pixel is required.
        assertTrue(hasInk(doneBitmap));
        assertEquals("Bokeh", doneStyle.text);
        assertEquals(0xFFFF0000, doneStyle.textColor);
        assertEquals(5, doneStyle.outlineWidth);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, doneStyle.textAlign);
        assertSame(third, doneStyle.typeface);
    }

    @Test
    public void shadowRulesOfTheColourPanel() {
        TextEditorView editor = openEditor();
        OutlineEditText text = editor.findViewById(R.id.bk_gp_jinyYjcyAnjb_gp_i);
        click(editor, R.id.bk_gp_yjcy_htqtw_htsyfnsjw_gp_i);
        // strength 3 on the off mode switches to the default mode and seeds amount 3.1
        ((SeekBar) editor.findViewById(R.id.bk_gp_yjcyXmfitbInxXjjpGfw_gp_i)).setProgress(50);
        // The seeded amount of 3.1 becomes the text's shadow radius, and the offset of 3 becomes
        // its dx.
        assertEquals(3.1f, text.getShadowRadius(), 0.01f);
        assertEquals(3f, text.getShadowDx(), 0.01f);
        // while outlined, the shadow is drawn by the outline, not by the text itself
        SeekBar size = editor.findViewById(R.id.bk_gp_xywtpjXjjpGfw_gp_i);
        size.setProgress(50);
        // An outline width above zero moves the shadow off the text, so the radius is exactly 0;
        // returning the bar to 0 brings back the 3.1 radius.
        assertEquals(0f, text.getShadowRadius(), 0f);
        size.setProgress(0);
        assertEquals(3.1f, text.getShadowRadius(), 0.01f);

        // seeding the panel with the mode it already shows must not swallow the user's next mode change
        BokehAdjustPanel panel = new BokehAdjustPanel(editor.getContext());
        // Slot 0 holds sx, slot 1 holds sy and slot 2 holds amount, as written by onParamsChanged
        // below.
        float[] reported = new float[3];
        BokehAdjustPanel.Listener listener = new BokehAdjustPanel.Listener() {
            @Override public void onParamsChanged(float amount, float sx, float sy, int color) { reported[0] = sx; reported[1] = sy; reported[2] = amount; }
            @Override public void onColorChanged(int color) { }
            @Override public void onLevelChanged(int level, int color) { }
        };
        panel.setListener(0, 0, listener);
        panel.setParams(3.1f, 3f, 3f, Color.BLACK);
        panel.setParams(3.1f, 3f, 3f, Color.BLACK);
        // After two identical seedings, this mode click must still be reported: sx flips from 3 to
        // -3 while sy stays at 3.
        panel.findViewById(R.id.bk_gp_yjcyXmfitbQjkyGtyytr_gp_i).performClick();
        assertEquals(-3f, reported[0], 0.01f);
        assertEquals(3f, reported[1], 0.01f);

        // a restored inverted mode shows its radio and keeps its sign when a bar is dragged later;
        // picking off with the amount bar at 0 stays off
        BokehAdjustPanel restored = new BokehAdjustPanel(editor.getContext());
        restored.setListener(0, 0, listener);
        // A negative sx is what marks the restored mode as inverted; seeding it twice mirrors the
        // earlier case.
        restored.setParams(3.1f, -3f, 3f, Color.BLACK);
        restored.setParams(3.1f, -3f, 3f, Color.BLACK);
        RadioGroup modes = restored.findViewById(R.id.bk_gp_yjcyXmfitbWfintLwtzu_gp_i);
        assertEquals(R.id.bk_gp_yjcyXmfitbQjkyGtyytr_gp_i, modes.getCheckedRadioButtonId());
        SeekBar amount = restored.findViewById(R.id.bk_gp_yjcyXmfitbXnejXjjpGfw_gp_i);
        // Dragging the amount bar to 60 must keep sx negative, at -3.
        amount.setProgress(60);
        assertEquals(-3f, reported[0], 0.01f);
        // The amount goes to 0 before the off mode is chosen, and the panel then reports -1 as the
        // amount.
        amount.setProgress(0);
        restored.findViewById(R.id.bk_gp_yjcyXmfitbStsj_gp_i).performClick();
        assertEquals(R.id.bk_gp_yjcyXmfitbStsj_gp_i, modes.getCheckedRadioButtonId());
        assertEquals(-1f, reported[2], 0f);
    }

    /** Nothing in the first commit shows the editor: a plain activity holds it as a caller would. */
    private TextEditorView openEditor() {
        // setup() takes the activity through create, start and resume, so it has a window to host
        // the editor.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextEditorView editor = new TextEditorView(activity);
        activity.setContentView(editor);
        // Lets the first layout pass and any posted setup run before the test finds views inside
        // the editor.
        idle(50);
        return editor;
    }

    /**
     * Every tab switch goes through here so that a 10 ms idle always follows the click.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(10);
    }

    /** Draws the slider (its cells are sized on draw) and taps the middle of cell i. */
    private static void pick(ColorSliderView slider, int i) {
        // Draws into a throwaway bitmap only to trigger the slider's draw pass; the pixels are
        // discarded.
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
        // Assumes 31 equal cells across the width and aims at the centre of cell i; for example, a
        // width of 310 and i = 3 give x = 10 × 3.5 = 35.
        float x = slider.getWidth() / 31f * (i + 0.5f);
        long t = SystemClock.uptimeMillis();
        // A down followed by an up 10 ms later, both at y = 20, forms a tap; both share downTime
        // t.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 20, 0));
    }

    /**
     * Returns on the first pixel with non-zero alpha; a fully transparent bitmap, or one with no
     * pixels, returns false.
     */
    private static boolean hasInk(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due in that span.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
