package com.pridelin.pridelin.sub;

import android.app.Activity;

/**
 * WebTypesFragment's category grid of online games.
 */
final class WebTypesAdapter extends CategoryAdapter {
	WebTypesAdapter(WebTypesFragment fragment, Activity activity) {
		super(activity);
	}
}
