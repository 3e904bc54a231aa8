package com.mivorio.dev567518.app536713;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An {@link ImageView} that can auto-generate the width or the height of the
 * view based on the image drawable contained therein.  This view can be marked
 * as following both the width and the height, both of which implies that the
 * view will grow or shrink to maintain the maximum image size while maintaining
 * the drawable aspect ratio.  It can also be marked as following either the
 * width or the height of the image.
 * <p/>
 * An optional Cap may be specified to prevent the generated size from exceeding
 * the bounds of a specified view.  The Cap is taken from the width and height
 * of the ancestor view with the given id, scaled by the width and height ratios.
 */
public class AspectRatioImageView
	extends ImageView {

	/**
	 * If true, the height will be calculated from the width and the image
	 * aspect ratio.
	 */
	private final boolean heightFromWidth;

	/**
	 * If true, the width will be calculated from the height and the image
	 * aspect ratio.
	 */
	private final boolean widthFromHeight;

	/**
	 * Identifier of the view whose dimensions act as a cap.
	 */
	private final int referenceViewId;

	/**
	 * Ratio to multiply by the cap width.
	 */
	private final double widthRatio;

	/**
	 * Ratio to multiply by the cap height.
	 */
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
		// follow is a flag set: bit 1 means height follows width, bit 2 means width follows
		// height, and 3 sets both.
		heightFromWidth = (styledAttributes.getInt(R.styleable.AspectRatioImageView_follow, 0) & 1) == 1;
		widthFromHeight = (styledAttributes.getInt(R.styleable.AspectRatioImageView_follow, 0) & 2) == 2;
		// -1 means no cap view; the cap lookup in onMeasure is skipped for it.
		referenceViewId = styledAttributes.getResourceId(R.styleable.AspectRatioImageView_referenceView, -1);
		widthRatio = styledAttributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = styledAttributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
		styledAttributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int paddingWidth = getPaddingLeft() + getPaddingRight();
		int paddingHeight = getPaddingTop() + getPaddingBottom();
		// Content sizes exclude padding so the aspect ratio applies to the image alone; padding is
		// added back when the spec is built.
		double resolvedWidthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
		double resolvedHeightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

		// With both ratios at 1 the ancestor is never searched, so a reference id alone never caps
		// the size.
		if ((referenceViewId != -1) && ((widthRatio != 1f) || (heightRatio != 1f))) {
			// Walks up to the first ancestor with the id and stops there; the cast assumes every
			// parent up to that one is a View.
			for (View ancestorView = (View) getParent(); ancestorView != null; ancestorView = (View) ancestorView.getParent()) {
				if (ancestorView.getId() == referenceViewId) {
					ViewGroup.LayoutParams layoutParams = ancestorView.getLayoutParams();

					if (layoutParams != null) {
						// An explicit pixel size in the layout params wins over the measured size,
						// which may still be 0 before the ancestor is laid out. E.g. width 600
						// with ratio 0.5 and padding 20 caps the content at 280.
						double capWidth = layoutParams.width > 0 ? layoutParams.width : ancestorView.getMeasuredWidth();
						capWidth *= widthRatio;
						capWidth -= paddingWidth;

						double capHeight = layoutParams.height > 0 ? layoutParams.height : ancestorView.getMeasuredHeight();
						capHeight *= heightRatio;
						capHeight -= paddingHeight;

						// A cap of 0 or less means "unknown" and leaves the spec size unchanged.
						if ((capWidth > 0) && (resolvedWidthSize > capWidth)) {
							resolvedWidthSize = capWidth;
						}

						if ((capHeight > 0) && (resolvedHeightSize > capHeight)) {
							resolvedHeightSize = capHeight;
						}
					}
					break;
				}
			}
		}

		Drawable drawable = getDrawable();

		if (drawable != null) {
			if (heightFromWidth && widthFromHeight) {
				double intrinsicDrawableWidth = drawable.getIntrinsicWidth();
				double intrinsicDrawableHeight = drawable.getIntrinsicHeight();

				if ((intrinsicDrawableWidth > 0) && (intrinsicDrawableHeight > 0)) {
					// The smaller of the two scale factors keeps the whole image inside both
					// limits. E.g. 1000x500 content in 400x400 scales by 0.4, giving 400x200.
					double targetScaleFactor = Math.abs(resolvedWidthSize / intrinsicDrawableWidth);
					targetScaleFactor = Math.min(targetScaleFactor, Math.abs(resolvedHeightSize / intrinsicDrawableHeight));
					// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative
					// sizes.
					int adjustedTargetWidth = (int)((intrinsicDrawableWidth * targetScaleFactor) + 0.5);
					int adjustedTargetHeight = (int)((intrinsicDrawableHeight * targetScaleFactor) + 0.5);
					super.onMeasure(MeasureSpec.makeMeasureSpec(adjustedTargetWidth + paddingWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(adjustedTargetHeight + paddingHeight, MeasureSpec.EXACTLY));
					return;
				}
			} else if (heightFromWidth) {
				double intrinsicDrawableWidth = drawable.getIntrinsicWidth();
				if (intrinsicDrawableWidth > 0) {
					double intrinsicDrawableHeight = drawable.getIntrinsicHeight();
					double targetWidth = resolvedWidthSize;
					int adjustedTargetHeight = (int)((targetWidth * intrinsicDrawableHeight / intrinsicDrawableWidth) + 0.5);
					// Only the height is forced; the width spec passes through unchanged,
					// including its mode.
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(adjustedTargetHeight + paddingHeight, MeasureSpec.EXACTLY));
					return;
				}
			} else if (widthFromHeight) {
				double intrinsicDrawableHeight = drawable.getIntrinsicHeight();
				if (intrinsicDrawableHeight > 0) {
					double intrinsicDrawableWidth = drawable.getIntrinsicWidth();
					double targetHeight = resolvedHeightSize;
					int adjustedTargetWidth = (int)((targetHeight * intrinsicDrawableWidth / intrinsicDrawableHeight) + 0.5);
					// Only the width is forced; the height spec passes through unchanged,
					// including its mode.
					super.onMeasure(MeasureSpec.makeMeasureSpec(adjustedTargetWidth + paddingWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
					return;
				}
			}
		}
		// Reached with no drawable, no follow flag, or a drawable without a positive intrinsic
		// size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
