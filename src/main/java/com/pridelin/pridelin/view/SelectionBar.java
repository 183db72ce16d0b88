package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Selection title of an action mode: the button shows the title (e.g. the selected count), and a
 * tap on it opens a one-entry menu under the anchor (select all or deselect all) whose tap goes
 * to the listener.
 */
public class SelectionBar implements View.OnClickListener {
	final Button button;
	final View anchor;
	final TextView menuItem;
	final PopupWindow popup;
	final View.OnClickListener listener;

	public SelectionBar(Context context, Button button, View.OnClickListener listener, View anchor) {
		this.button = button;
		this.anchor = anchor;
		this.listener = listener;
		menuItem = new TextView(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		menuItem.setPadding(padding, padding, padding, padding);
		menuItem.setBackgroundColor(0xFFFFFFFF);
		menuItem.setTextColor(0xFF1F1F1F);
		menuItem.setOnClickListener(this);
		popup = new PopupWindow(menuItem, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		button.setOnClickListener(this);
	}

	public void setTitle(CharSequence title) {
		button.setText(title);
	}

	public void setButtonText(CharSequence text) {
		menuItem.setText(text);
	}

	@Override
	public void onClick(View view) {
		if (view == button) {
			popup.showAsDropDown(anchor);
		} else {
			popup.dismiss();
			listener.onClick(view);
		}
	}
}
