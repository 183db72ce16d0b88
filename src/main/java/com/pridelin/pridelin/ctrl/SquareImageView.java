/*
 * An ImageView that is always measured as a square. After the normal measurement, its height is
 * replaced by its measured width, so the height spec has no effect on the final size. Drawing is
 * left entirely to ImageView.
 */
package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	
	
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		
		this.getWidth();
		this.getDrawable();
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the measured width is used as height too, keeping the view square
		int p = this.getMeasuredWidth();
		this.getMeasuredHeight();
		// A width of 300 gives a 300 by 300 view, whatever height the parent offered.
		setMeasuredDimension(p, p);
	}
}
