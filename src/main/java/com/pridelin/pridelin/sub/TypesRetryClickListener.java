/*
 * Forwards each tap to the fragment's loadTypes, ignoring which view was tapped.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * GongLvFragment's retry button loads the categories again.
 */
final class TypesRetryClickListener implements View.OnClickListener {
	final GongLvFragment fragment;

	TypesRetryClickListener(GongLvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadTypes();
	}
}
