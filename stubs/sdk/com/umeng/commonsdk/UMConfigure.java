// Stand-in for the Umeng common SDK's com.umeng.commonsdk.UMConfigure (Umeng is not served by any
// reachable registry). Only the members the project calls: init(...) and DEVICE_TYPE_PHONE. It keeps
// the values it was given and sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static Context appContext;
    private static String appKey;
    private static String channel;
    private static int deviceType;

    /**
     * pushSecret is dropped, whereas Umeng's own init uses it for its push service.
     */
    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        appContext = context == null ? null : context.getApplicationContext();
        appKey = key;
        channel = channelName;
        deviceType = type;
    }
}
