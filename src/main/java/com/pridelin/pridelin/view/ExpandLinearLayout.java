/*
 * Keeps a text view at a fixed two-line height with expand and collapse indicators below it, and
 * animates its height between that and the full text height. expand measures the full height at
 * the current width and animates up to it; collapse switches the indicators at once and animates
 * down to the two-line height, or just sets that height when already collapsed. The expanded flag
 * changes before each animation starts, so a repeated call during an animation does nothing.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text block that shows two lines when collapsed and its whole text when expanded; the height
 * change is animated, and an indicator under the text tells which way a tap will go.
 */
public class ExpandLinearLayout extends LinearLayout {
	/**
	 * Collapsed height is this many line heights plus the text view's top and bottom padding, e.g.
	 * 2 × 20 px + 0 = 40 px.
	 */
	private static final int COLLAPSED_LINES = 2;
	final TextView contentView;
	final TextView expandIndicator;
	final TextView collapseIndicator;
	private boolean expanded;

	public ExpandLinearLayout(Context context) {
		this(context, null);
	}

	public ExpandLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		contentView = new TextView(context);
		contentView.setTextColor(0xFF888888);
		// The height is taken from the default line height when the view is built; a later text
		// size change only counts once collapse recomputes it.
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, getCollapsedHeight()));
		expandIndicator = indicator(context, "展开");
		collapseIndicator = indicator(context, "收起");
		// Only the expand indicator shows at first, matching the collapsed start.
		collapseIndicator.setVisibility(View.GONE);
	}

	private TextView indicator(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(0xFF888888);
		view.setGravity(Gravity.RIGHT);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	private int getCollapsedHeight() {
		return contentView.getLineHeight() * COLLAPSED_LINES + contentView.getPaddingTop()
				+ contentView.getPaddingBottom();
	}

	public void setContent(CharSequence text) {
		contentView.setText(text);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void expand() {
		if (expanded)
			return;
		expanded = true;
		// Exact current width with unbounded height gives the height of the whole text; getWidth
		// is 0 before the first layout pass.
		contentView.measure(MeasureSpec.makeMeasureSpec(contentView.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Target height is the measured full height, start height the current one.
		Animation animation = new ExpandAnimation(this, contentView.getMeasuredHeight(), contentView.getHeight(), contentView);
		animation.setDuration(300);
		animation.setAnimationListener(new ExpandEndListener(this));
		contentView.startAnimation(animation);
	}

	/** Collapses with an animation when expanded, else only sets the collapsed height. */
	public void collapse() {
		// The indicators switch before any animation, in both branches below.
		expandIndicator.setVisibility(View.VISIBLE);
		collapseIndicator.setVisibility(View.GONE);
		if (!expanded) {
			contentView.getLayoutParams().height = getCollapsedHeight();
			contentView.requestLayout();
			return;
		}
		expanded = false;
		// Arguments are the collapsed target height, then the current height.
		Animation animation = new CollapseAnimation(this, contentView, getCollapsedHeight(), contentView.getHeight());
		animation.setDuration(300);
		animation.setAnimationListener(new ToggleEnabledListener(this));
		contentView.startAnimation(animation);
	}
}
