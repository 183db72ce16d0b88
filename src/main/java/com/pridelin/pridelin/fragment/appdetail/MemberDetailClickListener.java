/*
 * Opens the detail page for the GameInfo tagged on a clicked view, through
 * AppDetailActivity.launchByInfo. A view with no tag does nothing.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.member.GameInfo;

final class MemberDetailClickListener implements View.OnClickListener {
    final AppDetailFragment fragment;

    MemberDetailClickListener(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        GameInfo gameInfo = (GameInfo) view.getTag();
        if (gameInfo != null) {
            AppDetailActivity.launchByInfo(this.fragment.context, gameInfo);
        }
    }
}
