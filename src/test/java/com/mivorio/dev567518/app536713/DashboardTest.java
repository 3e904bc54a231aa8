/*
 * Drives the launcher screen through its full lifecycle. launch() resolves the manifest's launch
 * intent and confirms it names MainActivity, so every test depends on that manifest entry. The
 * tests check four things: that the grid lists and opens the screens, that the options menu
 * orders, shares and rates correctly, that unhandled items pass through, and how many columns the
 * grid has when held sideways. BarlessDashboard covers the other side of shouldHideActionBar.
 */
package com.mivorio.dev567518.app536713;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private static MainActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start, resume and visible, so the grid is laid out and its children
		// can be read.
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	@Test
	public void launcherListsTheScreensAndOpensTheOneTapped() {
		MainActivity activity = launch();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		assertTrue(grid instanceof DetachingRecyclerView);
		// The grid class comes from the layout, and the manager is the one
		// MivorioRecyclerActivity.onCreate sets.
		assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
		// The screen-names array has a single entry, and its manifest label is "Photos".
		assertEquals(1, grid.getAdapter().getItemCount());
		TextView entry = (TextView) grid.getChildAt(0);
		assertEquals("Photos", entry.getText().toString());

		entry.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The test expects the start to be recorded at once after the click, and to name the class
		// Gallery74396.
		assertEquals(Gallery74396.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void menuListsItsItemsThenSharesTheApp() {
		MainActivity activity = launch();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(R.id.rate_app, menu.getItem(0).getItemId());
		// The rate item comes first in the menu and share comes last.
		assertEquals(R.id.share, menu.getItem(menu.size() - 1).getItemId());

		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.rate_app)));
		Intent rate = shadowOf(activity).getNextStartedActivity();
		// This is the same market URI that AppIdProvider.handleOptionsItem builds from the package
		// name.
		assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
	}

	@Test
	public void anItemThatAppIdProviderDoesNotHandleGoesOn() {
		MainActivity activity = launch();
		RoboMenu menu = new RoboMenu(activity);
		// R.id.captions stands in for an id the dashboard does not handle, so the call must return
		// false and start nothing.
		MenuItem other = menu.add(0, R.id.captions, 0, "other");
		assertEquals(false, activity.onOptionsItemSelected(other));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "w900dp-h400dp-land")
	public void theGridAddsColumnsWhenHeldSideways() {
		RecyclerView grid = (RecyclerView) launch().findViewById(R.id.recycler);
		int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
		// More than DEFAULT_COLUMN_COUNT, which is 2, shows that the columns grew past the
		// default.
		assertTrue(columns > 2);

		// Reattached, the grid counts again from the default and keeps its columns.
		ViewGroup parent = (ViewGroup) grid.getParent();
		parent.removeView(grid);
		parent.addView(grid);
		assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
	}

	/** A dashboard that hides its action bar. */
	public static class BarlessDashboard
			extends DashboardActivity {

		@Override
		protected boolean shouldHideActionBar() {
			// Hiding the bar is the only difference the test needs, so the content ad is turned
			// off as well.
			return true;
		}

		@Override
		protected boolean shouldShowContentAd() {
			return false;
		}
	}

	@Test
	public void aDashboardThatHidesItsBarShowsNone() {
		// Built without an intent, because only the action bar's state is checked.
		BarlessDashboard activity = Robolectric.buildActivity(BarlessDashboard.class).setup().get();
		assertFalse(activity.getSupportActionBar().isShowing());
		// MainActivity returns false from shouldHideActionBar, so its bar must still show.
		assertTrue(launch().getSupportActionBar().isShowing());
	}
}
