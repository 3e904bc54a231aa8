package com.mivorio.dev567518.app536713;

/**
 * Told when a photo cell of a grid is tapped.
 */
public interface ItemClickListener {

	void openPhotoDetail(int position);
}
