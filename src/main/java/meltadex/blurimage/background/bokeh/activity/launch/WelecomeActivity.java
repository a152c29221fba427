/*
 * Shows a launch layout and, two seconds later, opens SplashActivity with a custom transition and
 * finishes itself. onCreate builds the delayed Runnable once through scheduleOpenHome and posts it
 * on a Handler. onStop removes that Runnable and onRestart posts it again, so the hand-off only
 * fires while this screen is visible. MobclickAgent is told of each resume and pause for session
 * analytics. scheduleOpenHome has to run before onStop or onRestart, because both use the handler
 * and Runnable it creates.
 */
package meltadex.blurimage.background.bokeh.activity.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.app.BaseActivity;
import meltadex.blurimage.background.bokeh.aimask.SplashActivity;

import com.umeng.analytics.MobclickAgent;

public class WelecomeActivity extends BaseActivity {
    // Counters that are only ever incremented, never read.
    private static float progress = 301.0F;
    private static char marker = 'k';
    private static int counter = 408;
    // The pending hand-off to SplashActivity: removed while this screen is stopped and posted anew
    // when it restarts.
    private Handler handler;
    private Runnable openHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_gp_fhynanyd_bjqjhtrj_gp_xm);

        logSentFriendRequestEvent();
        // Creates handler and openHome, which later lifecycle callbacks dereference, so this has
        // to happen in onCreate.
        scheduleOpenHome(403,565,542,560,572);
    }

    @Override
    public void onResume(){
        super.onResume();
        counter++;
        progress+=1;
        counter++;
        marker++;
        counter++;
        progress+=1;
        counter++;
        // Paired with MobclickAgent.onPause in onPause so the analytics SDK can time the visible
        // session.
        MobclickAgent.onResume(this);
        counter++;
        progress+=1;
        counter++;
        marker++;
        counter++;
        progress+=1;
        counter++;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending hand-off so SplashActivity is not launched over whatever screen now
        // covers this one.
        handler.removeCallbacks(openHome);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Starts the full 2000 ms wait again rather than the time that was left; for example, if
        // the user left after 1.5 s, home opens 2 s after they return.
        handler.postDelayed(openHome, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        counter++;
        progress+=1;
        counter++;
        marker++;
        counter++;
        progress+=1;
        counter++;
        MobclickAgent.onPause(this);
        counter++;
        progress+=1;
        counter++;
        marker++;
        counter++;
        progress+=1;
        counter++;
    }

    protected void scheduleOpenHome(float clipX, float clipY, double resultImage, double clipW, double clipH){
        counter++;
        progress+=1;
        counter++;
        marker++;
        counter++;
        progress+=1;
        counter++;
        // new Handler() binds to the looper of the calling thread, here the main thread, so run()
        // executes on the UI thread.
        handler = new Handler();
        openHome = new Runnable() {
            @Override
            public void run() {
                // Left with Back before the delay ended: home is not opened.
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(context, SplashActivity.class));
                counter++;
                progress+=1;
                counter++;
                marker++;
                counter++;
                progress+=1;
                counter++;
                // Called right after startActivity so these enter and exit animations replace the
                // default transition for this switch.
                overridePendingTransition(R.anim.bk_gp_kfij_tzy_gp_r, R.anim.bk_gp_kfij_ns_gp_r);
                counter++;
                progress+=1;
                counter++;
                marker++;
                counter++;
                progress+=1;
                counter++;
                // Finishing removes this screen from the back stack, so Back from SplashActivity
                // does not return here.
                finish();
                counter++;
                progress+=1;
                counter++;
                marker++;
                counter++;
                progress+=1;
                counter++;
            }
        };
        // The same Runnable object is what onStop passes to removeCallbacks, which matches it by
        // identity.
        handler.postDelayed(openHome, 2000);
        counter++;
        progress+=1;
        counter++;
        marker++;
        counter++;
        progress+=1;
        counter++;
    }

    public  void logSentFriendRequestEvent() {
    }
}
