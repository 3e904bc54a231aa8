package com.mivorio.dev567518.app536713;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * The app's own id: its store page for the dashboard menu and a screen's place among the app's
 * screens.
 */
final class AppIdProvider {

	private AppIdProvider() {
	}

	/**
	 * Handles the items of R.menu.dashboard_options_menu.
	 *
	 * @return true if the item was handled
	 */
	static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() == R.id.rate_app) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
			return true;
		}
		return false;
	}

	/**
	 * The position of the screen in its {@link MivorioActivity#getActivityNames()}, or -1.
	 */
	static int getIndex(MivorioActivity activity) {
		String prefix = activity.getPackageName() + ".";
		return Arrays.asList(activity.getActivityNames())
				.indexOf(activity.getClass().getName().substring(prefix.length()));
	}
}
