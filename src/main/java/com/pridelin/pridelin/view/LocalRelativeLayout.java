/*
 * Records where the latest touch event reached this layout and exposes the vertical position
 * through a getter. RelativeLayout still does the touch handling itself.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LocalRelativeLayout extends RelativeLayout {

    int lastTouchY;
    int lastTouchX;

    public LocalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final int getLastTouchY() {
        return lastTouchY;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Coordinates are relative to this view and cut to whole pixels.
        lastTouchX = (int) event.getX();
        lastTouchY = (int) event.getY();
        return super.onTouchEvent(event);
    }

}
