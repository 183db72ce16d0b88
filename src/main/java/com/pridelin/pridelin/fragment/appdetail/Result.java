package com.pridelin.pridelin.fragment.appdetail;

/**
 * 对象解析结果。
 * 
 */
final class Result {
	/**
	 * 对象类型。
	 */
	private String type;
	/**
	 * 显示数据位置。
	 */
	int index;
	/**
	 * 视图数据对象。
	 */
	private BaseItem item;
	/**
	 * App详情Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * 对象解析结果构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	Result(AppDetailFragment fragment) {
		// Type, index and item stay unset until a parser fills them. index defaults to 0, the
		// thumbnail view type.
		this.fragment = fragment;
	}

	/**
	 * @return the item
	 */
	public final BaseItem getItem() {
		return item;
	}

	/**
	 * @param index
	 *            显示数据位置。
	 */
	public final void setIndex(int index) {
		// Parsers pass a ViewType value from 0 to 7.
		this.index = index;
	}

	/**
	 * @param item
	 *            the item to set
	 */
	public final void setItem(BaseItem item) {
		this.item = item;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the type
	 */
	public final String getType() {
		return type;
	}

	/**
	 * @return the index
	 */
	public final int getIndex() {
		return index;
	}
}
