/*
 * Serves files packaged in the app's assets through content URIs, taking the asset name from the
 * URI path without its leading slash. onCreate caches the context's asset manager, which
 * openAssetFile, openTypedAssetFile and query all use, so it must run before them. Both open
 * methods return a descriptor from the asset manager and turn any IOException into a
 * FileNotFoundException with a localized message. query opens the same asset only to read its
 * length. Every URI is typed as JPEG, and insert, update and delete change nothing.
 */
package com.mivorio.dev567518.app536713;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class is a ContentProvider that opens assets that are packaged with
 * the APK and reports them as JPEG images.
 */
public class FileAssetProvider
		extends ContentProvider {

	/**
	 * Asset manager of the provider's context.
	 */
	private AssetManager assetManager;

	/**
	 * Creates a message that describes a failure to open the file specified in the provided Uri.
	 */
	private static String createOpenFailureMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		// For a URI path such as /photos/a.jpg the asset name is photos/a.jpg.
		String filename = uri.getPath().substring(1);
		if (filename == null) {
			throw new FileNotFoundException(createOpenFailureMessage(uri));
		}
		try {
			// openFd only works for assets stored uncompressed in the package; for a compressed
			// one it throws an IOException, which reaches the caller as FileNotFoundException.
			return assetManager.openFd(filename);
		} catch (IOException ex) {
			throw new FileNotFoundException(createOpenFailureMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		String filename = uri.getPath().substring(1);
		if (filename == null) {
			throw new FileNotFoundException(createOpenFailureMessage(uri));
		}
		try {
			return assetManager.openFd(filename);
		} catch (IOException ex) {
			throw new FileNotFoundException(createOpenFailureMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String filename = uri.getPath().substring(1);
		long fileSize = 0;
		if (filename != null) {
			try {
				AssetFileDescriptor assetFd = assetManager.openFd(filename);
				if (assetFd != null) {
					// The length is read first and the descriptor closed at once, so a failed
					// close still leaves the size known.
					fileSize = assetFd.getLength();
					try {
						assetFd.close();
					} catch (IOException ex) {
						;
					}
				}
			} catch (IOException ex) {
				// A missing or unreadable asset leaves the size at zero, which the cursor below
				// treats as unknown.
				fileSize = 0;
			}
		}

		// the size column is left out when the size is unknown
		MatrixCursor cursor;
		if (fileSize == 0) {
			cursor = new MatrixCursor(new String[]{
					OpenableColumns.DISPLAY_NAME,
					"mime_type",
					"_data"});
			// The display name and _data both hold the last path segment, so photos/a.jpg is
			// reported as a.jpg.
			cursor.addRow(new Object[]{
					uri.getLastPathSegment(),
					"image/jpeg",
					uri.getLastPathSegment()});
		} else {
			cursor = new MatrixCursor(new String[]{
					OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE,
					"mime_type",
					"_data"});
			cursor.addRow(new Object[]{
					uri.getLastPathSegment(),
					fileSize,
					"image/jpeg",
					uri.getLastPathSegment()});
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
