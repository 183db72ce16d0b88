/*
 * A TextView whose constructor switches the typeface to the sans-serif-light family at normal
 * style, replacing any typeface set through XML attributes.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoLightTextView extends TextView {
	Context context;

	public RobotoLightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
	}
}
