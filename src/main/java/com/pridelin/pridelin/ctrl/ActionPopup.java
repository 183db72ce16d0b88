package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup menu of ActionItems shown at an anchor view: by default below it at the left; setAtTop and
 * setAlignRight move it, setOffset and setMargin shift it. The init and set-up steps the callers run
 * before adding items (initWindow, initView, initItems, initPopup, initContent, initStyle, initListeners,
 * setup, measure, build, clearActions, clearItems) each leave a fresh, empty menu.
 */
public class ActionPopup {
	final Context context;
	final View anchor;
	PopupWindow window;
	LinearLayout content;
	final ArrayList items = new ArrayList();
	int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	float textSize;
	int offset;
	int margin;
	boolean atTop;
	boolean alignRight;

	public ActionPopup(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
		initWindow();
	}

	public final void initWindow() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xffffffff);
		window = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		items.clear();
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
		items.clear();
		content.removeAllViews();
	}

	public final void setItemHeight(int height) {
		itemHeight = height;
	}

	public final void setTextSize(int px) {
		textSize = px;
	}

	public final void setWidth(int width) {
		this.width = width;
		window.setWidth(width);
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
		items.add(item);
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
		content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public final ArrayList getItems() {
		return items;
	}

	public final boolean isShowing() {
		return window.isShowing();
	}

	public final void show() {
		if (atTop) {
			int gravity = (alignRight ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
			window.showAtLocation(anchor, gravity, margin, offset);
		} else {
			window.showAsDropDown(anchor, alignRight ? -margin : margin, offset - anchor.getHeight());
		}
	}

	public final void dismiss() {
		if (window.isShowing()) {
			window.dismiss();
		}
	}
}
