/*
 * Stand-in for the ad network's banner calls: no ad network can be had here, so no ad is loaded
 * and the layouts meant for ads stay empty.
 */
package com.mivorio.dev567518.app536713;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout layout) {
    }

    public static void load(Activity activity, LinearLayout layout, AdConfig.AdSizes size) {
    }

    public static void showContentAd(Activity activity, LinearLayout layout) {
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialDone() {
    }
}
