/*
 * A ViewPager that asks its parent not to intercept touch events whenever it is touched, so an
 * enclosing scroller cannot take the gesture. The pager still handles the event.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NewViewPage extends ViewPager{
	public NewViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false lets the pager's own touch handling run.
				return false;
			}
		});
	}
}
