package com.pridelin.pridelin;

import android.text.TextUtils;
import android.view.View;

import com.pridelin.pridelin.ctrl.AppUtils;

/**
 * The reader's popup: share the article's title and its mobile (else web) address.
 */
final class ShareClickListener implements View.OnClickListener {
	final NextNewsWebActivity activity;

	ShareClickListener(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String url = TextUtils.isEmpty(activity.mobileUrl) ? activity.newsWebUrl : activity.mobileUrl;
		AppUtils.share(activity, activity.newsTitle, activity.newsTitle + " " + url);
		activity.shareMenu.dismiss();
	}
}
