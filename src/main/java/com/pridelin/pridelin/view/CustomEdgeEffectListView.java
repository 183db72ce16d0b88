/*
 * List view that, when built with attributes, runs on a TintContextWrapper tinted #B6B7B9, and
 * that swallows an IllegalArgumentException from the superclass's touch handling.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomEdgeEffectListView extends ListView {

    public CustomEdgeEffectListView(Context context) {
        // The cast selects the two-argument superclass constructor, so this path gets no tint
        // wrapper.
        super(context, (AttributeSet) null);
    }

    public CustomEdgeEffectListView(Context context, AttributeSet attrs) {
        super(new TintContextWrapper(context), attrs);

        int edgeGlowColor = Color.parseColor("#B6B7B9");
        TintContextWrapper contextWrapper = (TintContextWrapper) getContext();
        contextWrapper.setTintColor(edgeGlowColor);
    }

    public CustomEdgeEffectListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean touchEvent = false;
        try{
            touchEvent = super.onInterceptTouchEvent(ev);
        }catch(IllegalArgumentException e){
        }
        // After a caught exception the event is reported as not intercepted; onTouchEvent likewise
        // reports it as not handled.
        return touchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touchEvent = false;
        try{
            touchEvent = super.onTouchEvent(ev);
        }catch(IllegalArgumentException e){
        }
        return touchEvent;
    }
}
