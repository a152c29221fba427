/*
 * Resolves the launcher entry through the package manager, starts that activity, and steps the
 * main looper across its two-second delay to see it open the next screen and finish. It then
 * starts the screen that was launched and renders its window to a PNG under target. writeScreen
 * draws the decor view into a bitmap of the view's current size, so the activity must already be
 * laid out by setup.
 */
package meltadex.blurimage.background.bokeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import meltadex.blurimage.background.bokeh.activity.launch.WelecomeActivity;
import meltadex.blurimage.background.bokeh.aimask.SplashActivity;
import meltadex.blurimage.background.bokeh.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The program starts as Android starts it; the README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgramTest {

    @Test
    public void launcherShowsItsLayoutThenOpensHomeAfterTwoSeconds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Limiting the query to this package makes resolveActivity return the app's own launcher
        // activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        assertEquals(WelecomeActivity.class.getName(), info.activityInfo.name);

        WelecomeActivity welcome = Robolectric.buildActivity(WelecomeActivity.class,
                launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        assertTrue(((android.view.ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount() > 0);
        // 1900 ms is just short of the delay, so nothing may have started yet; the next 200 ms
        // crosses it.
        ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(welcome).peekNextStartedActivity());

        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, home).setup().get();
        writeScreen(splash, new File("target/screen-home.png"));
    }

    static void writeScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height are zero before layout, and createBitmap throws on a zero size, so call
        // this only after setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder when missing; the relative path resolves against the working
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
