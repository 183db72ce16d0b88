/*
 * Main-thread handler that toggles the fragment's header text. Message what 1 hides it, what 2
 * shows it, and any other code is ignored.
 */
package com.pridelin.pridelin.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class NativeGameMessageHandler extends Handler {
	final NativeGameMangerFragment fragment;

	NativeGameMessageHandler(NativeGameMangerFragment nativegamemangerfragment) {
		super();
		fragment = nativegamemangerfragment;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			fragment.headerText.setVisibility(View.GONE);
			break;
		case 2:
			fragment.headerText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
