/*
 * Builds a new row for every position and ignores convertView, so no state carries from one gift
 * to the next. Whether a gift was received is looked up by id in the fragment's extraData; that
 * one lookup decides both the code line and the claim button. Claims go to fragment.collectGift,
 * and row clicks open GiftDetailActivity with the fragment's title.
 */
package com.pridelin.pridelin.gamedownload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.sub.DataListAdapter;
import com.pridelin.pridelin.sub.GiftDetailActivity;

/**
 * GiftSubFragment's rows: the gift, what is left of it, and its code once received, else a claim
 * button; a click opens the gift's detail.
 */
final class GiftAdapter extends DataListAdapter {
	final GiftSubFragment fragment;
	final Context context;

	GiftAdapter(GiftSubFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GiftInfo gift = (GiftInfo) data.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(0xffffffff);
		// A null extraData counts as nothing received; ids are boxed with Long.valueOf to match
		// the map's keys.
		GiftInfo received = fragment.extraData == null ? null : (GiftInfo) fragment.extraData.get(Long.valueOf(gift.id));
		// Name "A", 3 of 10 left and code "XY" give "A\n剩余 3/10\n兑换码：XY"; without a received entry
		// the text stops after the count.
		String text = gift.name + "\n剩余 " + gift.remaining + "/" + gift.total
				+ (received != null ? "\n兑换码：" + received.code : "");
		row.addView(AppRowViews.textRow(context, null, text),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Only unreceived gifts get the claim button; received ones show their code instead.
		if (received == null) {
			Button claim = new Button(context);
			claim.setText("领取");
			claim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.collectGift(gift);
				}
			});
			row.addView(claim);
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GiftDetailActivity.start(fragment.getActivity(), gift, fragment.title);
			}
		});
		return row;
	}
}
