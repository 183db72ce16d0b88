package com.pridelin.pridelin.sub;

import android.view.View;

import com.pridelin.pridelin.member.GiftInfo;

/**
 * A kind of the gift opens that kind's own detail.
 */
final class GiftItemClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
	final GiftInfo gift;

	GiftItemClickListener(GiftDetailActivity activity, GiftInfo gift) {
		this.activity = activity;
		this.gift = gift;
	}

	@Override
	public void onClick(View v) {
		GiftDetailActivity.start(activity, gift, gift.name);
	}
}
