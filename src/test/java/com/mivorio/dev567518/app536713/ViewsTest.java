/*
 * Measures AspectRatioImageView built from attribute sets with a 100x50 drawable, and checks that
 * MaxTextureSizeLinearLayout copies a hardware canvas's bitmap limits into the static
 * TextureLimits fields.
 */
package com.mivorio.dev567518.app536713;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	/**
	 * Every view gets a 100x50 drawable, a 2:1 ratio, and the reference id pager, which only the
	 * capped case below supplies as an ancestor.
	 */
	private AspectRatioImageView imageView(String follow, String widthRatio) {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.follow, follow)
				.addAttribute(R.attr.referenceView, "@+id/pager")
				.addAttribute(R.attr.widthRatio, widthRatio)
				.build();
		AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
		view.setImageDrawable(new BitmapDrawable(activity.getResources(),
				Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
		return view;
	}

	/**
	 * The width is exact and the height is only an upper bound, so the view chooses its height
	 * within it.
	 */
	private static void measure(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
	}

	@Test
	public void aspectRatioImageViewTakesItsHeightFromItsWidthWithinTheCap() {
		AspectRatioImageView view = imageView("heightFromWidth", "1");
		measure(view, 400, 1000);
		assertEquals(400, view.getMeasuredWidth());
		// 400 wide at 2:1 gives 200 high, which is under the 1000 bound.
		assertEquals(200, view.getMeasuredHeight());

		// Half the width of the ancestor with the reference id caps the width the height follows.
		view = imageView("heightFromWidth", "0.5");
		FrameLayout cap = new FrameLayout(activity);
		cap.setId(R.id.pager);
		cap.setLayoutParams(new FrameLayout.LayoutParams(300, 300));
		cap.addView(view);
		measure(view, 400, 1000);
		// 300 × 0.5 = 150 caps the width, and 150 at 2:1 gives 75.
		assertEquals(75, view.getMeasuredHeight());
	}

	@Test
	public void aspectRatioImageViewFitsBothWaysWithinItsBounds() {
		AspectRatioImageView view = imageView("heightFromWidth|widthFromHeight", "1");
		measure(view, 400, 100);
		// Height from width would be 200 and exceed the 100 bound, so the width follows the height
		// instead: 100 × 2 = 200.
		assertEquals(200, view.getMeasuredWidth());
		assertEquals(100, view.getMeasuredHeight());
	}

	@Test
	public void maxTextureSizeLinearLayoutRecordsAHardwareCanvasOnce() {
		MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
		TextureLimits.maxBitmapWidth = 0;
		// A plain canvas is not hardware accelerated, so nothing is recorded.
		layout.onDraw(new Canvas());
		assertEquals(0, TextureLimits.maxBitmapWidth);

		layout.onDraw(new Canvas() {
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}

			@Override
			public int getMaximumBitmapWidth() {
				return 2048;
			}

			@Override
			public int getMaximumBitmapHeight() {
				return 1024;
			}
		});
		assertEquals(2048, TextureLimits.maxBitmapWidth);
		assertEquals(1024, TextureLimits.maxBitmapHeight);
		// After recording, the layout stops drawing, so the limits are read only once.
		assertTrue(layout.willNotDraw());
		// The limits are static and also read by thumbnail loading, so they are cleared for other
		// tests.
		TextureLimits.maxBitmapWidth = 0;
		TextureLimits.maxBitmapHeight = 0;
	}
}
