/*
 * When the fragment's popup window closes, clears the logout button's selected state, so it stops
 * looking pressed.
 */
package com.pridelin.pridelin.fragment;

import android.widget.PopupWindow;

final class MoreDismissListener implements PopupWindow.OnDismissListener {
	final MyMoreFragment fragment;

	MoreDismissListener(MyMoreFragment mymorefragment) {
		super();
		fragment = mymorefragment;
	}

	@Override
	public final void onDismiss() {
		fragment.logoutButton.setSelected(false);
	}
}
