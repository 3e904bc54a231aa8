package com.mivorio.dev567518.app536713;

/**
 * When an interstitial helper runs the action pending on its ad, as its getState() says.
 */
final class AdState {

	/** The action runs before the ad shows. */
	static final int RUN_BEFORE_SHOW = 0;
	/** The action runs as soon as the ad has been shown. */
	static final int RUN_AFTER_SHOW = 1;
	/** The action waits until the ad is dismissed. */
	static final int RUN_ON_DISMISS = 2;
	/** The action waits until the ad is dismissed or fails. */
	static final int RUN_ON_DISMISS_OR_FAIL = 3;

	private AdState() {
	}
}
