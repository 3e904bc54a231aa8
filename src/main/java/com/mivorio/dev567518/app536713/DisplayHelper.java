package com.mivorio.dev567518.app536713;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Display measures for sizing grids.
 */
final class DisplayHelper {

	private DisplayHelper() {
	}

	/**
	 * The width that a grid's default column count is meant for: the screen's shorter side, as a
	 * device held upright shows it.
	 */
	static int getReferenceWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Columns adjust when the screen is held sideways, the only case where it is wider than the
	 * reference width.
	 */
	static boolean isColumnAdjustmentEnabled(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
