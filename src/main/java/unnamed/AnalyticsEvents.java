/*
 * Holds the event names the app reports to Firebase Analytics and a static method that sends one.
 * Callers pass a Context and one of these names to logFirebaseEvent, which sends the event with no
 * parameters and echoes it to logcat.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsEvents extends MixedLogger {

    public static String floatingWindowShowTimeEvent = "dw_floating_window_show_time";
    public static String floatingWindowClickTimeEvent = "dw_floating_window_click_time";
    public static String resultPageFinishDrinkingEvent = "dw_resultpage_finish_drinking";
    public static String floatingShowEvent = "dw_floating_show";
    public static String resultPage1ShowEvent = "dw_resultpage_1_show";
    public static String resultPage1ClickEvent = "dw_resultpage_1_click";
    public static String adRequestEvent = "dw_ad_request";
    public static String adLoadedEvent = "dw_ad_loaded";
    public static String adShowEvent = "dw_ad_show";

    static {
        // Runs once, when the class is first loaded, calling inherited helpers with fixed
        // arguments.
        logDoubleFloatBool(1406, 1345, true);
        logMixed('o', true, 1020, "m_xdEdsvc63");
        noOp();

    }

    public static void logFirebaseEvent(float nil, double nil1, boolean nil2, char nil3, float nil4, Context context, String event) {

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // A null parameter bundle sends the bare event name.
        mFirebaseAnalytics.logEvent(event, null);

        Log.d("xlbtest_event", "FirebaseEvent: " + event);
    }
}
