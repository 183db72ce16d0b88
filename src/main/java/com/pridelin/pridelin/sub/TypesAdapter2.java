package com.pridelin.pridelin.sub;

import android.app.Activity;

/**
 * TypesFragment's category grid.
 */
final class TypesAdapter2 extends CategoryAdapter {
	TypesAdapter2(TypesFragment fragment, Activity activity) {
		super(activity);
	}
}
