package com.pridelin.pridelin.fragment.appdetail;

import java.util.List;

/**
 * App列表视图数据。
 * 
 */
public class AppListItem extends AppDetailItem {
	/**
	 * 数据。
	 */
	List list;
	
	/**
	 * 构造一个App列表视图项数据。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	public AppListItem(AppDetailFragment fragment) {
		// The list stays null until setList is called. AppListParser sets it only when there are
		// three or more games.
		super(fragment);
	}
	
	/**
	 * 设置数据。
	 * 
	 * @param list
	 *            数据。
	 */
	public final void setList(List list) {
		this.list = list;
	}

	/**
	 * 获取数据。
	 * 
	 * @return App列表。
	 */
	public final List getList() {
		return list;
	}
}
