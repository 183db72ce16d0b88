package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Page indicator: one dot per page, the dot of the current page selected. The dots are the
 * children declared in the layout (init) or are built by setCount or setViewPager.
 */
public class IndicatorLinearLayout extends LinearLayout {
	int indicatorCount;

	public IndicatorLinearLayout(Context context) {
		super(context);
	}

	public IndicatorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the children of the layout as the dots. */
	public void init() {
		indicatorCount = getChildCount();
		selectIndicator(0);
	}

	/** Without dots yet, makes one per page of the pager's adapter. */
	public void setViewPager(ViewPager pager) {
		pager.setOnPageChangeListener(new IndicatorPageListener(this));
		if (indicatorCount == 0 && pager.getAdapter() != null)
			setCount(pager.getAdapter().getCount());
	}

	public void setCount(int count) {
		removeAllViews();
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			StateListDrawable dot = new StateListDrawable();
			dot.addState(new int[] { android.R.attr.state_selected }, oval(0xFFFFFFFF, size));
			dot.addState(new int[0], oval(0x80FFFFFF, size));
			View view = new View(getContext());
			view.setBackgroundDrawable(dot);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(view, params);
		}
		indicatorCount = count;
		selectIndicator(0);
	}

	private static GradientDrawable oval(int color, int size) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(color);
		drawable.setSize(size, size);
		return drawable;
	}

	public void selectIndicator(int index) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == index);
	}
}
