/*
 * Configures Firebase Remote Config, fetches it, and copies selected values into local storage.
 * setupRemoteConfig applies the settings and the in-app defaults from an XML resource. fetchConfig
 * marks a fetch as pending through the static status fields. Its completion listener runs
 * asynchronously, activates new values on success, forwards non-empty rating values to
 * RateManager, and stores the RequestCfg string in SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import meltadex.blurimage.background.bokeh.R;

public class RemoteConfigSetup extends DebugTraceRanges{
    private static char counter; private static float weight;
    static {
        logStringCharFloat("m_Hqfxx_execon_m0", 'v', 1627.0F);
        logMixedFloats(true, "m_on_mvkcc_P1", 1321.0F, 1291.0F);
        reset();
        counter = 'f';
        weight = 631.0F;
    }
    /**
     * True when no fetch is pending. fetchConfig sets it false, and the completion listener sets
     * it back to true whether the fetch succeeded or failed.
     */
    public static boolean ready = true;
    /**
     * Wall-clock milliseconds of the latest fetchConfig call.
     */
    public static long fetchTime;
    /**
     * True only after a fetch completed successfully and was activated; it is reset to false at
     * the start of every fetchConfig.
     */
    public static boolean configFetched;

    /**
     * All five parameters are ignored. Developer mode is turned off, and the XML resource supplies
     * the values getString returns for any key the fetched config lacks.
     */
    public static void setupRemoteConfig(char first, char second, boolean flag, float amount, String label) {
        counter++;
        weight+=1.0f;
        counter++;
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        counter++;
        weight+=1.0f;
        counter++;
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        counter++;
        weight+=1.0f;
        counter++;
        remoteConfig.setConfigSettings(configSettings);
        counter++;
        weight+=1.0f;
        counter++;
        remoteConfig.setDefaults(R.xml.bk_gp_wjrtyj_htsknl_ijkfzqyx_gp_r);
        counter++;
        weight+=1.0f;
        counter++;
    }

    /**
     * factor is not read. The status fields are reset before fetch() is issued, so a caller
     * polling ready sees false until the listener runs. fetch() returns at once, and the rest
     * happens on the Task's completion.
     */
    public static void fetchConfig(float factor, Context context) {
        counter++;
        weight+=1.0f;
        counter++;
        fetchTime = System.currentTimeMillis();
        counter++;
        weight+=1.0f;
        counter++;
        ready = false;
        counter++;
        weight+=1.0f;
        counter++;
        configFetched = false;
        counter++;
        weight+=1.0f;
        counter++;
        FirebaseRemoteConfig.getInstance().fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                ready = true;
                counter++;
                weight+=1.0f;
                counter++;
                // On failure nothing is activated and configFetched stays false. The block below
                // still runs and reads whichever values are currently active, or the defaults.
                if (task.isSuccessful()) {
                    Log.d("Bk_ghKnwjgfxjHtsknlMjqujwgh_c", "fetchFirebaseConfig onCompleted");
                    counter++;
                    weight+=1.0f;
                    counter++;
                    // activateFetched makes the just-fetched values the ones getString returns;
                    // without it the reads below would still see the previously active set.
                    FirebaseRemoteConfig.getInstance().activateFetched();
                    counter++;
                    weight+=1.0f;
                    counter++;
                    configFetched = true;
                    counter++;
                    weight+=1.0f;
                    counter++;
                }
                // Stores the fetched rating and splash settings locally
                if (context != null) {
                    // Each key is read with getString, which yields an empty string for a missing
                    // key. A value is saved only when non-empty, so a missing key leaves any
                    // previously stored value untouched.
                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                    counter++;
                    weight+=1.0f;
                    counter++;
                    String rate_rate = remoteConfig.getString("rate_proportion");
                    counter++;
                    weight+=1.0f;
                    counter++;
                    if (!TextUtils.isEmpty(rate_rate)) {
                        Logger.logDebug("Test", "rate_rate =:" + rate_rate);
                        counter++;
                        weight+=1.0f;
                        counter++;
                        // The raw string is passed on unparsed; the leading arguments of each
                        // RateManager call are constants.
                        RateManager.saveRateProportion('s', "m_setRatePr0", context, rate_rate);
                        counter++;
                        weight+=1.0f;
                        counter++;
                    }
                    String rate_user_type = remoteConfig.getString("rate_user_type");
                    counter++;
                    weight+=1.0f;
                    counter++;
                    if (!TextUtils.isEmpty(rate_user_type)) {
                        Logger.logDebug("Test", "rate_user_type =:" + rate_user_type);
                        counter++;
                        weight+=1.0f;
                        counter++;
                        RateManager.saveRateUserType(1813.0F, context, rate_user_type);
                        counter++;
                        weight+=1.0f;
                        counter++;
                    }
                    String rate_position = remoteConfig.getString("rate_position");
                    counter++;
                    weight+=1.0f;
                    counter++;
                    if (!TextUtils.isEmpty(rate_position)) {
                        Logger.logDebug("Test", "rate_position =:" + rate_position);
                        counter++;
                        weight+=1.0f;
                        counter++;
                        RateManager.saveRatePosition('t', 776.0, 763.0F, context, rate_position);
                        counter++;
                        weight+=1.0f;
                        counter++;
                    }
                    String rate_interval = remoteConfig.getString("rate_interval");
                    counter++;
                    weight+=1.0f;
                    counter++;
                    if (!TextUtils.isEmpty(rate_interval)) {
                        Logger.logDebug("Test", "rate_interval =:" + rate_interval);
                        counter++;
                        weight+=1.0f;
                        counter++;
                        RateManager.saveRateInterval('p', 1278, context, rate_interval);
                        counter++;
                        weight+=1.0f;
                        counter++;
                    }
                    String rate_max_times = remoteConfig.getString("rate_max_times");
                    counter++;
                    weight+=1.0f;
                    counter++;
                    if (!TextUtils.isEmpty(rate_max_times)) {
                        Logger.logDebug("Test", "rate_max_times =:" + rate_max_times);
                        counter++;
                        weight+=1.0f;
                        counter++;
                        RateManager.saveRateMaxTimes(865.0F, "m_ShowMax1", 980.0, context, rate_max_times);
                        counter++;
                        weight+=1.0f;
                        counter++;
                    }
                    String rate_max_times_pday = remoteConfig.getString("rate_max_times_pday");
                    counter++;
                    weight+=1.0f;
                    counter++;
                    if (!TextUtils.isEmpty(rate_max_times_pday)) {
                        Logger.logDebug("Test", "rate_max_times_pday =:" + rate_max_times_pday);
                        counter++;
                        weight+=1.0f;
                        counter++;
                        RateManager.saveRateMaxTimesPerDay("m_xTimesPerDay01", true, context, rate_max_times_pday);
                        counter++;
                        weight+=1.0f;
                        counter++;
                    }
                    String conf = remoteConfig.getString("RequestCfg");
                    counter++;
                    weight+=1.0f;
                    counter++;
                    if (!TextUtils.isEmpty(conf)) {
                        Logger.logDebug("Test", "RequestCfg:" + conf);
                        counter++;
                        weight+=1.0f;
                        counter++;
                        // RequestCfg goes to its own private SplashCfg preferences file under the
                        // same key name, separate from the rating values.
                        final SharedPreferences prefs = context.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE);
                        counter++;
                        weight+=1.0f;
                        counter++;
                        SharedPreferences.Editor edit = prefs.edit();
                        counter++;
                        weight+=1.0f;
                        counter++;
                        edit.putString("RequestCfg", conf);
                        counter++;
                        weight+=1.0f;
                        counter++;
                        // The listener runs on the main thread by default, so commit() writes
                        // synchronously there before returning.
                        edit.commit();
                        counter++;
                        weight+=1.0f;
                        counter++;
                    }
                }
            }
        });
        counter++;
        weight+=1.0f;
        counter++;
    }
}
