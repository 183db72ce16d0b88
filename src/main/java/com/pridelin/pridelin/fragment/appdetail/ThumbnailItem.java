package com.pridelin.pridelin.fragment.appdetail;

/**
 * 缩略图视图数据。
 * 
 */
public final class ThumbnailItem extends BaseItem {
	/**
	 * 缩略图链接数组。
	 */
	String thumbnails[];
	/**
	 * 大图资源链接。
	 */
	String resources[];
	/**
	 * 缩略图宽度。
	 */
	int[] widths;
	/**
	 * 缩略图高度。
	 */
	int[] heights;

	/**
	 * 缩略图视图构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	public ThumbnailItem(AppDetailFragment fragment) {
		// ThumbnailParser fills these arrays together, and they have equal length there.
		super(fragment);
	}
}
