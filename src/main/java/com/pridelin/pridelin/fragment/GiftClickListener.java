/*
 * Opens GiftPopupActivity for the gift shown in a row when that row is tapped.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.activity.GiftPopupActivity;
import com.pridelin.pridelin.member.GiftInfo;

final class GiftClickListener implements View.OnClickListener {
	final GiftViewHolder holder;

	GiftClickListener(GiftViewHolder giftViewHolder) {
		this.holder = giftViewHolder;
	}

	@Override
	public final void onClick(View v) {
		// holder.position is the index into the fragment's gifts list, which the adapter sets at
		// bind time; it is not the adapter position.
		GiftInfo giftInfo = (GiftInfo)holder.adapter.fragment.gifts.get(this.holder.position);
		GiftPopupActivity.start(holder.adapter.fragment.getActivity(), giftInfo);
	}
}
