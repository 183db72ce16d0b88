/*
 * Scroll view that never scrolls by itself toward a focused child and does not intercept a drag
 * that is mostly horizontal, leaving it to its children. The two-argument constructor also wraps
 * the context in a TintContextWrapper tinted #B6B7B9 and reads the touch slop; the other
 * constructors do neither.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView with a tinted edge glow that leaves mostly horizontal drags
 * to its children.
 */
public class CustomEdgeEffectScrollView extends ScrollView {
	
	public CustomEdgeEffectScrollView(Context context) {
		super(context);
	}

	private float downX, downY;
	private int activePointerId = -1;
	/**
	 * Stays 0 unless the two-argument constructor ran; at 0, any horizontal move larger than the
	 * vertical one counts as horizontal.
	 */
	private int touchSlop;

	// Never scroll by itself to bring a focused child on screen.
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean returned = false;
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				activePointerId = MotionEventCompat.getPointerId(event, 0);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (activePointerId != -1) {
					final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
					final float x = MotionEventCompat.getX(event, pointerIndex);
					final float y = MotionEventCompat.getY(event, pointerIndex);

					final float dx = x - downX;
					final float dy = y - downY;
					final float absDx = Math.abs(dx);
					final float absDy = Math.abs(dy);
					
					if (absDx > touchSlop && absDx > absDy) {
						// Returns false without calling super so the child keeps the gesture; with
						// a slop of 16, a move of 30 across and 10 down is left to the child.
						return returned;
					}
				}
				break;
			}
			}
			
			returned = super.onInterceptTouchEvent(event);
			
		} catch (Exception e) {}
		
		// Any exception thrown above is reported as not intercepting.
		return returned;
	}

	public CustomEdgeEffectScrollView(Context context, AttributeSet attrs) {
        super(new TintContextWrapper(context), attrs);
        
        int edgeGlowColor = Color.parseColor("#B6B7B9");
        TintContextWrapper contextWrapper = (TintContextWrapper) getContext();
        contextWrapper.setTintColor(edgeGlowColor);
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
	
	public CustomEdgeEffectScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
