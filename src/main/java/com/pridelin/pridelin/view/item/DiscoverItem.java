package com.pridelin.pridelin.view.item;

/**
 * One row of the discover list: the view name it came from, its ViewType value and its model.
 */
public class DiscoverItem {
	public String type;
	public int viewType;
	public BaseItem item;
}
