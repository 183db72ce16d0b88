package com.pridelin.pridelin.fragment.appdetail;

/**
 * 关键词视图数据。
 * 
 */
public final class KeywordsItem extends BaseItem {
	/**
	 * 关键字数组。
	 */
	KeywordEntry[] keywords;

	/**
	 * 关键词视图数据构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	public KeywordsItem(AppDetailFragment fragment) {
		// KeywordParser only publishes this item with a non-empty keywords array.
		super(fragment);
	}
}
