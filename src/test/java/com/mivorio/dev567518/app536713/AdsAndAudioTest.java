/*
 * Tests InterstitialHelperBase through RecordingHelper, a subclass whose hooks are fixed by two
 * constructor values and which records "show" and "action" in the order they happen. One test
 * checks, for each AdState, when the pending action runs and that it runs only once. Another
 * checks a show that fails. The last sends a paused broadcast through the localBroadcastManager
 * and audioReceiver that MivorioApplication.onCreate sets up, so it relies on the test runner
 * creating that application first.
 */
package com.mivorio.dev567518.app536713;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAudioTest {

	/** Records the order of the ad's show and the pending action. */
	private static final class RecordingHelper
			extends InterstitialHelperBase {

		final List<String> events = new ArrayList<>();
		final int state;
		/**
		 * One flag answers isReady, showInterstitial and displayAd alike, so false stands for an
		 * ad that cannot be shown at all.
		 */
		final boolean shows;

		RecordingHelper(int state, boolean shows) {
			this.state = state;
			this.shows = shows;
		}

		boolean show() {
			return showAdThen(() -> events.add("action"));
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean isReady() {
			return shows;
		}

		@Override
		protected boolean isLoading() {
			return false;
		}

		@Override
		protected boolean showInterstitial() {
			// Recorded before returning, so the list shows whether the action ran before or after
			// the show.
			events.add("show");
			return shows;
		}

		@Override
		protected boolean displayAd(Activity activity) {
			return shows;
		}

		@Override
		protected void loadAd() {
		}
	}

	@Test
	public void theActionRunsOnceWhereTheStateSays() {
		RecordingHelper before = new RecordingHelper(AdState.RUN_BEFORE_SHOW, true);
		before.show();
		assertEquals(List.of("action", "show"), before.events);

		RecordingHelper after = new RecordingHelper(AdState.RUN_AFTER_SHOW, true);
		after.show();
		after.onAdDismissed();
		assertEquals(List.of("show", "action"), after.events);

		RecordingHelper onDismiss = new RecordingHelper(AdState.RUN_ON_DISMISS, true);
		onDismiss.show();
		// Under RUN_ON_DISMISS a failure must not run the action, and a second dismissal must not
		// run it again.
		onDismiss.onAdFailed();
		assertEquals(List.of("show"), onDismiss.events);
		onDismiss.onAdDismissed();
		onDismiss.onAdDismissed();
		assertEquals(List.of("show", "action"), onDismiss.events);

		RecordingHelper onFail = new RecordingHelper(AdState.RUN_ON_DISMISS_OR_FAIL, true);
		onFail.show();
		onFail.onAdFailed();
		onFail.onAdDismissed();
		// The failure runs the action, so the later dismissal adds nothing.
		assertEquals(List.of("show", "action"), onFail.events);
	}

	@Test
	public void aFailedShowRunsTheActionAtOnce() {
		RecordingHelper helper = new RecordingHelper(AdState.RUN_ON_DISMISS, false);
		// The show is tried and fails, the action runs at once, and the later dismissal does not
		// repeat it.
		assertFalse(helper.show());
		helper.onAdDismissed();
		assertEquals(List.of("show", "action"), helper.events);
	}

	@Test
	public void aPausedBroadcastClearsThePendingAudio() {
		InterstitialHelperBase.audioPending = true;
		// The action matches the filter MivorioApplication registers, and the extra carries the
		// name of PlaybackState.Paused.
		InterstitialHelperBase.localBroadcastManager.sendBroadcast(new Intent("").putExtra("", "Paused"));
		// LocalBroadcastManager delivers through a main-looper handler, so the receiver runs only
		// once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(InterstitialHelperBase.audioPending);
	}
}
