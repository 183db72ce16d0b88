/*
 * ViewPager built on a TintContextWrapper around the given context, with the wrapper's tint set to
 * grey (#B6B7B9).
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose overscroll edge glow is tinted grey, like CustomEdgeEffectListView.
 */
public class CustomEdgeEffectViewPager extends ViewPager {

	public CustomEdgeEffectViewPager(Context context) {
		this(context, null);
	}

	public CustomEdgeEffectViewPager(Context context, AttributeSet attrs) {
		// The wrapper goes to super so the view keeps it as its context, which is why getContext
		// can be cast back to it below.
		super(new TintContextWrapper(context), attrs);
		((TintContextWrapper) getContext()).setTintColor(Color.parseColor("#B6B7B9"));
	}
}
