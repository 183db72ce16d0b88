package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.member.UserInfo;

/**
 * Forwards login and logout broadcasts to the fragment. Intents without an action, or with other
 * actions, are ignored.
 */
public class MyMoreFragment$MyReceiver extends BroadcastReceiver{
	
	final MyMoreFragment fragment;
	
	public MyMoreFragment$MyReceiver(MyMoreFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		if (action.equals(UserAccount.loginSuccessAction)) {
			// If the "_info" extra is missing, info is null and the fragment shows the logged-out
			// look.
			UserInfo info = (UserInfo) intent.getSerializableExtra("_info");
			fragment.updateLoginState(info, true);
		} else if (action.equals(UserAccount.logoutAction)) {
			fragment.updateLoginState(null, false);
		}
	}

};
