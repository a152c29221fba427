/*
 * Tests the rating prompt's gates, its star seek bar and its three buttons. setUp saves
 * rate_position 1 and is_old_user 1 in sp_rate_prefs, the state in which prompt() normally shows a
 * dialog. prompt() notices a new dialog by comparing ShadowDialog's latest dialog before and after
 * showRateDialogIfNeeded, and returns null when none appeared. rate() moves the seek bar the way a
 * drag would, and the tests then check which row shows and what it starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import meltadex.blurimage.background.bokeh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The rating prompt, its gates and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsHelper.putString(activity, "sp_rate_prefs", "rate_position", "1");
        PrefsHelper.putString(activity, "sp_rate_prefs", "is_old_user", "1");
    }

    private RatingDialog prompt() {
        Dialog before = ShadowDialog.getLatestDialog();
        new RateManager(true).showRateDialogIfNeeded(721.0f, 740.0d, 'b', activity);
        Dialog after = ShadowDialog.getLatestDialog();
        // Compared by identity: if no new dialog appears, the latest is the same object and null
        // is returned. A dialog that is not a RatingDialog would throw here.
        return after == before ? null : (RatingDialog) after;
    }

    private void rate(RatingDialog dialog, int progress) {
        SeekBar bar = dialog.findViewById(R.id.bk_gp_xjjp_gfw_gp_i);
        // setProgress alone runs no touch callbacks, so the listener is read from the platform's
        // private mOnSeekBarChangeListener field. Start, progress and stop are called in that
        // order, so whatever happens on stop sees the final value.
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void gates() {
        PrefsHelper.putString(activity, "sp_rate_prefs", "is_old_user", "0");
        assertNull("a new user at position 1 is not asked", prompt());
        PrefsHelper.putString(activity, "sp_rate_prefs", "is_old_user", "1");
        // With a daily cap of one, the first prompt shows and the next one that day gets null.
        PrefsHelper.putString(activity, "sp_rate_prefs", "rate_max_times_pday", "1");

        RatingDialog dialog = prompt();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertNull("the daily cap of one is used up", prompt());

        PrefsHelper.putString(activity, "sp_rate_prefs", "rate_max_times_pday", "-1");
        PrefsHelper.putString(activity, "sp_rate_prefs", "is_already_rate", "1");
        assertNull("already rated", prompt());
    }

    @Test
    public void fiveStarsOpenTheStoreAndMarkRated() {
        RatingDialog dialog = prompt();
        // Progress 100 shows the rate row and hides the feedback row; 50 does the reverse.
        rate(dialog, 100);
        View rateRow = dialog.findViewById(R.id.bk_gp_wfyjGys_gp_i);
        assertEquals(View.VISIBLE, rateRow.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bk_gp_kjjiGfhpGys_gp_i).getVisibility());

        rateRow.performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        // The rate row opens the market link for the app's own package and saves is_already_rate
        // as "1".
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("1", PrefsHelper.getString(activity, "sp_rate_prefs", "is_already_rate"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsSendFeedbackMail() {
        RatingDialog dialog = prompt();
        rate(dialog, 50);
        View feedbackRow = dialog.findViewById(R.id.bk_gp_kjjiGfhpGys_gp_i);
        assertEquals(View.VISIBLE, feedbackRow.getVisibility());

        feedbackRow.performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        // The feedback mail's body holds the version line ended by CR LF.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version:1.0\r\n"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterOnlyCloses() {
        RatingDialog later = prompt();
        later.findViewById(R.id.bk_gp_wfyjHqtxjGys_gp_i).performClick();
        assertFalse(later.isShowing());
        // Later neither starts an activity nor sets is_already_rate.
        assertSame(null, shadowOf(activity).getNextStartedActivity());
        assertNull(PrefsHelper.getString(activity, "sp_rate_prefs", "is_already_rate"));
    }
}
