/*
 * A circular avatar view built on CircleImageView. The constructor sets an opaque white border
 * whose pixel width comes from a dimension resource. onDraw paints only the filled circle and the
 * border ring, using radius, borderRadius, imagePaint and borderPaint from the superclass, and
 * skips drawing when there is no drawable or only a ColorDrawable. Each image setter calls through
 * to the superclass, then sets a background when showPlaceholder is true.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.pridelin.pridelin.R;

public class NewCommentHeadView extends CircleImageView{

	int borderWidth2=0;
	/**
	 * Defaults to false, so the setters below only add a background once this is turned on.
	 */
	boolean showPlaceholder=false;
	
	public NewCommentHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int offset=context.getResources().getDimensionPixelOffset(R.dimen.padding_offert_head);
		borderColor=0xFFFFFFFF;
		// A nonzero width is what makes onDraw paint the border circle.
		borderWidth=offset;
		borderWidth2 = context.getResources().getDimensionPixelSize(R.dimen.border_size);
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {

		if (getDrawable() == null || getDrawable() instanceof ColorDrawable) {
			return; // couldn't do shape yet
		}

		float w = getWidth();
		float h = getHeight();

		canvas.drawCircle(w / 2, h / 2, radius, imagePaint);

		// border:
		if (borderWidth != 0) {
			canvas.drawCircle(w / 2, h / 2, borderRadius, borderPaint);
		}
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		// Replaces the image with icon_outer_head before applying the requested background.
		setImageResource(R.drawable.icon_outer_head);
		super.setBackgroundResource(resid);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (showPlaceholder) {
			setBackgroundColor(R.drawable.icon_outer_head);
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (showPlaceholder) {
			setBackgroundColor(R.drawable.icon_outer_head);
		}
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (showPlaceholder) {
			setBackgroundColor(R.drawable.icon_outer_head);
		}
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (showPlaceholder) {
			setBackgroundColor(R.drawable.icon_outer_head);
		}
	}
}
