package com.mivorio.dev567518.app536713;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What the set-as-wallpaper flow relies on besides the ACTION_ATTACH_DATA chooser.
 */
final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/**
	 * Whether an installed app takes an image through ACTION_ATTACH_DATA.
	 */
	static boolean isChooserAvailable() {
		return !packageManager().queryIntentActivities(
				new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"), 0).isEmpty();
	}

	/**
	 * Whether the system's wallpaper picker can stand in for a missing chooser.
	 */
	static boolean shouldHandleMissingChooser() {
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	static void handleMissingChooser(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static PackageManager packageManager() {
		return MivorioApplication.getInstance().getPackageManager();
	}
}
