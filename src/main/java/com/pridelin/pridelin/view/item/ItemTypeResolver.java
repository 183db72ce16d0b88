package com.pridelin.pridelin.view.item;

import java.util.Arrays;

/**
 * Gives the ViewType of a feed view name.
 */
public final class ItemTypeResolver {
	public static ViewType resolve(String name) {
		return ViewType.fromValue(Arrays.asList(ViewTypeNames.names).indexOf(name));
	}
}
