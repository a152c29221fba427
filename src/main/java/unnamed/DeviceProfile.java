/*
 * Runs a static initializer that calls inherited logging helpers with fixed arguments and then
 * sets profileVersion to 408.
 */
package unnamed;

import android.annotation.TargetApi;

@TargetApi(26)
public class DeviceProfile extends ExecFloatLog implements StoreVariant
{
    private static int profileVersion;
    static {
        logDoubleIntStringDouble(1196.0d, 1200, "m__WsXydmrC2", 1004.0d);
        noOp();
        DeviceProfile.logFloat(3643.0f);
        DeviceProfile.profileVersion = 408;
    }
}
