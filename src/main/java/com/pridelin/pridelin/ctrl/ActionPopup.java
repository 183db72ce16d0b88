package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.view.AnchoredPopup;

/**
 * An AnchoredPopup, without arrow, of text-only ActionItems: by default below the anchor at the left;
 * setAtTop and setAlignRight move it, setOffset and setMargin shift it. The init and set-up steps the callers run
 * before adding items (initWindow, initView, initItems, initPopup, initContent, initStyle, initListeners,
 * setup, measure, build, clearActions, clearItems) each leave a fresh, empty menu.
 */
public class ActionPopup extends AnchoredPopup {
	int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	float textSize;
	int offset;
	int margin;
	boolean atTop;
	boolean alignRight;

	public ActionPopup(Context context, View anchor) {
		super(context, anchor);
		initWindow();
	}

	public final void initWindow() {
		initContentView();
		setShowArrow(false);
		initPopupWindow();
		popupWindow.setWidth(width);
	}

	public final void initItems() {
		clearActions();
	}

	public final void initPopup() {
		initWindow();
	}

	public final void initContent() {
		clearActions();
	}

	public final void initStyle() {
		clearActions();
	}

	public final void initListeners() {
		clearActions();
	}

	public final void setup() {
		initWindow();
	}

	public final void measure() {
		clearActions();
	}

	public final void build() {
		clearActions();
	}

	public final void initView() {
		initWindow();
	}

	public final void clearItems() {
		clearActions();
	}

	/** Shows the popup at the anchor's top right corner, top pixels down (below the action bar). */
	public final void setTopOffset(int top) {
		atTop = true;
		alignRight = true;
		offset = top;
	}

	public final void clearActions() {
		itemsLayout.removeAllViews();
	}

	public final void setItemHeight(int height) {
		itemHeight = height;
	}

	public final void setTextSize(int px) {
		textSize = px;
	}

	public final void setWidth(int width) {
		this.width = width;
		popupWindow.setWidth(width);
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setMargin(int margin) {
		this.margin = margin;
	}

	public final void setAtTop() {
		atTop = true;
	}

	public final void setBelowAnchor() {
		atTop = false;
	}

	public final void setAlignRight() {
		alignRight = true;
	}

	public final void addItem(ActionItem item) {
		TextView view = new TextView(context);
		view.setText(item.getTitle());
		view.setTextColor(0xff333333);
		view.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		view.setPadding(pad, 0, pad, 0);
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		view.setMinHeight(itemHeight > 0 ? itemHeight : pad * 4);
		view.setOnClickListener(item.getOnClickListener());
		itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public final void show() {
		if (atTop) {
			int gravity = (alignRight ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
			popupWindow.showAtLocation(anchorView, gravity, margin, offset);
		} else {
			popupWindow.showAsDropDown(anchorView, alignRight ? -margin : margin, offset - anchorView.getHeight());
		}
	}
}
