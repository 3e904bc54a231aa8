package com.mivorio.dev567518.app536713;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Custom recycler view that detaches the adapter on detachment.
 */
public class DetachingRecyclerView
	extends RecyclerView {

	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Frees connections to the adapter while detaching the view.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the adapter on detach lets the adapter and its views be freed with this view;
		// true also recycles the current views.
		swapAdapter(null, true);
	}
}
