package com.pridelin.pridelin.fragment.appdetail;

/**
 * 文本视图数据。
 * 
 */
public final class TextItem extends BaseItem {
	/**
	 * 文本。
	 */
	String text;

	/**
	 * 文本视图数据构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	public TextItem(AppDetailFragment fragment) {
		// The text comes from the "data" field that TextParser reads.
		super(fragment);
	}
}
