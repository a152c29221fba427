/*
 * Exercises the effect strip of CutEffectActivity. One test taps a fixed-scene item and checks the
 * composed result, one taps the background item and answers the picker it starts, and one removes
 * every copy of the source before tapping. openWithPhoto seeds the mask editor's statics with a
 * 300x200 blue photo holding a red 100x120 subject and a matching white mask, then idles the main
 * looper past the editor's startup work.
 */
package meltadex.blurimage.background.bokeh;

import static meltadex.blurimage.background.bokeh.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import meltadex.blurimage.background.bokeh.aimask.ImagePickerActivity;
import meltadex.blurimage.background.bokeh.aimask.MaskEditActivity;

/** The effect strip of the cut-out editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutEffectStripTest {
    /**
     * An exact colour, so subject pixels can be told apart from the blue photo and from any
     * background.
     */
    private static final int SUBJECT = Color.rgb(200, 0, 0);

    @Test
    public void skyItemComposesTheCutOutOnItsAssetBackground() throws Exception {
        CutEffectActivity editor = openWithPhoto();
        // Position 7 in the strip; the assertions below depend on which effect sits there.
        tapItem(editor, 7);
        waitFor(() -> editor.resultImageView.getVisibility() == View.VISIBLE);

        // the Sky case pastes the cut-out centred, bottom at y 800, on effect/effect11_bg.data
        Bitmap bg = BitmapFactory.decodeStream(editor.getAssets().open("effect/effect11_bg.data"));
        Bitmap shown = ((BitmapDrawable) editor.resultImageView.getDrawable()).getBitmap();
        assertSame(editor.resultBitmap, shown);
        assertEquals(bg.getWidth(), shown.getWidth());
        assertEquals(bg.getHeight(), shown.getHeight());
        assertEquals(bg.getPixel(10, 10), shown.getPixel(10, 10));
        // With the bottom at y 800, y 700 on the centre column lies within the subject's 120 px
        // height plus its rim.
        assertEquals(SUBJECT, shown.getPixel(bg.getWidth() / 2, 700));
        // The source view is hidden while the composed result is shown.
        assertEquals(View.INVISIBLE, editor.sourceImageView.getVisibility());
    }

    @Test
    public void backgroundItemPicksAnImageAndShowsItWithTheMovableCutOut() throws Exception {
        CutEffectActivity editor = openWithPhoto();
        tapItem(editor, 0);

        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The intnet_from extra carries the caller's class name, which makes the picker answer
        // with a result instead of opening an editor.
        assertEquals(CutEffectActivity.class.getName(), picker.intent.getStringExtra("intnet_from"));

        Bitmap green = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Result code 4 with the file path in loca_bg_uri, the same answer the picker gives.
        shadowOf(editor).receiveResult(picker.intent, 4, new Intent().putExtra("loca_bg_uri", file.getPath()));
        waitFor(() -> editor.bgBitmap != null);

        Bitmap bg = ((BitmapDrawable) editor.bgImageView.getDrawable()).getBitmap();
        assertEquals(Color.GREEN, bg.getPixel(5, 5));
        assertEquals(View.VISIBLE, editor.bgImageView.getVisibility());
        assertNotNull(editor.cropSticker);
        assertEquals(1, editor.stickerCanvas.getItemCount(0f));
        // the sticker is the cut-out: the subject's box with a clear 5 px rim, not the photo
        Bitmap cutOut = editor.cropSticker.getBitmap(0f, 'u', 0.0);
        assertTrue(cutOut.getWidth() < 120);
        assertEquals(0, Color.alpha(cutOut.getPixel(2, 2)));
        assertEquals(SUBJECT, cutOut.getPixel(50, 30));
        assertTrue(editor.cropSticker.touchable);
    }

    @Test
    public void effectWithThePhotoGoneAndNoTempCopyHidesTheProcessingPanel() throws Exception {
        CutEffectActivity editor = openWithPhoto();
        // Waits until the editor has written its temp copy, so the deletion below is not undone by
        // a write still pending.
        File temp = new File(editor.getCacheDir(), "src_tmp.data");
        waitFor(temp::exists);
        temp.delete();
        // With both the in-memory bitmap and the temp copy gone, the effect has no source, yet the
        // panel must still hide again.
        editor.srcBitmap = null;
        tapItem(editor, 7);
        // The panel shows at once on tap; hiding comes only after the background work ends.
        assertEquals(View.VISIBLE, editor.processingPanel.getVisibility());
        waitFor(() -> editor.processingPanel.getVisibility() == View.GONE);
    }

    /** Opens the editor as the mask editor does: photo and mask in its statics, then the intent. */
    private static CutEffectActivity openWithPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Bitmap mask = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(SUBJECT);
        new Canvas(photo).drawRect(100, 40, 200, 160, paint);
        paint.setColor(Color.WHITE);
        new Canvas(mask).drawRect(100, 40, 200, 160, paint);
        MaskEditActivity.sourceBitmap = photo;
        MaskEditActivity.maskBitmap = mask;
        // The intent carries no real path; the seeded statics carry the image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutEffectActivity.class)
                .putExtra("SelIndex", -1).putExtra("loca_image_uri", "");
        CutEffectActivity editor = Robolectric.buildActivity(CutEffectActivity.class, intent).setup().get();
        // 1100 ms of looper time lets delayed startup work run before a test taps anything.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return editor;
    }

    private static void tapItem(CutEffectActivity editor, int position) {
        RecyclerView strip = editor.effectListView;
        // Scrolling alone creates no holder; measuring and laying out at 1080x300 makes the holder
        // for the position exist.
        strip.scrollToPosition(position);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 300);
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(R.id.bk_gp_nrlAnjb_gp_i).performClick();
    }

}
