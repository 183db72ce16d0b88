/*
 * Passes each item's offset calculation to the fragment's applyItemOffsets, so the spacing rules
 * live in the fragment.
 */
package com.pridelin.pridelin.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class FragmentItemDecoration extends RecyclerView.ItemDecoration {
	final BaseFragment fragment;

	public FragmentItemDecoration(BaseFragment baseFragment) {
		this.fragment = baseFragment;
	}

	@Override
	public final void getItemOffsets(Rect rect, View view,
			RecyclerView recyclerView, RecyclerView.State state) {
		// The default call first sets rect to zero, so the fragment always starts from empty
		// offsets.
		super.getItemOffsets(rect, view, recyclerView, state);
		this.fragment.applyItemOffsets(rect, view, recyclerView);
	}
}
