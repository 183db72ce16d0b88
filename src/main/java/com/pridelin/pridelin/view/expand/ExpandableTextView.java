/*
 * Switches a child TextView between 8 lines and no line limit, and turns the child button by 180
 * degrees to match. onFinishInflate must find both children by id before any other method runs.
 * setContent, collapse and clicks all end in update, which touches both views.
 */
package com.pridelin.pridelin.view.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;

/**
 * Text (child expandable_text) that shows at most 8 lines until its button (child
 * expand_collapse) expands it; a second tap collapses it again.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private static final int MAX_COLLAPSED_LINES = 8;
	TextView textView;
	ImageButton button;
	private boolean expanded;

	public ExpandableTextView(Context context) {
		super(context);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		textView = (TextView) findViewById(R.id.expandable_text);
		button = (ImageButton) findViewById(R.id.expand_collapse);
		button.setOnClickListener(this);
		// Applies the collapsed state at once, so freshly inflated text is cut to 8 lines.
		update();
	}

	public void setContent(CharSequence text) {
		textView.setText(text);
		update();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void collapse() {
		expanded = false;
		update();
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		update();
	}

	private void update() {
		textView.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
		button.setRotation(expanded ? 180 : 0);
	}
}
