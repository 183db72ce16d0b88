package com.pridelin.pridelin.view.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that ScrollerLayout counts as scrolled to its top whatever its own scroll.
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
