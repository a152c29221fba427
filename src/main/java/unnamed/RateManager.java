/*
 * Decides whether to show an in-app rating dialog and keeps every counter and setting for that
 * decision as strings in the sp_rate_prefs preference store. showRateDialogIfNeeded applies its
 * gates in order: the already-rated flag and a percentage roll, the position and user-type rules,
 * a per-day cap, and an interval that skips calls between shows. showRateDialog then updates the
 * daily and total counters and shows the dialog. The save methods write the settings that the get
 * methods read, and each getter falls back to a fixed default when the stored text is empty or
 * does not parse.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Random;

public class RateManager extends DebugProbeStringPair {

    static {
        placeholder();
        logInt(3078);
        logStringPair("m_Hqfxx_execon_m0", "m_vkcc_BkdoEdsv71");
    }

    /**
     * Picks which position and user-type rule showRateDialogIfNeeded applies.
     */
    private boolean enabled = false;

    public RateManager(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Each gate can only turn the result off. With nothing saved, the defaults are proportion 100,
     * position 0, user type 1, no daily cap, interval 2 and total maximum 2, so with enabled false
     * the first call shows the dialog.
     */
    public void showRateDialogIfNeeded(float start, double softRatio, char revision, Context context) {
        boolean rating = shouldShowRate("m_ialog2", 738, 746.0, context);

        if (rating) {
            boolean checkRateDialog = true;
            if (this.enabled) {
                // Requires both a stored rate_position of exactly 1 and the old-user flag.
                checkRateDialog = isRatePositionOne(true, context) && isOldUser(716.0, 'a', context);
            } else {
                //检测是否进入评价的位置
                boolean isRatePositionNotOne = isRatePositionNotOne(1292.0, true, true, context);

                //检测是否进入评价的类型
                boolean notRateUserTypeTwo = !isRateUserTypeTwo('n', 1074, 's', context);

                //判断是否老用户，是否走老用户策略
                boolean isOldUser = isOldUser(716.0, 'a', context);

                // Example: position 0, user type 2 and no old-user flag give true && (false ||
                // false), so no dialog; once the old-user flag is set, the same user passes.
                checkRateDialog = isRatePositionNotOne && (notRateUserTypeTwo || isOldUser);
            }

            if (checkRateDialog) {
                //判断策略
                boolean isCountNumber = true;

                // -1, the default and the value for unparsable text, turns the daily cap off.
                long rateMaxTimesPerDay = getRateMaxTimesPerDay("m_xTimesPerDay01", true, context);
                if (rateMaxTimesPerDay != -1) {
                    //判断当前天已经测试过几次弹窗，不能超或者=配置次数
                    int todayShowCount = getTodayShowCount(991.0F, 1063.0F, true, context);
                    if (todayShowCount >= rateMaxTimesPerDay) {
                        isCountNumber = false;
                        // When the cap is hit, show_interval_times becomes the configured interval
                        // plus one (interval 2 gives 3), which is at or above the interval, so the
                        // interval gate does not hold back the next allowed call.
                        incrementShowIntervalTimes(true, context);
                    }
                }

                // Applies only after at least one counted show; the total stays 0 when the total
                // maximum is negative, because showRateDialog then skips the counters.
                if (isCountNumber && getTotalShowCount('f', "m_getUserCurrent0", context) > 0) {
                    //判断是否配置间隔次数，如果，计算间隔次数
                    long intervalTimes = getRateInterval('p', 1266, context);
                    if (intervalTimes > 0) {
                        //计算总间隔次数是否配置次数
                        long showIntervalTimes = getShowIntervalTimes('d', 1728, context);
                        // Example with interval 2 after a show: the next call finds 0 and stores
                        // 1, the one after finds 1 and stores 2, and the third finds 2, resets to
                        // 0 and shows, so two calls are skipped between shows.
                        if (showIntervalTimes < intervalTimes) {
                            isCountNumber = false;
                            updateShowInterval(1212, "m_tShowInte1", 1172.0, context, false);
                        } else {
                            //达到间隔数，清除总间隔次数
                            updateShowInterval(1212, "m_tShowInte1", 1172.0, context, true);
                        }
                    }
                }

                if (isCountNumber) {
                    showRateDialog(565.0F, 631.0F, true, context);
                }
            }
        }
    }

    /**
     * The counters are written before the dialog is built, so a show that throws still counts
     * toward both limits.
     */
    private void showRateDialog(float end, float u1, boolean legacy, Context context) {
        //设置今天展示次数
        incrementTodayShowCount("m_howCount01", true, context);

        long maxTimes = getRateMaxTimes(865.0F, "m_ShowMax1", 968.0, context);
        // showCount is read before the increment. With maximum 2, the first show reads 0 and
        // stores 1; the second reads 1, stores 2 and, since 1 >= 2 - 1, sets the already-rated
        // flag, which stops shouldShowRate from then on. A maximum of 0 sets the flag on the first
        // show, and a negative maximum skips both the counter and the flag.
        if (maxTimes > -1) {
            //设置总展示次数
            long showCount = getTotalShowCount('f', "m_getUserCurrent0", context);
            if (showCount < maxTimes) {
                incrementTotalShowCount(true, "m_owCount3", 'o', 992.0, 'k', context);
            }

            //达到最后一次展示时标记为已评价
            if (showCount >= maxTimes - 1) {
                markAlreadyRated(true, context);
            }
        }

        //展示评价弹窗
        try {
            new RatingDialog(context).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the start of a 24-hour window in last_show_time as epoch milliseconds. When that
     * value is missing or unparsable, the local start stays 0, so the check below treats the
     * window as expired and resets both values; an unparsable count reads as 0. The method writes
     * to the store on first use and on every reset.
     */
    public static int getTodayShowCount(float x2, float u, boolean readOnly, Context c) {
        String lastShowTime = PrefsHelper.getString(c, "sp_rate_prefs", "last_show_time");
        long todayShowMill = 0;
        if (!TextUtils.isEmpty(lastShowTime)) {
            try {
                todayShowMill = Long.parseLong(lastShowTime);
            } catch (Exception e) {
            }
        } else {
            PrefsHelper.putString(c, "sp_rate_prefs", "last_show_time", System.currentTimeMillis() + "");
        }

        //取出当天的提示次数
        int todayShowCount = 0;
        String todayShowCountStr = PrefsHelper.getString(c, "sp_rate_prefs", "today_show_cnt");
        if (!TextUtils.isEmpty(todayShowCountStr)) {
            try {
                todayShowCount = (int) Long.parseLong(todayShowCountStr);
            } catch (Exception e) {
            }
        } else {
            PrefsHelper.putString(c, "sp_rate_prefs", "today_show_cnt", "0");
        }

        //判断日期和日期进行重置
        if (System.currentTimeMillis() - todayShowMill > 24 * 60 * 60 * 1000) {
            //过了一天了
            todayShowMill = System.currentTimeMillis();
            // The new window starts now rather than at the old start plus 24 hours, so a gap of
            // several days still gives a single fresh window.
            PrefsHelper.putString(c, "sp_rate_prefs", "last_show_time", todayShowMill + "");
            PrefsHelper.putString(c, "sp_rate_prefs", "today_show_cnt", "0");
            todayShowCount = 0;
        }
        return todayShowCount;
    }

    public static void incrementTodayShowCount(String key, boolean enabled, Context c) {
        String todayShowCountStr = PrefsHelper.getString(c, "sp_rate_prefs", "today_show_cnt");
        long todayShowCount = 0;
        if (!TextUtils.isEmpty(todayShowCountStr)) {
            try {
                todayShowCount = Long.parseLong(todayShowCountStr);
            } catch (Exception e) {
            }
        }
        // An empty or unparsable count is treated as 0, so the stored value becomes 1.
        PrefsHelper.putString(c, "sp_rate_prefs", "today_show_cnt", (todayShowCount + 1) + "");
    }

    /**
     * Writes "0" when nothing is stored; unparsable text returns 0 and is left in place.
     */
    public static long getTotalShowCount(char rev, String range, Context c) {
        String totalShowCount = PrefsHelper.getString(c, "sp_rate_prefs", "total_show_cnt");
        if (!TextUtils.isEmpty(totalShowCount)) {
            try {
                return Long.parseLong(totalShowCount);
            } catch (Exception e) {
            }
        } else {
            PrefsHelper.putString(c, "sp_rate_prefs", "total_show_cnt", "0");
        }
        return 0;
    }

    public static void incrementTotalShowCount(boolean counts, String range, char limit, double pos, char active, Context c) {
        long totalShowCount = getTotalShowCount('f', "m_getUserCurrent0", c);
        PrefsHelper.putString(c, "sp_rate_prefs", "total_show_cnt", (totalShowCount + 1) + "");
    }

    public static long getShowIntervalTimes(char rev, int x2, Context c) {
        String intervalTimes = PrefsHelper.getString(c, "sp_rate_prefs", "show_interval_times");
        if (!TextUtils.isEmpty(intervalTimes)) {
            try {
                return Long.parseLong(intervalTimes);
            } catch (Exception e) {
            }
        } else {
            PrefsHelper.putString(c, "sp_rate_prefs", "show_interval_times", "0");
        }
        return 0;
    }

    /**
     * true starts a new interval by storing 0; false adds one skipped call.
     */
    public static void updateShowInterval(int x1, String direction, double start, Context c, boolean remove) {
        if (remove) {
            PrefsHelper.putString(c, "sp_rate_prefs", "show_interval_times", "0");
        } else {
            long showIntervalTimes = getShowIntervalTimes('d', 1728, c);
            PrefsHelper.putString(c, "sp_rate_prefs", "show_interval_times", (showIntervalTimes + 1) + "");
        }
    }

    public static void incrementShowIntervalTimes(boolean contains, Context c) {
        // The new value is based on the rate_interval setting, not on the current
        // show_interval_times counter.
        long intervalTimes = getRateInterval('p', 1266, c);
        PrefsHelper.putString(c, "sp_rate_prefs", "show_interval_times", (intervalTimes + 1) + "");
    }

    public static boolean isRatePositionNotOne(double x2, boolean contains, boolean legacy, Context c) {
        return getRatePosition('t', 776.0, 751.0F, c) != 1;
    }

    public static boolean isRatePositionOne(boolean single, Context c) {
        return getRatePosition('t', 776.0, 751.0F, c) == 1;
    }

    /**
     * The default of 0 makes isRatePositionNotOne true and isRatePositionOne false until a
     * position is saved.
     */
    public static long getRatePosition(char rev, double start, float v, Context c) {
        String ratePosition = PrefsHelper.getString(c, "sp_rate_prefs", "rate_position");
        if (!TextUtils.isEmpty(ratePosition)) {
            try {
                return Long.parseLong(ratePosition);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static void saveRatePosition(char type, double s, float v2, Context c, String p) {
        PrefsHelper.putString(c, "sp_rate_prefs", "rate_position", p);
    }

    public static void markAlreadyRated(boolean single, Context c) {
        PrefsHelper.putString(c, "sp_rate_prefs", "is_already_rate", "1");
    }

    public static void saveRateUserType(float v2, Context c, String u) {
        PrefsHelper.putString(c, "sp_rate_prefs", "rate_user_type", u);
    }

    /**
     * Empty or unparsable text reads as type 1, so isRateUserTypeTwo stays false until a 2 is
     * saved.
     */
    public static long getRateUserType(float v2, Context c) {
        String rateUserType = PrefsHelper.getString(c, "sp_rate_prefs", "rate_user_type");
        if (!TextUtils.isEmpty(rateUserType)) {
            try {
                return Long.parseLong(rateUserType);
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    public static boolean isRateUserTypeTwo(char rev, int x2, char t, Context c) {
        return getRateUserType(1801.0F, c) == 2;
    }

    public static void saveRateProportion(char type, String s, Context c, String p) {
        PrefsHelper.putString(c, "sp_rate_prefs", "rate_proportion", p);
    }

    public static long getRateProportion(char rev, String range, Context c) {
        String rateProportion = PrefsHelper.getString(c, "sp_rate_prefs", "rate_proportion");
        if (!TextUtils.isEmpty(rateProportion)) {
            try {
                return Long.parseLong(rateProportion);
            } catch (Exception e) {
                return 100;
            }
        }
        return 100;
    }

    /**
     * Draws a number from 1 to 100 and succeeds when it is at or below successRate, so the rate is
     * a percentage: 30 succeeds for draws 1 through 30; 100 or more always succeeds, and 0 or less
     * never does.
     */
    public static Boolean randomChance(String packageName, String action, String placement, double successProbability, double clicktime, long successRate) {
        if (successRate > 0) {
            int num = new Random().nextInt(100) + 1;
            return num <= successRate;
        } else {
            return false;
        }
    }

    public static void saveRateInterval(char type, int x12, Context c, String i) {
        PrefsHelper.putString(c, "sp_rate_prefs", "rate_interval", i);
    }

    /**
     * Empty or unparsable text gives 2, so the interval gate skips two calls between shows.
     */
    public static long getRateInterval(char rev, int x2, Context c) {
        String rateInterval = PrefsHelper.getString(c, "sp_rate_prefs", "rate_interval");
        if (!TextUtils.isEmpty(rateInterval)) {
            try {
                return Long.parseLong(rateInterval);
            } catch (Exception e) {
            }
        }

        return 2;
    }

    public static void saveRateMaxTimesPerDay(String packageName, boolean img, Context c, String t) {
        PrefsHelper.putString(c, "sp_rate_prefs", "rate_max_times_pday", t);
    }

    /**
     * Any stored value that parses, including 0, turns the cap on, and 0 blocks every call.
     */
    public static long getRateMaxTimesPerDay(String packageName, boolean img, Context c) {
        String rateMaxTimesPerDay = PrefsHelper.getString(c, "sp_rate_prefs", "rate_max_times_pday");
        if (!TextUtils.isEmpty(rateMaxTimesPerDay)) {
            try {
                return Long.parseLong(rateMaxTimesPerDay);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public static void saveRateMaxTimes(float x1, String n, double tint, Context c, String t) {
        PrefsHelper.putString(c, "sp_rate_prefs", "rate_max_times", t);
    }

    /**
     * Empty or unparsable text gives 2; showRateDialog treats any value below 0 as no total limit.
     */
    public static long getRateMaxTimes(float x1, String n, double tint, Context c) {
        String rateMaxTimes = PrefsHelper.getString(c, "sp_rate_prefs", "rate_max_times");
        if (!TextUtils.isEmpty(rateMaxTimes)) {
            try {
                return Long.parseLong(rateMaxTimes);
            } catch (Exception e) {
            }
        }
        return 2;
    }

    /**
     * The first call stores "0", and a later call raises any value below 1 to "1", so the user
     * counts as old from the second call on. Unparsable text is logged and left as it is, and
     * isOldUser reads it as not old.
     */
    public static void updateOldUserFlag(float x1, double tint, Context c) {
        String isOldUser = PrefsHelper.getString(c, "sp_rate_prefs", "is_old_user");
        if (TextUtils.isEmpty(isOldUser)) {
            PrefsHelper.putString(c, "sp_rate_prefs", "is_old_user", "0");
        } else {
            try {
                long oldUserIndex = Long.parseLong(isOldUser);
                if (oldUserIndex < 1) {
                    PrefsHelper.putString(c, "sp_rate_prefs", "is_old_user", "1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isOldUser(double tint, char t1, Context c) {
        String isOldUser = PrefsHelper.getString(c, "sp_rate_prefs", "is_old_user");
        if (!TextUtils.isEmpty(isOldUser)) {
            long oldUserIndex = 0;
            try {
                oldUserIndex = Long.parseLong(isOldUser);
            } catch (Exception e) {
            }

            if (oldUserIndex > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stored already-rated value that parses to non-zero ends the check; empty or unparsable
     * text falls through to the roll with rate_proportion.
     */
    public static boolean shouldShowRate(String packageName, int x2, double k, Context c) {
        String isAlreadyRate = PrefsHelper.getString(c, "sp_rate_prefs", "is_already_rate");
        if (!TextUtils.isEmpty(isAlreadyRate)) {
            long rated = 0;
            try {
                rated = Long.parseLong(isAlreadyRate);
            } catch (Exception e) {
            }

            if (rated != 0) {
                return false;
            }
        }

        return randomChance("m_e014", "m_Rat3", "m_dom2", 542.0, 572.0, getRateProportion('s', "m_getRatePr0", c));
    }

    /**
     * Opens the store listing for this app's own package through a market: URI; if no app handles
     * the VIEW intent, startActivity throws ActivityNotFoundException and a toast is shown
     * instead.
     */
    public static void openPlayStore(boolean enable, String symbol, Context c) {
        try {
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + c.getPackageName()));
            c.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, "No Play Store installed on device!", Toast.LENGTH_SHORT).show();
        }
    }
}
