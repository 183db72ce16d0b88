/*
 * Gives every picker cell an inset of half the space on each side, so two neighbouring cells sit
 * one full space apart.
 */
package com.pridelin.pridelin.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the photo picker's cells.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	final MultiImageSelectorFragment fragment;
	final int space;

	GridSpacingDecoration(MultiImageSelectorFragment fragment, int space) {
		this.fragment = fragment;
		this.space = space;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Integer division: a space of 5 gives 2 per side, so neighbours end up 4 apart.
		int half = space / 2;
		outRect.set(half, half, half, half);
	}
}
