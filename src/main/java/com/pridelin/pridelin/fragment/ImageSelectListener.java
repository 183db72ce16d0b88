package com.pridelin.pridelin.fragment;

import java.io.File;

/**
 * What the photo picker's grid (MultiImageSelectorFragment) tells its activity: a picture chosen or
 * let go (by path), or a photo just taken.
 */
public interface ImageSelectListener {

	void onImageSelected(String path);

	void onImageDeselected(String path);

	void onImageCaptured(File path);
}
