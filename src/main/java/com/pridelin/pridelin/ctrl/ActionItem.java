package com.pridelin.pridelin.ctrl;

import android.view.View;

/**
 * One entry of an ActionPopup: view.ActionItem's title and what a click does.
 */
public class ActionItem extends com.pridelin.pridelin.view.ActionItem {

	public String getTitle() {
		return title;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
}
