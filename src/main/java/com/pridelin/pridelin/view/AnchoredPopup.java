/*
 * Builds a drop-down menu as a vertical column: a white ▲ text arrow on top and a white list of
 * item rows below, shown under the anchor with a set width and vertical offset. initContentView
 * creates both parts, so it has to run before setShowArrow and addActionItem, which use them. An
 * ActionItem's title, colour, icon, enabled flag and listener are read once when it is added, so
 * later changes to the item do not reach its row. The popup window, anchor and background drawable
 * are the base class's fields.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu popup shown under its anchor view: a column of ActionItems, with an arrow pointing at the
 * anchor unless setShowArrow(false).
 */
public class AnchoredPopup extends BasePopup {
	protected final Context context;
	protected LinearLayout itemsLayout;
	private TextView arrowView;
	private int verticalOffset;
	/**
	 * WRAP_CONTENT unless setPopupWidth gives a pixel width or another LayoutParams constant; it
	 * is applied only in show.
	 */
	private int popupWidth = LinearLayout.LayoutParams.WRAP_CONTENT;

	public AnchoredPopup(Context context, View anchorView) {
		super(anchorView);
		this.context = context;
	}

	public void setVerticalOffset(int offset) {
		verticalOffset = offset;
	}

	public void setPopupWidth(int width) {
		popupWidth = width;
	}

	/** Builds an empty menu as the popup's content. */
	public void initContentView() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		arrowView = new TextView(context);
		arrowView.setText("▲");
		arrowView.setTextColor(Color.WHITE);
		arrowView.setGravity(Gravity.CENTER_HORIZONTAL);
		root.addView(arrowView);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setBackgroundColor(Color.WHITE);
		root.addView(itemsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	public void setShowArrow(boolean show) {
		arrowView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOutsideTouchable(boolean touchable) {
		popupWindow.setOutsideTouchable(touchable);
	}

	public void setFocusable(boolean focusable) {
		popupWindow.setFocusable(focusable);
	}

	public void initPopupWindow() {
		// A transparent background shows the white arrow and items without a frame around them.
		backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
		configurePopup();
	}

	public void addActionItem(ActionItem item) {
		TextView view = new TextView(context);
		// 12dp converted to pixels for the screen density, e.g. 36 px at density 3; the right side
		// gets twice that.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		view.setPadding(padding, padding, padding * 2, padding);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setText(item.title);
		view.setTextColor(item.titleColor);
		view.setCompoundDrawablePadding(padding);
		view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		view.setEnabled(item.enabled);
		view.setOnClickListener(item.onClickListener);
		itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void show() {
		popupWindow.setWidth(popupWidth);
		// An x offset of 0 lines the popup up with the anchor's left edge, and verticalOffset
		// moves it down, or up when negative.
		popupWindow.showAsDropDown(anchorView, 0, verticalOffset);
	}
}
