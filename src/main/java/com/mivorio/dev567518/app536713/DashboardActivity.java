package com.mivorio.dev567518.app536713;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Base activity for dashboard screens, with a share option in the options
 * menu and an optional content ad.
 */
public abstract class DashboardActivity
		extends MivorioRecyclerActivity {

	/** Container for the background image. */
	private ImageView backgroundImage;

	/** The current dashboard index.  Cached to avoid recalculations.*/
	int dashboardIndex = -1;

	/**
	 * Starts the share intent for the share item and hands any other item on.
	 *
	 * @param item item selected from the options menu
	 *
	 * @return true if the item was handled
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share) {
			startActivity(DeviceCapabilities.createShareIntent(this));
			return true;
		} else {
			// AppIdProvider gets the item first; the superclass sees it only if AppIdProvider
			// returns false.
			return AppIdProvider.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null) {
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// share action
		{
			// Added after inflating the menu resource, so the share item follows the inflated
			// items.
			MenuItem shareMenu = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareMenu != null) {
				shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareMenu.setIcon(R.drawable.ic_share_black_24dp);
			}

		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The dashboard index is looked up only while the action bar stays shown and no index has
		// been set yet.
		if (shouldHideActionBar()) {
			ActionBar actionBar = getSupportActionBar();

			if (actionBar != null) {
				actionBar.hide();
			}
		} else if (dashboardIndex == -1) {
	  String[] dashboardActivityNames = getActivityNames();
	  String dashboardActivityName = getClass().getName();
	  String dashboardActivityPackagePrefix = getPackageName() + ".";
	  for (int x = 0, max = dashboardActivityNames.length; x < max; ++x) {
		// Names from getActivityNames are relative to the package; a match gives the position of
		// this class, otherwise the index stays -1.
		if (dashboardActivityName.equals(dashboardActivityPackagePrefix + dashboardActivityNames[x])) {
		  dashboardIndex = x;
		  break;
		}
	  }

		}

		// content ad
		if (shouldShowContentAd()) {
			AdBanner.showContentAd(this, findViewById(R.id.contentAdLayout));
		}
		AdBanner.onActivityCreated();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the drawables frees the bitmaps as soon as the activity is destroyed.
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	protected abstract boolean shouldHideActionBar();

	protected abstract boolean shouldShowContentAd();
}
