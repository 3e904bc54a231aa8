/*
 * Stand-in for the ad network's interstitial helper: the network has no ad to show here, so every
 * show fails and InterstitialHelperBase runs the pending action at once.
 */
package com.mivorio.dev567518.app536713;

import android.app.Activity;

final class AdNetworkInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return AdState.RUN_ON_DISMISS_OR_FAIL;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean showInterstitial() {
        return false;
    }

    @Override
    protected boolean displayAd(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
