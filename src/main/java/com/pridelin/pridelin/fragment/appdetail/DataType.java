package com.pridelin.pridelin.fragment.appdetail;

/**
 * Values 0–7 match ViewType one to one, and each value also indexes AppDetailFragment.detailKeys.
 */
enum DataType {
	/**
	 * 缩略图。
	 */
	DATA_TYPE_THUMBNAIL(0),
	/**
	 * 包名。
	 */
	DATA_TYPE_PACKAGE(1),
	/**
	 * 描述。
	 */
	DATA_TYPE_DESCRIPTION(2),
	/**
	 * 标签。
	 */
	DATA_TYPE_LABEL(3),
	DATA_TYPE_THREE(4),
	/**
	 * 编辑推荐。
	 */
	DATA_TYPE_EDITOR(5),
	DATA_TYPE_SPECIAL(6),
	/**
	 * 版本。
	 */
	DATA_TYPE_VERSION(7);

	/**
	 * 数值。
	 */
	int value;
	/**
	 * 名称。
	 */
	String label;

	/**
	 * 枚举构造器。
	 * 
	 * @param value
	 *            数值。
	 */
	private DataType(int value) {
		this.value = value;
		// This runs during enum initialisation, so detailKeys needs at least eight entries by
		// then.
		this.label = AppDetailFragment.detailKeys[value];
	}

	/**
	 * 从名称获取枚举。
	 * 
	 * @param type
	 *            名称。
	 * @return 枚举。
	 */
	public static DataType fromLabel(String type) {
		for (DataType dt : DataType.values()) {
			if (dt.label.equals(type)) {
				return dt;
			}
		}

		// An unmatched or null label falls back to the description type.
		return DATA_TYPE_DESCRIPTION;
	}

	/**
	 * 获取值。
	 * 
	 * @return 值。
	 */
	final int getValue() {
		return this.value;
	}
}
