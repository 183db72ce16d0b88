package com.pridelin.pridelin.fragment.appdetail;

/**
 * 文本值 视图数据。
 * 
 */
public final class ValueItem extends BaseItem {
	/**
	 * 文本。
	 */
	String text;

	/**
	 * 文本值视图数据构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	public ValueItem(AppDetailFragment fragment) {
		// The text stays null until a caller assigns it.
		super(fragment);
	}
}
