/*
 * Shows the gift popup for a clicked view whose tag is a GiftInfo, such as the tags the adapter
 * sets on gift cards and their buttons. A view with no tag is ignored.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.activity.GiftPopupActivity;
import com.pridelin.pridelin.member.GiftInfo;

final class GiftPopupClickListener implements View.OnClickListener {
    final AppDetailFragment fragment;

    GiftPopupClickListener(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.getTag() != null) {
            GiftPopupActivity.start(this.fragment.getActivity(), (GiftInfo) view.getTag());
        }
    }
}
