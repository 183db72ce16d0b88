package com.pridelin.pridelin.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of an AnchoredPopup: title, optional icon and title colour, and its click listener.
 */
public class ActionItem {
	protected String title;
	Drawable icon;
	int titleColor = 0xFF1F1F1F;
	boolean enabled = true;
	protected View.OnClickListener onClickListener;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.onClickListener = listener;
	}
}
