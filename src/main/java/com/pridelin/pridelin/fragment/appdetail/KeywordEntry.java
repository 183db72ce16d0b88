package com.pridelin.pridelin.fragment.appdetail;

/**
 * 关键词信息。
 * 
 */
final class KeywordEntry {
	/**
	 * 关键词。
	 */
	String keyword;
	/**
	 * 关键词对应的URL地址。
	 */
	String url;

	/**
	 * 所属的Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * 关键词对象构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 * 
	 */
	KeywordEntry(AppDetailFragment fragment) {
		// The keyword and url stay null until KeywordParser fills them from one JSON entry.
		this.fragment = fragment;
	}
}
