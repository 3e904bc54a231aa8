package com.mivorio.dev567518.app536713;

/**
 * The launcher: the dashboard of the app's screens, with its action bar and a content ad.
 */
public class MainActivity
		extends DashboardActivity {

	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean shouldShowContentAd() {
		return true;
	}
}
