/*
 * Logs the user out using the fragment's context, then dismisses the fragment's popup window.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.account.UserAccount;

final class MoreClickListener implements View.OnClickListener {

	final MyMoreFragment fragment;

	MoreClickListener(MyMoreFragment myfragment) {
		fragment = myfragment;
	}

	@Override
	public final void onClick(View view) {
		UserAccount.logout(fragment.context3);
		fragment.popup.dismiss();
	}
}
