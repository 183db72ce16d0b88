/*
 * Handles a tap on a view tagged with a GameInfo. It looks up the fragment's package among the
 * installed apps and then either starts a download through the host AppDetailActivity or launches
 * the installed app. The host activity is cast to AppDetailActivity without a check.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.AppUtils;

final class MemberClickListener implements View.OnClickListener {
    final AppDetailFragment fragment;

    MemberClickListener(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.getTag() != null) {
            GameInfo gameInfo = (GameInfo) view.getTag();
            AppDetailActivity appDetailActivity = (AppDetailActivity) this.fragment.getActivity();
            AppItem installed = this.fragment.app.getAppInfo(this.fragment.appInfo.packageName);
            // Opens the installed app when it is already up to date, otherwise starts the download
            if (installed == null || this.fragment.appInfo.versionCode > installed.progress) {
                appDetailActivity.handleDownloadAction(gameInfo);
            } else {
                AppUtils.launchOtherApp(this.fragment.context, this.fragment.appInfo.packageName);
            }
        }
    }
}
