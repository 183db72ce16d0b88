package com.pridelin.pridelin.sub;

/**
 * A strategy (攻略) category of a game: server id, name and picture.
 */
public class TypeItem {
	public long id;
	public String title;
	public String thumbnail;
}
