package com.mivorio.dev567518.app536713;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager of photos.
 */
public class PhotoViewPager
		extends ViewPager {

	/**
	 * State that belongs to the page on show; the detail screen clears it when another page is
	 * selected.
	 */
	Object pageState;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
