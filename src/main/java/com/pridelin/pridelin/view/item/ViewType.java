package com.pridelin.pridelin.view.item;

/**
 * Row types of the discover list. The first five values are the indexes of their names in
 * ViewTypeNames; VIEW_TYPE_OTHER (the footer) also stands for any unknown value.
 */
public enum ViewType {
	VIEW_TYPE_SLIDER(0),
	VIEW_TYPE_SINGLE(1),
	VIEW_TYPE_THREE(2),
	VIEW_TYPE_AD(3),
	VIEW_TYPE_APPINFO(4),
	VIEW_TYPE_UPDATE(5),
	VIEW_TYPE_OTHER(100);

	private final int value;

	private ViewType(int value) {
		this.value = value;
	}

	public static ViewType fromValue(int value) {
		for (ViewType type : values()) {
			if (type.value == value)
				return type;
		}
		return VIEW_TYPE_OTHER;
	}

	public int getValue() {
		return value;
	}
}
