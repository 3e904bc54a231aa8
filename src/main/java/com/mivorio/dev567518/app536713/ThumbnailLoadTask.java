package com.mivorio.dev567518.app536713;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread, within TextureLimits once those are known, keeps it
 * in the PhotoStateStore and shows it in the view if the view's tag still holds the path.
 */
public class ThumbnailLoadTask
		extends AsyncTask<Void, Void, BitmapDrawable> {

	private final WeakReference<ImageView> imageView;
	private final Context context;
	private final String path;

	public ThumbnailLoadTask(ImageView imageView, String path) {
		this.imageView = new WeakReference<>(imageView);
		this.context = imageView.getContext().getApplicationContext();
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			options.inSampleSize = 1;
			// A limit of 0 is not known yet and bounds nothing, so the size is read only once one
			// is known; then the size is halved until it fits the canvas.
			if (TextureLimits.maxBitmapWidth > 0) {
				options.inJustDecodeBounds = true;
				decode(options);
				options.inJustDecodeBounds = false;
				while (options.outWidth / options.inSampleSize > TextureLimits.maxBitmapWidth
						|| options.outHeight / options.inSampleSize > TextureLimits.maxBitmapHeight) {
					options.inSampleSize *= 2;
				}
			}
			Bitmap bitmap = decode(options);
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable == null) {
			return;
		}
		PhotoStateStore.getInstance(context).putDrawable(path, drawable);
		ImageView view = imageView.get();
		if (view != null && path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
