/*
 * A LinearLayout whose measured height is capped at the itemBottomHeight dimension by rewriting
 * the height spec in onMeasure.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pridelin.pridelin.R;

public class NewsBottomLinearLayout extends LinearLayout{
	
	public NewsBottomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxHeight = context.getResources().getDimensionPixelSize(R.dimen.itemBottomHeight);
	}

	int maxHeight = 0;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int newHeightSpec = heightMeasureSpec;
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// Example: cap 48 with an offer of 200 gives a spec of 48 in the same mode; an offer of 30
		// passes unchanged; a cap of 0 disables the limit.
		if(maxHeight > 0 && maxHeight < height){
			int mode = View.MeasureSpec.getMode(heightMeasureSpec);
			newHeightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, mode);
		}
		super.onMeasure(widthMeasureSpec, newHeightSpec);
	}
}
