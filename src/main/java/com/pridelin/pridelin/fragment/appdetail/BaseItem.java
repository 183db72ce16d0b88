package com.pridelin.pridelin.fragment.appdetail;

/**
 * 视图数据基础类。 视图数据都继承此基础类。
 * 
 */
public class BaseItem {

	/**
	 * 响应的Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * 视图数据基础类构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	public BaseItem(AppDetailFragment fragment) {
		// Every item keeps the fragment it was built for. EmptyItem passes null here.
		this.fragment = fragment;
	}
}
