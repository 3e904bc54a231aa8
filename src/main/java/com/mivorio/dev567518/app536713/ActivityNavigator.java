package com.mivorio.dev567518.app536713;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens, each start running through the interstitial helper so that an ad may
 * show around it.
 */
final class ActivityNavigator {

	private static final InterstitialHelperBase interstitialHelper = new AdNetworkInterstitialHelper();

	private ActivityNavigator() {
	}

	static void start(final Activity activity, final Intent intent) {
		interstitialHelper.showAdThen(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
