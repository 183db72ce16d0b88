package com.pridelin.pridelin.member;

/**
 * A game category tile: its icon, name and server category id.
 */
public class CategoryItem {
	public int icon;
	public String title;
	public long id;

	public CategoryItem(int icon, String title, long id) {
		this.icon = icon;
		this.title = title;
		this.id = id;
	}
}
