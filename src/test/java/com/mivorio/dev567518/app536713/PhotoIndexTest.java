/*
 * Runs the gallery activity under Robolectric against a temporary external storage folder and a
 * registered LegacyMediaStore, then checks the photo grid, the detail launch, sharing through the
 * asset content provider, copying a photo out as a wallpaper, and the storage permission flow. The
 * setup in open() must run first: it points storage at the temporary folder, makes AsyncTasks run
 * inline and idles the main looper so the grid's cells and thumbnails exist. Tests reach the cell
 * actions through contextItem(), which builds a cell's own context menu and passes one of its
 * items to the activity.
 */
package com.mivorio.dev567518.app536713;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	private Gallery74396 activity;
	private RecyclerView grid;
	private LegacyMediaStore mediaStore;

	@Before
	public void open() {
		// Points external storage at the per-test temporary folder, so wallpaperFolder() and the
		// activity's copies resolve inside it and start empty in each test.
		ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
		// Runs every AsyncTask on the calling thread, so thumbnail loads finish during execute()
		// and only their posted results wait for the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registers the test's own LegacyMediaStore under the media authority, so the activity's
		// inserts reach this instance and its paths list can be asserted.
		mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		activity = Robolectric.buildActivity(Gallery74396.class).setup().get();
		// Drains posted work, such as adapter binding and thumbnail results, before the grid is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		grid = activity.findViewById(R.id.recycler);
	}

	static byte[] asset(String path) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	static byte[] read(Uri uri) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
			return in.readAllBytes();
		}
	}

	/** Builds the cell's own context menu and picks its item of the given group. */
	private boolean contextItem(int position, int group) {
		// Collects whatever items the cell's view registers. The first item with a matching group
		// id is passed on, and the activity's handled flag is returned.
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		grid.getChildAt(position).createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return activity.onContextItemSelected(menu.getItem(i));
			}
		}
		throw new AssertionError("no item of group " + group);
	}

	static File wallpaperFolder() {
		return new File(android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_PICTURES), "Health and Gym Quotes");
	}

	@Test
	public void gridShowsOneCellPerFileWithItsThumbnail() {
		assertEquals(0, activity.sourceIndex);
		assertEquals(3, grid.getAdapter().getItemCount());
		ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
		// Cross-multiplying accepts any scale of the 120x80 photo: 3 × 80 = 2 × 120 = 240.
		Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
		// photo_1.jpg is 120x80, a ratio that no other photo has.
		assertEquals(3 * bitmap.getHeight(), 2 * bitmap.getWidth());
	}

	@Test
	public void tappingACellOpensTheDetailAtItsPosition() {
		grid.getChildAt(1).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery74396_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
		// Group 3 on the second cell is the item that starts the share chooser checked below.
		assertTrue(contextItem(1, 3));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.mivorio.dev567518.app536713.provider.FileAssetProvider/Gallery74396/gallery_0/photo_2.jpg",
				uri.toString());
		assertArrayEquals(asset("Gallery74396/gallery_0/photo_2.jpg"), read(uri));

		try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(asset("Gallery74396/gallery_0/photo_2.jpg").length,
					cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		}
		try {
			read(Uri.withAppendedPath(uri, "missing.jpg"));
			fail();
		} catch (FileNotFoundException e) {
			// Opening a path the asset provider cannot find surfaces as FileNotFoundException with
			// this prefix.
			assertTrue(e.getMessage().startsWith("Unable to open"));
		}
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersIt() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(contextItem(0, 1));
		File copy = new File(wallpaperFolder(), "wallpaper.jpg");
		assertArrayEquals(asset("Gallery74396/gallery_0/photo_1.jpg"), Files.readAllBytes(copy.toPath()));
		// LegacyMediaStore records the _data path of each insert, so exactly one insert, for the
		// copy, is expected.
		assertEquals(Arrays.asList(copy.getAbsolutePath()), mediaStore.paths);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The id is 1 because LegacyMediaStore.insert appends the path and returns paths.size() as
		// the id.
		assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());

		// With no app to take the chooser, the photo goes straight to WallpaperManager.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(contextItem(0, 1));
		// wallpaper.jpg already exists from the first run, so the second copy takes the next free
		// name, wallpaper1.jpg.
		assertTrue(new File(wallpaperFolder(), "wallpaper1.jpg").exists());
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The toast is expected only after the wallpaper-changed broadcast has been delivered on
		// the idled main looper.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsWallpaperAsksForStorageFirst() {
		assertTrue(contextItem(2, 1));
		// Without the permission, the wallpaper item requests it with code 2 and copies nothing,
		// so the folder must not exist yet.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(wallpaperFolder().exists());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Delivering the granted result for code 2 makes the activity carry out the wallpaper copy
		// and chooser it had held back.
		activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(new File(wallpaperFolder(), "wallpaper.jpg").exists());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void aThumbnailLoadsWithinTheTextureLimitsAndOnlyIntoAViewStillWaitingForIt() {
		String path = "Gallery74396/gallery_0/photo_1.jpg";
		ImageView waiting = new ImageView(activity);
		waiting.setTag(path);
		ImageView reused = new ImageView(activity);
		reused.setTag("Gallery74396/gallery_0/photo_2.jpg");
		// A 64x64 limit forces the 120x80 photo down. It comes back 60 wide, half its width, as
		// asserted below.
		TextureLimits.maxBitmapWidth = 64;
		TextureLimits.maxBitmapHeight = 64;
		try {
			new ThumbnailLoadTask(waiting, path).execute();
			new ThumbnailLoadTask(reused, path).execute();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// The limits are static and shared with other tests, so they are reset even if loading
			// throws.
			TextureLimits.maxBitmapWidth = 0;
			TextureLimits.maxBitmapHeight = 0;
		}
		assertEquals(60, ((BitmapDrawable) waiting.getDrawable()).getBitmap().getWidth());
		// The second view's tag names another photo, as in a recycled cell, so the loaded bitmap
		// must not be set on it.
		assertEquals(null, reused.getDrawable());
		// The bitmap is still cached under its path, whichever view asked for it.
		BitmapDrawable cached = PhotoStateStore.getInstance(activity).getDrawable(path, null);
		assertEquals(60, cached.getBitmap().getWidth());
	}

	@Test
	public void aMissingAssetIsQueriedWithoutASize() {
		Uri uri = Uri.parse("content://com.mivorio.dev567518.app536713.provider.FileAssetProvider/Gallery74396/missing.jpg");
		// For an asset that does not exist, the query still yields one row: the display name comes
		// from the last path segment and the SIZE column is left out.
		try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
			assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		}
	}

	@Test
	public void theRationaleDialogAsksForStorageOnYes() {
		// With a rationale due, the wallpaper item first shows a dialog instead of requesting at
		// once.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		assertTrue(contextItem(0, 1));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Declining the dialog must leave no permission request behind.
		assertEquals(null, shadowOf(activity).getLastRequestedPermission());

		assertTrue(contextItem(0, 1));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutTheChooserTheSystemPickerTakesOver() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checking on, only intents that resolve can start. Registering a handler
		// for ACTION_SET_WALLPAPER makes that picker the one the activity falls back to.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "system";
		info.activityInfo.name = "Picker";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(picker, info);
		assertTrue(contextItem(0, 1));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
