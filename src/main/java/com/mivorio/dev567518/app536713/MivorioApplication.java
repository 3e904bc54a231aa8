package com.mivorio.dev567518.app536713;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's application: keeps its one instance for code that has no context of its own, and
 * registers the audio state receiver that InterstitialHelperBase reads.
 */
public class MivorioApplication
		extends Application {

	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		InterstitialHelperBase.appContext = this;
		InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		// The same blank action that AudioServiceReceiver checks.
		InterstitialHelperBase.localBroadcastManager.registerReceiver(
				InterstitialHelperBase.audioReceiver, new IntentFilter(""));
	}
}
