package com.mivorio.dev567518.app536713;

/**
 * The largest bitmap that the screen's hardware canvas draws, as MaxTextureSizeLinearLayout
 * records it; 0 until a hardware canvas has been drawn.
 */
final class TextureLimits {

	static int maxBitmapWidth;
	static int maxBitmapHeight;

	private TextureLimits() {
	}
}
