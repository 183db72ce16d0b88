package com.pridelin.pridelin;

/**
 * A category picked in TypesFragment: type 101 opens the category categoryId (-1: the web games).
 */
public class TypeSelectEvent {
	public int type;
	public long categoryId;
}
