/*
 * Any other message code is ignored, and 16 is also dropped while the adapter is unset or the
 * fragment has no view.
 */
package com.pridelin.pridelin.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * NewDynamicFragment's messages: 16 refreshes the list.
 */
final class MessageHandler extends Handler {
	final NewDynamicFragment fragment;

	MessageHandler(NewDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 16 && fragment.adapter != null && fragment.getView() != null) {
			fragment.refresh();
		}
	}
}
