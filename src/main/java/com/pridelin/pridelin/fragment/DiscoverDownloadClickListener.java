package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.ImageView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.AppUtils;

final class DiscoverDownloadClickListener implements View.OnClickListener {

	final DiscoverFragment fragment;

	DiscoverDownloadClickListener(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Only views tagged with a GameInfo react; the icon is looked up among the parent's
		// children.
		if (GameInfo.class.isInstance(v.getTag())) {
			View parentView = (View) v.getParent();
			View icon = parentView.findViewById(R.id.txt_icon);
			ImageView imageView = null;
			if (icon != null && ImageView.class.isInstance(icon)) {
				imageView = (ImageView) icon;
			}
			// txt_icon is tried first, then news_detail_ad_icon; imageView can still be null when
			// handed to handleAppClick.
			if (imageView == null) {
				icon = parentView.findViewById(R.id.news_detail_ad_icon);
				if (icon != null && ImageView.class.isInstance(icon)) {
					imageView = (ImageView) icon;
				}
			}
			GameInfo info = (GameInfo) v.getTag();
			AppItem item = fragment.application.getAppInfo(info.packageName);
			// A stored item whose progress is at least the server versionCode leads to
			// launchOtherApp instead of the download animation.
			if (item != null && info.versionCode <= item.progress) {
				AppUtils.launchOtherApp(fragment.context,
						info.packageName);
			} else {
				DiscoverFragment.handleAppClick(fragment, info, imageView);
			}
		}
	}
}
