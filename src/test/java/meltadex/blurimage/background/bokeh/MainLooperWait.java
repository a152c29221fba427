/*
 * Polls a condition and fails after about 20 seconds of wall time. Between checks it advances the
 * Robolectric main looper by 50 ms and sleeps 20 ms for real, so background threads can make
 * progress.
 */
package meltadex.blurimage.background.bokeh;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper, 50 ms at a time, until the condition holds; background threads run for real. */
public final class MainLooperWait {
    private MainLooperWait() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
