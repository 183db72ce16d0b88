/*
 * Opens GiftPopupActivity for the clicked row's gift, using moreAvailable as a lock. The click
 * clears it and posts an empty message to the fragment's handler one second later. Taps while it
 * is false do nothing.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.activity.GiftPopupActivity;
import com.pridelin.pridelin.member.GiftInfo;

final class GiftItemClickListener implements View.OnClickListener{
    final GiftAdapter adapter;
    private final GroupItemHolder holder;

    GiftItemClickListener(final GiftAdapter adapter, final GroupItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        if (this.adapter.fragment.moreAvailable) {
            this.adapter.fragment.moreAvailable = false;
            // The gift is looked up in fragment.items by the position last bound to this holder.
            GiftPopupActivity.start(adapter.fragment.getActivity(), (GiftInfo)adapter.fragment.items.get(holder.position));
            adapter.fragment.handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
