package com.pridelin.pridelin.view;

/**
 * Told by ResizeRelativeLayout of a height change: the new height and the old one.
 */
public interface ScrollDirectionListener {
	void onScroll(int newHeight, int oldHeight);
}
