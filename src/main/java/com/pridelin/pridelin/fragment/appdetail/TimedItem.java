package com.pridelin.pridelin.fragment.appdetail;

/**
 * 计时显示的视图项数据。
 * 
 */
public final class TimedItem extends BaseItem {
	/**
	 * 数据。
	 */
	String text;
	/**
	 * 数据。
	 */
	long value;

	/**
	 * 计时显示视图对象构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	public TimedItem(AppDetailFragment fragment) {
		// text and value stay unset until a caller assigns them.
		super(fragment);
	}
}
