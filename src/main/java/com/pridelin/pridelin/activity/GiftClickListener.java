/*
 * Click handler bound to one gift row; each click opens the gift popup screen for the gift
 * captured at construction, with the adapter's activity as context.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.member.GiftInfo;

final class GiftClickListener implements View.OnClickListener {

    final MyGiftAdapter adapter;
    private final GiftInfo gift;

    GiftClickListener(MyGiftAdapter adapter, GiftInfo gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public final void onClick(View v) {
        GiftPopupActivity.start(this.adapter.activity.self, this.gift);
    }
}
