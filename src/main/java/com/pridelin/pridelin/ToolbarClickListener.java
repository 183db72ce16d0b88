/*
 * A click anywhere on the toolbar view refreshes the current page of the shown GroupFragments; any
 * other fragment type, or none, is ignored.
 */
package com.pridelin.pridelin;

import android.view.View;

import com.pridelin.pridelin.fragment.GroupFragments;

final class ToolbarClickListener implements View.OnClickListener {

	final MainActivity activity;

	ToolbarClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.currentFragment != null && activity.currentFragment instanceof GroupFragments){
			((GroupFragments)activity.currentFragment).refreshCurrentPage();
		}
	}

}
