package com.pridelin.pridelin.view.item;

/**
 * The "view" names of the discover feed; a name's index is its ViewType value and picks its
 * parser.
 */
public final class ViewTypeNames {
	public static final String[] names = { "banner", "single", "multiple", "ad", "list" };
}
