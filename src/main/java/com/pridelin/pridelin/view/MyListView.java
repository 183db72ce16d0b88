/*
 * Builds a ListView on a TintContextWrapper around the given context, and sets a gray tint color
 * on that wrapper in every constructor.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context) {
		super(new TintContextWrapper(context));
		applyTintColor();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(new TintContextWrapper(context), attrs);
		applyTintColor();
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(new TintContextWrapper(context), attrs, defStyle);
		applyTintColor();
	}
	
	/**
	 * The cast holds because every constructor passes a TintContextWrapper to super.
	 */
	private void applyTintColor() {
		int tint_color_gray = Color.parseColor("#B6B7B9");
		((TintContextWrapper)getContext()).setTintColor(tint_color_gray);
	}
	
}
