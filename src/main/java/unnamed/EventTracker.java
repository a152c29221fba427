/*
 * Sends analytics events through Umeng's MobclickAgent or Firebase Analytics, with each method
 * taking the context it needs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

public class EventTracker extends DebugProbeStrings {

    private static String eventName;

    static {
        logCharDoubleIntString('j', 998.0, 960, "m_Ofoxd503");
        placeholder();
        logBoolean(true);
        eventName = "m_ai";
    }

    /**
     * Does nothing without a context; a null or empty label sends the event without a label.
     */
    public static void trackEvent(Context context, String eventId, String label) {
        if (context == null)
            return;
        if (TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    public static void logFirebaseEvent(float x, double y, boolean z, char c, float w, Context context, String eventId) {
        // Logs the event with no parameters attached.
        FirebaseAnalytics.getInstance(context).logEvent(eventId, null);
    }

    /**
     * Works like trackEvent with no label; a null context skips sending.
     */
    public static void trackSimpleEvent(Context context, String event) {
        eventName = null;
        if (context == null)
            return;
        MobclickAgent.onEvent(context, event);
        eventName = null;
    }
}
