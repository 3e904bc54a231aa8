package com.mivorio.dev567518.app536713;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded photos, keyed by asset path and bounded to an eighth of the
 * app's memory class.
 */
public final class PhotoStateStore {

	private static PhotoStateStore instance;

	private final LruCache<String, BitmapDrawable> drawables;

	private PhotoStateStore(int maxBytes) {
		drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized PhotoStateStore getInstance(Context context) {
		if (instance == null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			instance = new PhotoStateStore(activityManager.getMemoryClass() * 1024 * 1024 / 8);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the path; without one, starts the task (if any) that loads
	 * it and returns null.
	 */
	public BitmapDrawable getDrawable(String path, ThumbnailLoadTask task) {
		BitmapDrawable drawable = drawables.get(path);
		if (drawable == null && task != null) {
			task.execute();
		}
		return drawable;
	}

	void putDrawable(String path, BitmapDrawable drawable) {
		drawables.put(path, drawable);
	}
}
