package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.activity.GiftPopupActivity;
import com.pridelin.pridelin.member.GiftInfo;

/**
 * Shows the gift popup without a tag check, so a null tag goes straight to GiftPopupActivity.start.
 */
final class GiftPopupTapListener implements View.OnClickListener {
    final AppDetailFragment fragment;

    GiftPopupTapListener(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        GiftPopupActivity.start(this.fragment.getActivity(), (GiftInfo) view.getTag());
    }
}
