/*
 * Horizontal scroll view whose two-argument constructor hands the superclass a TintContextWrapper
 * and sets its tint color to #B6B7B9; the other constructors pass the context unchanged.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomEdgeEffectHorizontalScrollView extends HorizontalScrollView{
	
   public CustomEdgeEffectHorizontalScrollView(Context context){
	   super(context);
   }
	
   public CustomEdgeEffectHorizontalScrollView(Context context,AttributeSet set){
		super(new TintContextWrapper(context), set);

		 int edgeGlowColor = Color.parseColor("#B6B7B9");
		 // getContext returns the wrapper given to super, so this cast holds only in this
		 // constructor.
		 TintContextWrapper contextWrapper = (TintContextWrapper) getContext();
		 contextWrapper.setTintColor(edgeGlowColor);
		}
	public CustomEdgeEffectHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
