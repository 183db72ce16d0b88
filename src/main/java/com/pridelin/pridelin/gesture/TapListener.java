package com.pridelin.pridelin.gesture;

/**
 * Told of a single tap on a TouchImageView.
 */
public interface TapListener {
	void onTap();
}
