/*
 * Base for interstitial ad helpers that run a pending action around an ad; subclasses supply the
 * ad calls and a state that decides when the action runs. showAdThen stores the action and runs it
 * before showing, after showing or on a failed show, depending on getState, while onAdDismissed
 * and onAdFailed run whatever is still pending in the dismiss states. Each path also tells
 * AdBanner the interstitial is done. Static fields hold shared audio state updated by
 * AudioServiceReceiver.
 */
package com.mivorio.dev567518.app536713;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled = true;
    private Runnable pendingAction;

    static Context appContext = null;

    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    static boolean audioPending = false;
    static AudioItem currentAudio = null;

    // Keys
    public String getAdKey(){
        return "developer_forgot_about_this_one";
    }

    protected abstract int getState();
    protected abstract boolean isReady();
    protected abstract boolean isLoading();
    protected abstract boolean showInterstitial();

    // Ad interaction
    protected abstract boolean displayAd(Activity activity);

    protected abstract void loadAd();

    protected final void onAdDismissed(){
        if(getState() == AdState.RUN_ON_DISMISS
                || getState() == AdState.RUN_ON_DISMISS_OR_FAIL){
            runPendingAction();
        }

        AdBanner.onInterstitialDone();
    }

    protected final void onAdFailed(){
        if (getState() == AdState.RUN_ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }

        AdBanner.onInterstitialDone();
    }

    /**
     * Runs the action at most once and then clears it, so a later dismiss or failure callback
     * cannot repeat it.
     */
    private void runPendingAction(){
        if(pendingAction != null){
            pendingAction.run();
            pendingAction = null;
        }
    }

    public final boolean showAdThen(Runnable action) {
        pendingAction = action;

        // In RUN_BEFORE_SHOW the action runs before the ad, so the later checks find nothing
        // pending.
        if (getState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdBanner.onInterstitialDone();
        }

        boolean result = showInterstitial();
        // A false result runs the action at once whatever the state; e.g. RUN_ON_DISMISS with a
        // failed show runs it now instead of waiting for a dismissal that will not come.
        if (!result || getState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdBanner.onInterstitialDone();
        }
        return result;
    }

    public static class AudioServiceReceiver
            extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "".equals(intent.getAction())) {

                String stateName = intent.getStringExtra("");

                // A missing or unknown state name makes valueOf throw; only Paused acts, storing
                // the parcelable extra as currentAudio once when audioPending is set and clearing
                // the flag.
                switch (AudioPlayback.PlaybackState.valueOf(stateName)) {
                    case Paused:
                        if(audioPending) {
                            currentAudio = intent.getParcelableExtra("");
                            audioPending = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
