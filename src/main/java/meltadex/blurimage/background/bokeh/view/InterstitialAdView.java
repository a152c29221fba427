/*
 * Manages a list of ad slots behind a full-size frame. loadAd walks the slots in order and stops
 * at the first that has failed, is ready or has not yet been requested, loading only the last
 * kind; when every slot has been requested it clears the flags and retries once after 30 seconds.
 * show uses the first ready slot, optionally after a visible 800 ms delay, and tells the listener
 * whether one was used. The activity is held weakly, and release clears it and destroys the slots.
 */
package meltadex.blurimage.background.bokeh.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.Logger;

public class InterstitialAdView extends FrameLayout {
    /**
     * Weak so this view does not keep the activity alive; set to null by release, which the
     * delayed show checks.
     */
    private WeakReference<Activity> activityRef;
    private int loadIndex = -1;
    private List<AdSlot> slots = new ArrayList<>();
    private String tag = "Ad";

    /**
     * Clearing the reference first makes a show posted before release find it null and do nothing.
     */
    public void release() {
        if (this.activityRef != null) {
            this.activityRef.clear();
        }
        this.activityRef = null;
        if (this.slots != null) {
            for (AdSlot adSlot : this.slots) {
                adSlot.destroy();
            }
            this.slots.clear();
        }
    }

    public InterstitialAdView(Context context, AppConstants.Kind adType) {
        super(context);
        // Both callers pass their Activity; show() runs a preferred slot's ad on it.
        this.activityRef = new WeakReference<>((Activity) context);
    }

    /**
     * Uses one ready slot per call. A preferred slot makes this view visible and focused, and 800
     * ms later shows the ad, reports true and hides this view 350 ms after that; a non-preferred
     * slot reports true and shows at once. With no ready slot the listener gets false immediately.
     */
    public void show(final OnAdClosedListener listener) {
        boolean hasShowedAd = false;
        if (this.slots != null) {
            for (final AdSlot slot : this.slots) {
                if (slot.isReady()) {
                    if (slot.isPreferred()) {
                        setVisibility(VISIBLE);
                        setFocusableInTouchMode(true);
                        requestFocusFromTouch();
                        // new Handler() binds to the calling thread's Looper, so show must run on
                        // a thread that has one, normally the main thread; the same holds in
                        // hideDelayed and loadNextSlot.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // If the activity was released or collected during the delay, no
                                // ad is shown and the listener is never called.
                                if (InterstitialAdView.this.activityRef != null && InterstitialAdView.this.activityRef.get() != null) {
                                    InterstitialAdView.this.activityRef.get().runOnUiThread(new Runnable() {
                                        public void run() {
                                            InterstitialAdView.this.hideDelayed();
                                            if (listener != null) {
                                                listener.onClosed(true);
                                            }
                                            slot.showAd();
                                        }
                                    });
                                }
                            }
                        }, 800);
                    } else {
                        if (listener != null) {
                            listener.onClosed(true);
                        }
                        slot.showAd();
                    }
                    hasShowedAd = true;
                    break;
                }
            }
        }
        if (!hasShowedAd && listener != null) {
            listener.onClosed(false);
        }
    }

    public void loadAd() {
        Logger.logTestInfo("Interstitial loadAd!");
        loadNextSlot(true, 746., false);
    }

    private void hideDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InterstitialAdView.this.setVisibility(GONE);
            }
        }, 350);
    }

    /**
     * Only isRetry is read. Example: with A requested but not ready and B not requested, B.load()
     * runs; if all are requested and none is ready or failed, the flags reset and a single retry
     * after 30 s then loads A.
     */
    private void loadNextSlot(boolean ignored1, double ignored2, boolean isRetry) {
        if (this.slots != null && this.slots.size() > 0) {
            boolean bLoaded = false;

            for (AdSlot adSlot : this.slots) {
                if (adSlot.failed) {
                    bLoaded = true;
                    break;
                }
                if (adSlot.isReady()) {
                    bLoaded = true;
                    break;
                }
                if (!adSlot.requested) {
                    adSlot.load();
                    bLoaded = true;
                    break;
                }

            }

            // every slot was already requested: reset them and retry once after 30 s
            if (!bLoaded) {
                for (AdSlot adSlot : this.slots) {
                    adSlot.requested = false;
                }
                // The retry passes isRetry as true, so it cannot schedule a further retry.
                if (!isRetry) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            InterstitialAdView.this.loadNextSlot(true, 746., true);
                        }
                    }, 30000);
                }
            }
        }
    }

    abstract class AdSlot {

        public abstract void load();

        public abstract boolean showAd();

        public abstract boolean isReady();

        public abstract void destroy();

        public boolean requested;
        public boolean failed;

        /**
         * Defaults to true, so show takes the delayed path unless a subclass overrides this.
         */
        public boolean isPreferred() {
            return true;
        }
    }

    public interface OnAdClosedListener {
        /**
         * True is reported when a slot was chosen, before its ad appears; false when none was
         * ready.
         */
        void onClosed(boolean adShown);
    }
}
