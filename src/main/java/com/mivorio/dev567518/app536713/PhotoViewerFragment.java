package com.mivorio.dev567518.app536713;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo detail: the photo of an asset, loaded through Glide with the store's
 * cached drawable shown meanwhile, its title, and its caption shown or hidden. The photo opens the
 * activity's context menu.
 */
public class PhotoViewerFragment
		extends Fragment {

	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	private PhotoStateStore store;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionVisible, PhotoStateStore store) {
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.store = store;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_page, container, false);
		Bundle args = getArguments();
		String path = args.getString(ARG_PATH);
		// A page that the system recreated was handed no store.
		if (store == null) {
			store = PhotoStateStore.getInstance(getContext());
		}

		ImageView photo = view.findViewById(R.id.photo);
		Glide.with(this)
				.load(Uri.parse("file:///android_asset/" + path))
				.placeholder(store.getDrawable(path, null))
				.into(photo);
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
		return view;
	}

	/**
	 * Shows or hides the caption, fading it when animated; a page without its view yet shows the
	 * state once it has one.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		if (captionView == null) {
			return;
		}
		if (animate) {
			AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionView.startAnimation(fade);
		}
		captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
