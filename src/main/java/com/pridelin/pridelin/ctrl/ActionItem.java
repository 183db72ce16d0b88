package com.pridelin.pridelin.ctrl;

import android.view.View;

/**
 * One entry of an ActionPopup: a title and what a click does.
 */
public class ActionItem {
	String title;
	View.OnClickListener listener;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public View.OnClickListener getOnClickListener() {
		return listener;
	}
}
