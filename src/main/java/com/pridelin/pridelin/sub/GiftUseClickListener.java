/*
 * Copies info.code as plain text onto the system clipboard, then confirms with a short toast.
 */
package com.pridelin.pridelin.sub;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.member.GiftInfo;

/**
 * The copy button puts the received gift's code on the clipboard.
 */
final class GiftUseClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
	final GiftInfo info;

	GiftUseClickListener(GiftDetailActivity activity, GiftInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// setPrimaryClip replaces whatever the clipboard held. The label "code" only describes the
		// clip and is not part of the pasted text.
		clipboard.setPrimaryClip(ClipData.newPlainText("code", info.code));
		Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
	}
}
