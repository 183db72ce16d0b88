/*
 * RecyclerView built on a TintContextWrapper around the given context, with the wrapper's tint set
 * to grey (#B6B7B9).
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose overscroll edge glow is tinted grey, like CustomEdgeEffectListView.
 */
public class CustomRecyclerView extends RecyclerView {

	public CustomRecyclerView(Context context) {
		this(context, null);
	}

	public CustomRecyclerView(Context context, AttributeSet attrs) {
		// Passing the wrapper to super makes it the view's context, so the cast of getContext
		// below holds.
		super(new TintContextWrapper(context), attrs);
		((TintContextWrapper) getContext()).setTintColor(Color.parseColor("#B6B7B9"));
	}
}
