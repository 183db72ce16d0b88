package com.pridelin.pridelin.fragment.appdetail;

/**
 * The values mirror DataType. Parsers map DataType to ViewType by number, so both enums must
 * change together.
 */
enum ViewType {
	/**
	 * 缩略图。
	 */
	VIEW_TYPE_THUMBNAIL(0),
	/**
	 * 包名。
	 */
	VIEW_TYPE_PACKAGE(1),
	/**
	 * 描述。
	 */
	VIEW_TYPE_DESCRIPTION(2),
	/**
	 * 标签。
	 */
	VIEW_TYPE_LABEL(3),
	VIEW_TYPE_THREE(4),
	/**
	 * 编辑推荐。
	 */
	VIEW_TYPE_EDITOR(5),
	VIEW_TYPE_SPECIAL(6),
	/**
	 * 版本。
	 */
	VIEW_TYPE_VERSION(7);

	int value;

	/**
	 * 枚举构造器。
	 * 
	 * @param value
	 *            数值。
	 */
	private ViewType(int value) {
		this.value = value;
	}

	/**
	 * 从数值获取枚举。
	 * 
	 * @param value
	 *            数值。
	 * @return 枚举。
	 */
	static ViewType fromValue(int value) {
		for (ViewType vt : ViewType.values()) {
			if (value == vt.value) {
				return vt;
			}
		}

		// An unknown value falls back to the description type.
		return VIEW_TYPE_DESCRIPTION;
	}

	/**
	 * 获取值。
	 * 
	 * @return 值。
	 */
	final int getValue() {
		return value;
	}
}
