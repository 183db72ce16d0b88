package com.pridelin.pridelin.fragment.appdetail;

import java.util.List;

/**
 * 礼包列表视图数据。
 * 
 */
public final class GameListItem extends BaseItem {
	/**
	 * 是否有更多。
	 */
	int more = 0;
	/**
	 * 更多的URL地址。
	 */
	String moreUrl;
	/**
	 * 礼包列表。
	 */
	List games;

	/**
	 * 礼包列表视图构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	public GameListItem(AppDetailFragment fragment) {
		// more is 0 when nothing further exists, and moreUrl is then empty.
		super(fragment);
	}
}
