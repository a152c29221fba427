/*
 * An Application subclass that passes the base context to ContextInstaller as soon as it is
 * attached. onCreate then stores the instance in a static field and runs three initialisers in
 * order: remote config, SdkInitializer, then Umeng. The first two catch and print their
 * exceptions, so a failure there does not stop the ones after it. getAppContext hands out the
 * stored instance and returns null until onCreate has run.
 */
package meltadex.blurimage.background.bokeh.app;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.umeng.commonsdk.UMConfigure;

import unnamed.ContextInstaller;
import unnamed.RemoteConfigSetup;
import unnamed.SdkInitializer;

public class App extends MultiDexApplication {
    private static int launchCode = 630;
    private static Context appContext;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is already attached when ContextInstaller receives
        // it.
        ContextInstaller.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initialisers below, so anything they reach through getAppContext already
        // sees a non-null context.
        appContext = this;

        try {
            RemoteConfigSetup.setupRemoteConfig('j', 'b', true, 643.0F, "m_init0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SdkInitializer.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //Umeng
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, null);

    }


    /**
     * Returns the context of the current application.
     */
    public static Context getAppContext(int currentId, float timeStamp) {
        // Both arguments are ignored.
        return appContext;
    }
}
