package com.pridelin.pridelin.sub;

/**
 * A strategy (攻略) category of a game: server id and name.
 */
public class TypeItem {
	public long id;
	public String title;
}
