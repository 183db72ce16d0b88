/*
 * One search row: viewType picks the layout, and index points into that type's list.
 */
package com.pridelin.pridelin.fragment;

final class ListItem {
	int index;
	final SearchAllFragment fragment;
	int viewType;

	public ListItem(SearchAllFragment fragment, int i, int i2) {
		this.fragment = fragment;
		this.index = i;
		this.viewType = i2;
	}
}
