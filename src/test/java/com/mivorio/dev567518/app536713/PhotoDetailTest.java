/*
 * Opens Gallery74396_Content at position 2 before each test. External storage points at a
 * temporary folder and the LegacyMediaStore provider is registered, so file copies and media-store
 * writes have somewhere to go. The tests check the pinned theme, the title, and the caption toggle
 * surviving recreation, then sharing through the app's file provider, copying the photo for the
 * wallpaper, and the menu on a device that does not allow wallpaper. currentPage reads the page on
 * show through the adapter's per-position fragment cache.
 */
package com.mivorio.dev567518.app536713;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	private ActivityController<Gallery74396_Content> controller;

	@Before
	public void open() {
		// Points external storage at the temporary folder, so the wallpaper copy lands there
		// rather than on a shared path.
		ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery74396_Content.class)
				.putExtra("index_position", 2);
		controller = Robolectric.buildActivity(Gallery74396_Content.class, intent).setup();
		// Runs the work posted to the main looper, so the pager's pages exist before the tests
		// read them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View currentPage(Gallery74396_Content activity) {
		ViewPager pager = activity.findViewById(R.id.pager);
		int current = pager.getCurrentItem();
		// The test expects the cache to hold the current page's fragment, and that fragment's view
		// is returned.
		return activity.pagerAdapter.fragmentCache.get(current).get().getView();
	}

	@Test
	public void opensAtThePositionWithItsTitleAndKeepsTheCaptionState() {
		Gallery74396_Content activity = controller.get();
		// MivorioActivity would give a detail screen the unpinned style, so this expects the
		// screen to choose the pinned one itself.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Blue", ((TextView) currentPage(activity).findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, currentPage(activity).findViewById(R.id.caption).getVisibility());

		// The captions item toggles the caption on the page on show, from GONE to VISIBLE.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, currentPage(activity).findViewById(R.id.caption).getVisibility());

		// After recreation a page built anew takes the state saved under CaptionState.
		activity = controller.recreate().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, currentPage(activity).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void shareSendsACopyThroughTheFileProvider() throws Exception {
		Gallery74396_Content activity = controller.get();
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
		// The shared bytes must equal the asset at position 2, so the provider serves a copy of
		// that very photo.
		assertArrayEquals(PhotoIndexTest.asset("Gallery74396/gallery_0/photo_3.jpg"), PhotoIndexTest.read(uri));
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersIt() {
		Gallery74396_Content activity = controller.get();
		// Granting write access lets the copy go ahead without a runtime permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
		assertTrue(new File(PhotoIndexTest.wallpaperFolder(), "wallpaper.jpg").exists());
		// The started intent is a chooser whose wrapped intent offers the copy through
		// ACTION_ATTACH_DATA.
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
	}

	@Test
	public void whereWallpaperIsNotAllowedTheMenuOffersNone() {
		// With setting disallowed, DeviceCapabilities.isRestricted returns true, since it negates
		// isSetWallpaperAllowed.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
		// Built without index_position, because only the menu is checked.
		Gallery74396_Content activity = Robolectric.buildActivity(Gallery74396_Content.class).setup().get();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(null, menu.findItem(R.id.set_as_wallpaper));
		assertEquals(null, menu.findItem(R.id.captions));
		// Without the wallpaper and captions items, share moves up to the first place in the menu.
		assertEquals(R.id.share, menu.getItem(0).getItemId());
	}
}
