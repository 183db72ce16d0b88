/*
 * A ViewPager whose swiping can be switched off with setLocked: while locked, both touch handlers
 * return false, so the pager neither intercepts nor handles gestures. It is built on a
 * TintContextWrapper that gets a gray tint.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPage extends ViewPager {
    private boolean locked = false;

	public MyViewPage(Context context, AttributeSet attrs) {
		// The wrapper must reach super, because the cast below relies on getContext() returning
		// it.
		super(new TintContextWrapper(context), attrs);
		locked = false;
		int tintColor = Color.parseColor("#B6B7B9");
		TintContextWrapper mContext = (TintContextWrapper) getContext();
		mContext.setTintColor(tintColor);

	}

	/**
	 * When Locking is true, you cannot switch between children.
	 */
	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (locked) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
