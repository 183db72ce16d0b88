/*
 * A CategoryAdapter built from the activity alone; it adds no behaviour of its own.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;

/**
 * TypesFragment's category grid.
 */
final class TypesGridAdapter extends CategoryAdapter {
	TypesGridAdapter(TypesFragment fragment, Activity activity) {
		super(activity);
	}
}
