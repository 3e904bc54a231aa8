package com.mivorio.dev567518.app536713;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Custom grid layout that dynamically adjusts the number of columns based on
 * the dimensions of the enclosing recycler view.
 */
public class ColumnGridLayoutManager
	extends android.support.v7.widget.GridLayoutManager {

	/** The number of span counts, starting from the default one, that are
	 * tried before an optimal column count is established.
	 */
	protected static final int MAX_PLATEAU_LENGTH = 9;

	/**
	 * Span count most recently passed to the {@link #setSpanCount(int)} override.
	 */
	protected int spanCount;

	/**
	 * Reference to the recycler view to which this layout manager is attached.
	 */
	protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

	public ColumnGridLayoutManager(Context context, int columnCount) {
		super(context, columnCount);
	}

	/**
	 * Returns the optimal span count for the recycler view based on the reference
	 * width returned by {@link DisplayHelper#getReferenceWidth(Context)} and the recycler
	 * view width.
	 *
	 * @param defaultSpanCount the span count to start from and to fall back to
	 */
	protected final int computeSpanCount(int defaultSpanCount) {
		RecyclerView recyclerView = this.recyclerView.get();

		// No view is attached before onAttachedToWindow or after onDetachedFromWindow.
		if (recyclerView == null) {
			return defaultSpanCount;
		}

		// Returns the default now and recomputes once the first layout has given the view a width.
		if (recyclerView.getWidth() == 0) {
			// recycler view not yet laid out so defer calculation until later
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
					new RecyclerViewLayoutListener(recyclerView));

			// use specified value for now
			return defaultSpanCount;
		}

		Context context = recyclerView.getContext();
		if (!DisplayHelper.isColumnAdjustmentEnabled(context)) {
			return defaultSpanCount;
		}

		int recyclerViewWidth = recyclerView.getWidth();
		// Target column width is the reference width split over the default span count;
		// defaultSpanCount must be non-zero.
		int medianSpanWidth = DisplayHelper.getReferenceWidth(context)
									  / defaultSpanCount;
		int optimalSpanCount = defaultSpanCount;
		int minimalSpanWidth = Integer.MAX_VALUE;
		int previousSpanWidth = Integer.MAX_VALUE;

		// Tries at most MAX_PLATEAU_LENGTH counts, from the default upward, and never fewer
		// columns than the default.
		for (int offset = 0; offset < MAX_PLATEAU_LENGTH; ++offset) {
			int testSpanCount = defaultSpanCount + offset;
			int spanWidth = recyclerViewWidth / testSpanCount;
			int differenceFromMedian = Math.abs(spanWidth - medianSpanWidth);

			// Keeps the count whose column width is nearest the target; on a tie the smaller count
			// stays. E.g. target 200 and width 1080: 5 columns give 216 (off by 16), 6 give 180
			// (off by 20, loop ends), so 5 is chosen.
			if (differenceFromMedian < minimalSpanWidth) {
				minimalSpanWidth = differenceFromMedian;
				optimalSpanCount = testSpanCount;
			} else if (differenceFromMedian > previousSpanWidth) {
				// if we start getting progressively further away from the median then terminate
				break;
			}
			previousSpanWidth = differenceFromMedian;
		}
		return optimalSpanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		recyclerView = new WeakReference<>(view);
		// spanCount is the default that the constructor passed through setSpanCount; the adjusted
		// count goes to the superclass alone, so that it never becomes the default.
		super.setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerView = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		// Remembered as the default that later recomputations start from.
		this.spanCount = spanCount;
	}

	protected final class RecyclerViewLayoutListener
			implements ViewTreeObserver.OnGlobalLayoutListener {

		/** Reference to the recycler view to which this layout manager is attached.*/
		private RecyclerView recyclerView;

		public RecyclerViewLayoutListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public final void onGlobalLayout() {
			// removeOnGlobalLayoutListener exists only from Jelly Bean; older versions need the
			// deprecated name. Removing first makes the recount run once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(ColumnGridLayoutManager.this.spanCount));
		}
	}
}
