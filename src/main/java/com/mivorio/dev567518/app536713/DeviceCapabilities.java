package com.mivorio.dev567518.app536713;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

/**
 * What the device lets the app do, and the app's own share intent.
 */
final class DeviceCapabilities {

	private DeviceCapabilities() {
	}

	/**
	 * Whether the wallpaper may not be set here: the device has none, or a policy or restricted
	 * profile forbids setting it.
	 */
	static boolean isRestricted() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}

	/**
	 * A chooser that shares this app's store link.
	 */
	static Intent createShareIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getPackageName()));
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}
}
